// Part of the stand-in for the app's PHP server, which cannot be had here: the user's data,
// follows, shop, circles, organizations and the rankings (m = Member).
package gufeng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToLongFunction;

import static gufeng.server.State.l;
import static gufeng.server.State.s;

final class MemberApi extends Api {

    static JsonObject call(State st, String ma, Req r) {
        String userid = r.get("userid");
        switch (ma) {
            case "Member/userinfo": {
                JsonObject u = st.user(userid);
                return u == null ? fail("用户不存在") : info(st.userView(u, r.get("currentid")));
            }
            case "Member/uptinfo": {
                JsonObject u = st.user(userid);
                if (u == null) return fail("用户不存在");
                for (String k : new String[]{"password", "headimg", "nickname", "signature", "sex", "address"})
                    if (r.get(k) != null) u.addProperty(k, r.get(k));
                return ok("修改成功");
            }
            case "Member/addsign": {
                JsonObject u = st.user(userid);
                if (u == null) return fail("用户不存在");
                if (!"1".equals(s(u, "isvip"))) return fail("只有VIP用户可以签到");
                if (State.today().equals(s(u, "lastsign"))) return fail("今天已经签到过了");
                u.addProperty("lastsign", State.today());
                return ok("签到成功");
            }
            case "Member/certification": {
                JsonObject u = st.user(userid);
                if (u == null) return fail("用户不存在");
                String type = r.get("type");
                String field = "1".equals(type) ? "identitycert" : "2".equals(type) ? "creatorcert"
                        : "3".equals(type) ? "businesscert" : null;
                if (field == null) return fail("认证类型错误");
                long status = l(u, field);
                if (status == 0) return fail("认证正在审核中");
                if (status == 2) return fail("已通过认证");
                JsonObject c = new JsonObject();
                c.addProperty("certid", st.nextId("certifications", "certid"));
                c.addProperty("userid", userid);
                c.addProperty("type", type);
                c.addProperty("content", r.get("content"));
                c.addProperty("realname", r.get("realname"));
                c.addProperty("identitynum", r.get("identitynum"));
                JsonArray imgs = new JsonArray();
                r.all("img[]").forEach(imgs::add);
                c.add("img", imgs);
                c.addProperty("addtime", State.now());
                st.add("certifications", c);
                u.addProperty(field, 0); // under review
                return ok("认证申请提交成功");
            }
            case "Member/fansachieve": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject a : st.where("achieves", "userid", userid)) rows.add(a.deepCopy());
                return info(list(rows));
            }
            case "Member/submitachieve": {
                JsonObject u = st.user(userid);
                if (u == null) return fail("用户不存在");
                String achvid = r.get("achvid");
                if ("0".equals(achvid)) {
                    u.remove("achvid");
                    return ok("取消佩戴成功");
                }
                JsonObject a = null;
                for (JsonObject x : st.where("achieves", "userid", userid)) if (x.has("usersid") && s(x, "usersid").equals(achvid)) a = x;
                if (a == null) return fail("成就不存在");
                u.addProperty("achvid", s(a, "id"));
                return ok("佩戴成功");
            }
            case "Member/myfans":
                return info(st.users(followIds(st, "1", userid, true)));
            case "Member/guanzhuuser":
                return info(st.users(followIds(st, "1", userid, false)));
            case "Member/guanzhuact": {
                List<JsonObject> rows = new ArrayList<>();
                for (String id : followIds(st, "2", userid, false)) {
                    JsonObject a = st.find("activities", "activityid", id);
                    if (a != null) rows.add(a);
                }
                return info(list(rows));
            }
            case "Member/guanzhucircle": {
                List<JsonObject> rows = new ArrayList<>();
                for (String id : followIds(st, "3", userid, false)) {
                    JsonObject c = st.find("circles", "circleid", id);
                    if (c != null) rows.add(st.circleView(c));
                }
                return info(list(rows));
            }
            case "Member/guanzhutag": {
                List<JsonObject> rows = new ArrayList<>();
                for (String id : followIds(st, "4", userid, false)) {
                    JsonObject t = st.find("tags", "tagid", id);
                    if (t != null) rows.add(t);
                }
                return info(list(rows));
            }
            case "Member/mycollect": {
                // No caller in the app; toggles a work in the user's favourites.
                JsonObject w = st.find("works", "workid", r.get("id"));
                if (w == null) return fail("作品不存在");
                if (st.user(userid) == null) return fail("请先登录");
                List<JsonObject> c = st.where("collects", x -> userid.equals(s(x, "userid")) && s(w, "workid").equals(s(x, "workid")));
                if (c.isEmpty()) {
                    JsonObject x = new JsonObject();
                    x.addProperty("userid", userid);
                    x.addProperty("workid", s(w, "workid"));
                    x.addProperty("addtime", State.now());
                    st.add("collects", x);
                } else {
                    st.remove("collects", c.get(0));
                }
                w.addProperty("allcollect", String.valueOf(st.where("collects", "workid", s(w, "workid")).size()));
                return info(c.isEmpty() ? "1" : "0");
            }
            case "Member/mybusiness": {
                JsonObject shop = st.find("shops", "userid", userid);
                if (shop == null) return fail("该用户还没有店铺");
                JsonObject v = shop.deepCopy();
                List<JsonObject> goods = st.where("goods", "businessid", s(shop, "businessid"));
                goods.sort(Comparator.comparingLong(g -> l(g, "listorder")));
                v.add("goodslist", list(goods));
                return info(v);
            }
            case "Member/addGoods": {
                JsonObject shop = st.find("shops", "businessid", r.get("businessid"));
                if (shop == null || !s(shop, "userid").equals(userid)) return fail("店铺不存在");
                if (empty(r.get("name"))) return fail("商品名称不能为空");
                JsonObject g = new JsonObject();
                g.addProperty("goodsid", st.nextId("goods", "goodsid"));
                for (String k : new String[]{"businessid", "name", "thumb", "url", "listorder", "content", "tui"})
                    g.addProperty(k, r.get(k));
                st.add("goods", g);
                return ok("添加商品成功");
            }
            case "Member/delgoods": {
                JsonObject g = st.find("goods", "goodsid", r.get("goodsid"));
                if (g == null) return fail("商品不存在");
                st.remove("goods", g);
                return ok("删除商品成功");
            }
            case "Member/mycircle":
                return info(circles(st, st.where("circles", "userid", userid)));
            case "Member/mymanagecircle":
                return info(circles(st, st.where("circles", c -> State.inList(c, "managers", userid))));
            case "Member/myorgnization": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject m : State.newestFirst(st.where("orgmembers", "userid", userid))) {
                    JsonObject org = st.user(s(m, "orgid"));
                    if (org == null) continue;
                    JsonObject row = new JsonObject();
                    row.addProperty("userid", s(org, "userid"));
                    row.add("organization", st.userView(org, userid));
                    rows.add(row);
                }
                return info(list(rows));
            }
            case "Member/myperson": {
                List<String> ids = new ArrayList<>();
                for (JsonObject m : State.newestFirst(st.where("orgmembers", "orgid", userid))) ids.add(s(m, "userid"));
                return info(st.users(ids));
            }
            case "Member/myactivity": {
                List<JsonObject> rows = st.where("activities", "userid", userid);
                rows.sort(Comparator.comparingLong((JsonObject a) -> l(a, "starttime")).reversed());
                return info(list(rows));
            }

            // ---- rankings: gold from the reward records, periods "1" all, "2" week, "3" month ----
            case "Member/userrewardrank":
                // "1": gold received (row shows begolds); "2": gold given (row shows gold).
                return "2".equals(r.get("type"))
                        ? info(userRank(st, u -> st.sent(u, 0, null), "gold"))
                        : info(userRank(st, u -> st.received(u, 0, null), "begolds"));
            case "Member/mingren": {
                List<JsonObject> creators = st.where("users", "iscreator", "1");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject u : creators) rows.add(st.userView(u, null));
                rows.sort(Comparator.comparingLong((JsonObject v) -> l(v, "begolds"))
                        .thenComparingLong(v -> l(v, "fansnum")).reversed());
                return info(list(rows));
            }
            case "Member/rewardrank": {
                String f = kind(r.get("ftypeid"));
                return info(userRank(st, u -> st.received(u, 0, f), "begolds"));
            }
            case "Member/creatorrank": {
                String f = kind(r.get("ftypeid"));
                return info(userRank(st, u -> st.sent(u, 0, f), "gold"));
            }
            case "Member/workrank":
                return info(workRank(st, null, State.since(r.get("type"))));
            case "Member/workrewardrank":
                return info(workRank(st, kind(r.get("ftypeid")), State.since(r.get("ranktype"))));
            default:
                return null;
        }
    }

    /** ftypeid "1".."4"; "0" or nothing = every kind. */
    private static String kind(String ftypeid) {
        return ftypeid == null || ftypeid.equals("0") ? null : ftypeid;
    }

    /** Ids at the other end of the user's follows of this type: fans (true) or followed (false). */
    private static List<String> followIds(State st, String type, String userid, boolean fans) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> rows = st.where("follows", f -> type.equals(s(f, "type"))
                && userid != null && userid.equals(s(f, fans ? "id" : "userid")));
        for (JsonObject f : State.newestFirst(rows)) ids.add(s(f, fans ? "userid" : "id"));
        return ids;
    }

    private static JsonArray circles(State st, List<JsonObject> cs) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : State.newestFirst(cs)) rows.add(st.circleView(c));
        return list(rows);
    }

    /** Users with a non-zero amount, largest first; the amount goes in field. */
    private static JsonArray userRank(State st, ToLongFunction<String> amount, String field) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject u : st.where("users", x -> true)) {
            long n = amount.applyAsLong(s(u, "userid"));
            if (n <= 0) continue;
            JsonObject v = st.userView(u, null);
            v.addProperty(field, String.valueOf(n));
            rows.add(v);
        }
        rows.sort(Comparator.comparingLong((JsonObject v) -> l(v, field)).reversed());
        return list(rows);
    }

    private static JsonArray workRank(State st, String ftypeid, long since) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject w : st.where("works", x -> ftypeid == null || ftypeid.equals(s(x, "ftypeid")))) {
            long gold = st.workGold(s(w, "workid"), since);
            if (gold > 0) rows.add(st.workView(w, gold));
        }
        rows.sort(Comparator.comparingLong((JsonObject v) -> l(v, "gold")).reversed());
        return list(rows);
    }
}
