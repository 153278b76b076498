// Part of the stand-in for the app's PHP server, which cannot be had here: circles, their posts
// (invitations), managers, VIPs and organizations (m = Circle, Invitation).
package gufeng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static gufeng.server.State.canManage;
import static gufeng.server.State.inList;
import static gufeng.server.State.s;

final class CircleApi extends Api {
    private static final Set<String> CALLS = Set.of("Circle/mycircledetail", "Circle/circleallinvitation",
            "Invitation/circleinvitation", "Circle/circleallorganization", "Invitation/invitationmanager",
            "Invitation/delmanagervip", "Circle/delorganization", "Invitation/v", "Invitation/searchorgnization",
            "Invitation/addAdmins", "Invitation/addMembers", "Invitation/addorgnizationtocircle",
            "Invitation/addInvitation", "Invitation/addInvitationvote");

    static JsonObject call(State st, String ma, Req r) {
        String userid = r.get("userid");
        if (ma.equals("Circle/addcircle")) {
            JsonObject u = st.user(userid);
            if (u == null) return fail("用户不存在");
            if (!"1".equals(s(u, "isrealyer"))) return fail("实名认证后才能创建圈子");
            if (empty(r.get("name"))) return fail("圈子名称不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("circleid", st.nextId("circles", "circleid"));
            c.addProperty("userid", userid);
            c.addProperty("name", r.get("name"));
            c.addProperty("introduce", r.get("introduce"));
            c.addProperty("address", r.get("address"));
            c.addProperty("thumb", empty(r.get("thumb")) ? "Uploads/seed/circle" + s(c, "circleid") + ".png" : r.get("thumb"));
            for (String k : new String[]{"managers", "vips", "orgs"}) c.add(k, new JsonArray());
            c.addProperty("addtime", State.now());
            st.add("circles", c);
            return info(st.circleView(c));
        }
        if (ma.equals("Invitation/delInvitation") || ma.equals("Invitation/toTop")) {
            JsonObject p = st.find("invitations", "invitationid", r.get("invitationid"));
            if (p == null) return fail("帖子不存在");
            JsonObject c = st.find("circles", "circleid", s(p, "circleid"));
            boolean manager = c != null && canManage(c, userid);
            if (ma.equals("Invitation/toTop")) {
                if (!manager) return fail("没有权限");
                String status = "2".equals(s(p, "status")) ? "1" : "2";
                p.addProperty("status", status);
                return info(status);
            }
            if (!manager && !s(p, "userid").equals(userid)) return fail("没有权限删除该帖子");
            st.remove("invitations", p);
            return ok("删除帖子成功");
        }

        // Every other call names a circle.
        JsonObject c = st.find("circles", "circleid", r.get("circleid"));
        if (c == null) return CALLS.contains(ma) ? fail("圈子不存在") : null;
        String nickname = r.get("nickname") == null ? "" : r.get("nickname");
        switch (ma) {
            case "Circle/mycircledetail":
                return info(st.circleView(c));
            case "Circle/circleallinvitation": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : State.newestFirst(st.where("invitations", "circleid", s(c, "circleid"))))
                    rows.add(st.invitationView(p));
                return info(list(rows));
            }
            case "Invitation/circleinvitation": {
                String name = r.get("name") == null ? "" : r.get("name");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject p : State.newestFirst(st.where("invitations", "circleid", s(c, "circleid"))))
                    if (s(p, "title").contains(name)) rows.add(st.invitationView(p));
                return info(list(rows));
            }
            case "Circle/circleallorganization":
                return info(st.users(ids(c, "orgs")));
            case "Invitation/invitationmanager": {
                JsonObject v = new JsonObject();
                v.add("managelist", st.users(ids(c, "managers")));
                v.add("viplist", st.users(ids(c, "vips")));
                return info(v);
            }
            case "Invitation/delmanagervip": {
                // userid = the listed user, usersid = who asks. The client sends type "2" from the
                // managers tab and "1" from the VIP tab: do what it sends.
                String who = r.get("usersid");
                if ("2".equals(r.get("type"))) {
                    if (!s(c, "userid").equals(who)) return fail("只有圈主可以删除管理员");
                    return State.removeFromList(c, "managers", userid) ? ok("删除管理员成功") : fail("该用户不是管理员");
                }
                if (!canManage(c, who)) return fail("没有权限");
                return State.removeFromList(c, "vips", userid) ? ok("删除成功") : fail("该用户不在列表中");
            }
            case "Circle/delorganization":
                if (!canManage(c, r.get("usersid"))) return fail("没有权限");
                return State.removeFromList(c, "orgs", userid) ? ok("删除组织成功") : fail("该组织不在圈子中");
            case "Invitation/v": {
                // type "1": candidates for VIP (addMembers follows); "2": for manager (addAdmins).
                String list = "2".equals(r.get("type")) ? "managers" : "vips";
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : st.where("users", x -> s(x, "nickname").contains(nickname)))
                    if (!s(u, "userid").equals(s(c, "userid")) && !inList(c, list, s(u, "userid")))
                        rows.add(st.userView(u, null));
                return info(list(rows));
            }
            case "Invitation/searchorgnization": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : st.where("users", x -> "1".equals(s(x, "isorganization")) && s(x, "nickname").contains(nickname)))
                    if (!inList(c, "orgs", s(u, "userid"))) rows.add(st.userView(u, null));
                return info(list(rows));
            }
            case "Invitation/addAdmins": {
                if (!s(c, "userid").equals(r.get("authorid"))) return fail("只有圈主可以添加管理员");
                if (st.user(userid) == null) return fail("用户不存在");
                if (userid.equals(s(c, "userid")) || inList(c, "managers", userid)) return fail("该用户已是管理员");
                c.getAsJsonArray("managers").add(userid);
                return ok("添加管理员成功");
            }
            case "Invitation/addMembers": {
                if (!canManage(c, r.get("authorid"))) return fail("没有权限");
                if (st.user(userid) == null) return fail("用户不存在");
                if (inList(c, "vips", userid)) return fail("该用户已是贵宾");
                c.getAsJsonArray("vips").add(userid);
                return ok("添加贵宾成功");
            }
            case "Invitation/addorgnizationtocircle": {
                if (!canManage(c, userid)) return fail("没有权限");
                String orgid = r.get("orgnizationid");
                JsonObject org = st.user(orgid);
                if (org == null || !"1".equals(s(org, "isorganization"))) return fail("该用户不是组织");
                if (inList(c, "orgs", orgid)) return fail("该组织已在圈子中");
                c.getAsJsonArray("orgs").add(orgid);
                return ok("添加组织成功");
            }
            case "Invitation/addInvitation":
            case "Invitation/addInvitationvote": {
                if (st.user(userid) == null) return fail("用户不存在");
                if (empty(r.get("title"))) return fail("帖子标题不能为空");
                JsonObject p = new JsonObject();
                p.addProperty("invitationid", st.nextId("invitations", "invitationid"));
                p.addProperty("circleid", s(c, "circleid"));
                p.addProperty("userid", userid);
                p.addProperty("title", r.get("title"));
                p.addProperty("content", r.get("content"));
                p.addProperty("tag", r.get("tag"));
                if (r.get("activityid") != null) p.addProperty("activityid", r.get("activityid"));
                if (ma.endsWith("vote")) {
                    JsonArray vote = new JsonArray();
                    for (String o : (r.get("vote") == null ? "" : r.get("vote")).split(",")) if (!o.isBlank()) vote.add(o.trim());
                    p.add("vote", vote);
                }
                p.addProperty("status", "1");
                p.addProperty("dicnum", "0");
                p.addProperty("addtime", State.now());
                st.add("invitations", p);
                return ok("发布成功");
            }
            default:
                return null;
        }
    }

    private static List<String> ids(JsonObject c, String k) {
        List<String> out = new ArrayList<>();
        if (c.has(k)) c.getAsJsonArray(k).forEach(e -> out.add(e.getAsString()));
        return out;
    }
}
