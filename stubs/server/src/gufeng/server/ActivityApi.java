// Part of the stand-in for the app's PHP server, which cannot be had here: activities, their
// messages and entries, and works (m = Activity, Work).
package gufeng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static gufeng.server.State.l;
import static gufeng.server.State.s;

final class ActivityApi extends Api {

    static JsonObject call(State st, String ma, Req r) {
        String userid = r.get("userid");
        JsonObject act = st.find("activities", "activityid", r.get("activityid"));
        switch (ma) {
            case "Activity/getActivity": {
                // No userid: every activity; with userid: the activities that user follows. Newest
                // first (by id): sorting by start time is the client's own choice (its order spinner).
                List<JsonObject> rows = userid == null ? st.where("activities", x -> true)
                        : st.where("activities", a -> st.follows(userid, "2", s(a, "activityid")));
                rows.sort(Comparator.comparingLong((JsonObject a) -> l(a, "activityid")).reversed());
                return info(list(rows));
            }
            case "Activity/actmessagelist": {
                if (act == null) return fail("活动不存在");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : State.newestFirst(st.where("actmessages", "activityid", s(act, "activityid")))) {
                    JsonObject v = m.deepCopy();
                    JsonObject u = st.user(s(m, "userid"));
                    v.addProperty("nickname", u == null ? "" : s(u, "nickname"));
                    v.addProperty("headimg", u == null ? "" : s(u, "headimg"));
                    rows.add(v);
                }
                return info(list(rows));
            }
            case "Activity/sendmessage": {
                if (act == null) return fail("活动不存在");
                if (st.user(userid) == null) return fail("用户不存在");
                if (empty(r.get("content"))) return fail("留言内容不能为空");
                JsonObject m = new JsonObject();
                m.addProperty("messageid", st.nextId("actmessages", "messageid"));
                m.addProperty("activityid", s(act, "activityid"));
                m.addProperty("userid", userid);
                m.addProperty("content", r.get("content"));
                m.addProperty("addtime", State.now());
                st.add("actmessages", m);
                return ok("留言成功");
            }
            case "Activity/worklist": {
                if (act == null) return fail("活动不存在");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject e : st.where("actworks", "activityid", s(act, "activityid"))) {
                    JsonObject w = st.find("works", "workid", s(e, "workid"));
                    if (w == null) continue;
                    JsonObject row = new JsonObject();
                    JsonObject v = st.workView(w, st.workGold(s(w, "workid"), 0));
                    v.addProperty("award", s(e, "award"));
                    row.add("info", v);
                    rows.add(row);
                }
                return info(list(rows));
            }
            case "Activity/actwork": {
                if (act == null) return fail("活动不存在");
                JsonObject w = st.find("works", "workid", r.get("workid"));
                if (w == null) return fail("作品不存在");
                if (!s(w, "userid").equals(userid)) return fail("只能用自己的作品参加活动");
                if (!st.where("actworks", e -> s(act, "activityid").equals(s(e, "activityid"))
                        && s(w, "workid").equals(s(e, "workid"))).isEmpty()) return fail("该作品已参加过此活动");
                JsonObject e = new JsonObject();
                e.addProperty("activityid", s(act, "activityid"));
                e.addProperty("workid", s(w, "workid"));
                e.addProperty("userid", userid);
                e.addProperty("award", "0");
                e.addProperty("addtime", State.now());
                st.add("actworks", e);
                return ok("参加成功");
            }
            case "Activity/activityaward": {
                // worklist = the winning work ids joined by ","; it replaces any earlier choice.
                if (act == null) return fail("活动不存在");
                List<String> ids = List.of((r.get("worklist") == null ? "" : r.get("worklist")).split(","));
                List<JsonObject> entries = st.where("actworks", "activityid", s(act, "activityid"));
                if (entries.stream().noneMatch(e -> ids.contains(s(e, "workid")))) return fail("没有找到参赛作品");
                for (JsonObject e : entries) e.addProperty("award", ids.contains(s(e, "workid")) ? "1" : "0");
                return ok("评奖成功");
            }
            case "Work/ztype": {
                String f = r.get("ftypeid");
                List<JsonObject> rows = st.where("types", x -> f == null || f.equals("0") || f.equals(s(x, "ftypeid")));
                return info(list(rows));
            }
            case "Work/sendmywork": {
                JsonObject u = st.user(userid);
                if (u == null) return fail("用户不存在");
                String type = r.get("type");
                if (type == null || !List.of("1", "2", "3", "4").contains(type)) return fail("作品类型错误");
                if (empty(r.get("title"))) return fail("作品标题不能为空");
                if ("1".equals(r.get("isoriginal")) && !"1".equals(s(u, "iscreator")))
                    return fail("认证创作人后才能发布原创作品");
                JsonArray tags = new JsonArray();
                for (String t : (r.get("tag") == null ? "" : r.get("tag")).split(",")) {
                    if (t.isBlank()) continue;
                    tags.add(t.trim());
                    if (st.find("tags", "name", t.trim()) == null) { // a tag typed by the user
                        JsonObject tag = new JsonObject();
                        tag.addProperty("tagid", st.nextId("tags", "tagid"));
                        tag.addProperty("name", t.trim());
                        st.add("tags", tag);
                    }
                }
                JsonObject w = new JsonObject();
                w.addProperty("workid", st.nextId("works", "workid"));
                w.addProperty("userid", userid);
                w.addProperty("ftypeid", type);
                for (String k : new String[]{"typeid", "isoriginal", "author", "title", "introduce", "content"})
                    w.addProperty(k, r.get(k));
                w.add("tag", tags);
                for (String k : new String[]{"alldiscuss", "allzans", "allcollect"}) w.addProperty(k, "0");
                w.addProperty("addtime", State.now());
                st.add("works", w);
                return ok("发布成功");
            }
            case "Work/worktocircle": {
                // Read by code only: 0 = shared. The work becomes a post in the circle.
                JsonObject w = st.find("works", "workid", r.get("workid"));
                JsonObject c = st.find("circles", "circleid", r.get("circleid"));
                if (st.user(userid) == null) return fail("用户不存在");
                if (w == null) return fail("作品不存在");
                if (c == null) return fail("圈子不存在");
                JsonObject p = new JsonObject();
                p.addProperty("invitationid", st.nextId("invitations", "invitationid"));
                p.addProperty("circleid", s(c, "circleid"));
                p.addProperty("userid", userid);
                p.addProperty("title", "分享作品：" + s(w, "title"));
                p.addProperty("content", "<img  style=\"width: 340px;\" src=\"" + s(w, "introduce") + "\"/>");
                p.addProperty("workid", s(w, "workid"));
                p.addProperty("status", "1");
                p.addProperty("dicnum", "0");
                p.addProperty("addtime", State.now());
                st.add("invitations", p);
                return ok("分享成功");
            }
            default:
                return null;
        }
    }
}
