// Part of the stand-in for the app's PHP server, which cannot be had here: messages, organization
// invitations, follows and tags (m = Message, Tag).
package gufeng.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static gufeng.server.State.l;
import static gufeng.server.State.s;

final class MessageApi extends Api {

    static JsonObject call(State st, String ma, Req r) {
        String userid = r.get("userid");
        switch (ma) {
            case "Tag/guanzhu": {
                // Toggles a follow; info "1" = now following, "0" = not any more.
                String type = r.get("type") == null ? "1" : r.get("type");
                String id = r.get("id");
                if (st.user(userid) == null) return fail("用户不存在");
                String[] target = switch (type) {
                    case "1" -> new String[]{"users", "userid"};
                    case "2" -> new String[]{"activities", "activityid"};
                    case "3" -> new String[]{"circles", "circleid"};
                    case "4" -> new String[]{"tags", "tagid"};
                    default -> null;
                };
                if (target == null || st.find(target[0], target[1], id) == null) return fail("关注对象不存在");
                if (type.equals("1") && id.equals(userid)) return fail("不能关注自己");
                List<JsonObject> f = st.where("follows", x -> userid.equals(s(x, "userid"))
                        && type.equals(s(x, "type")) && id.equals(s(x, "id")));
                if (!f.isEmpty()) {
                    st.remove("follows", f.get(0));
                    return info("0");
                }
                JsonObject x = new JsonObject();
                x.addProperty("userid", userid);
                x.addProperty("type", type);
                x.addProperty("id", id);
                x.addProperty("addtime", State.now());
                st.add("follows", x);
                return info("1");
            }
            case "Tag/alltag":
            case "Tag/taglist":
                return info(list(st.where("tags", x -> true)));
            case "Message/pm": {
                String to = r.get("touserid");
                String from = r.get("fromuserid");
                if (st.user(to) == null || st.user(from) == null) return fail("用户不存在");
                if (empty(r.get("content"))) return fail("私信内容不能为空");
                JsonObject m = new JsonObject();
                m.addProperty("messageid", st.nextId("messages", "messageid"));
                m.addProperty("type", "pm");
                m.addProperty("fromuserid", from);
                m.addProperty("touserid", to);
                m.addProperty("content", r.get("content"));
                m.addProperty("status", "0");
                m.addProperty("addtime", State.now());
                st.add("messages", m);
                return ok("发送成功");
            }
            case "Message/newfans": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject f : State.newestFirst(st.where("follows", x -> "1".equals(s(x, "type")) && s(x, "id").equals(userid))))
                    rows.add(st.messageView(null, s(f, "userid"), "关注了你", l(f, "addtime")));
                return info(list(rows));
            }
            case "Message/getreward": {
                // content "<name>打赏了N文": the client shows the N after "打赏了".
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject rw : State.newestFirst(st.where("rewards", x -> true))) {
                    JsonObject w = st.find("works", "workid", s(rw, "workid"));
                    if (w == null || !s(w, "userid").equals(userid)) continue;
                    JsonObject from = st.user(s(rw, "fromuserid"));
                    String name = from == null ? "" : s(from, "nickname");
                    JsonObject v = st.messageView(null, s(rw, "fromuserid"), name + "打赏了" + l(rw, "gold") + "文", l(rw, "addtime"));
                    v.addProperty("workid", s(w, "workid"));
                    rows.add(v);
                }
                return info(list(rows));
            }

            // ---- organizations: an organization is a user with isorganization "1" ----
            case "Message/organizationselect": {
                String org = r.get("organizationid");
                String nickname = r.get("nickname") == null ? "" : r.get("nickname");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : st.where("users", x -> s(x, "nickname").contains(nickname)
                        && !"1".equals(s(x, "isorganization")) && !s(x, "userid").equals(org)))
                    if (member(st, org, s(u, "userid")) == null) rows.add(st.userView(u, null));
                return info(list(rows));
            }
            case "Message/organizationsend": {
                String to = r.get("touserid");
                String from = r.get("fromuserid");
                JsonObject org = st.user(from);
                if (org == null || !"1".equals(s(org, "isorganization"))) return fail("只有组织可以邀请成员");
                if (st.user(to) == null) return fail("用户不存在");
                if (member(st, from, to) != null) return fail("该用户已是组织成员");
                if (!st.where("messages", m -> "org".equals(s(m, "type")) && "0".equals(s(m, "status"))
                        && from.equals(s(m, "fromuserid")) && to.equals(s(m, "touserid"))).isEmpty())
                    return fail("已经邀请过该用户");
                JsonObject m = new JsonObject();
                m.addProperty("messageid", st.nextId("messages", "messageid"));
                m.addProperty("type", "org");
                m.addProperty("fromuserid", from);
                m.addProperty("touserid", to);
                m.addProperty("status", "0");
                m.addProperty("addtime", State.now());
                st.add("messages", m);
                return ok("邀请发送成功");
            }
            case "Message/organizationmsg": {
                // Pending invitations to this user; underingnum = the organization's member count.
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : State.newestFirst(st.where("messages", x -> "org".equals(s(x, "type"))
                        && "0".equals(s(x, "status")) && s(x, "touserid").equals(userid)))) {
                    JsonObject v = st.messageView(s(m, "messageid"), s(m, "fromuserid"), "邀请你加入组织", l(m, "addtime"));
                    v.addProperty("underingnum", String.valueOf(st.where("orgmembers", "orgid", s(m, "fromuserid")).size()));
                    rows.add(v);
                }
                return info(list(rows));
            }
            case "Message/userorgnizationcheck": {
                // status "2" accept, "1" ignore.
                JsonObject m = st.find("messages", "messageid", r.get("messageid"));
                if (m == null || !"org".equals(s(m, "type"))) return fail("邀请不存在");
                if (!"0".equals(s(m, "status"))) return fail("邀请已处理");
                String status = "2".equals(r.get("status")) ? "2" : "1";
                m.addProperty("status", status);
                if (status.equals("2") && member(st, s(m, "fromuserid"), s(m, "touserid")) == null) {
                    JsonObject x = new JsonObject();
                    x.addProperty("orgid", s(m, "fromuserid"));
                    x.addProperty("userid", s(m, "touserid"));
                    x.addProperty("addtime", State.now());
                    st.add("orgmembers", x);
                }
                return ok(status.equals("2") ? "加入组织成功" : "忽略成功");
            }
            case "Message/organizationexit": {
                JsonObject x = member(st, r.get("organizationid"), userid);
                if (x == null) return fail("你不在该组织中");
                st.remove("orgmembers", x);
                return ok("退出组织成功");
            }
            default:
                return null;
        }
    }

    private static JsonObject member(State st, String orgid, String userid) {
        List<JsonObject> l = st.where("orgmembers", x -> s(x, "orgid").equals(orgid) && s(x, "userid").equals(userid));
        return l.isEmpty() ? null : l.get(0);
    }
}
