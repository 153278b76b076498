// Part of the stand-in for the app's PHP server (index.php?g=Mobile&m=..&a=..), which cannot be had
// here: the in-memory data, loaded from the seed file, and the views the replies are built from.
package gufeng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Every table is a JsonArray of JsonObjects named as in seed.json. Ids are strings; times (addtime,
 * starttime, endtime) are seconds. A seed row may give "daysago" instead of addtime.
 * Follow types: "1" user, "2" activity, "3" circle, "4" tag.
 */
final class State {
    static final long DAY = 86400;

    final Map<String, JsonArray> tables = new LinkedHashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Path uploadDir;
    int uploadSeq;

    State(String seedPath) throws IOException {
        JsonObject seed = JsonParser.parseString(Files.readString(Path.of(seedPath))).getAsJsonObject();
        long now = now();
        for (String k : seed.keySet()) {
            if (!seed.get(k).isJsonArray()) continue; // "_about" and other notes
            JsonArray arr = seed.getAsJsonArray(k);
            for (JsonElement e : arr) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("daysago")) {
                    o.addProperty("addtime", now - (long) (o.get("daysago").getAsDouble() * DAY));
                    o.remove("daysago");
                }
            }
            tables.put(k, arr);
        }
        uploadDir = Files.createTempDirectory("gufeng-uploads");
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    static String today() {
        return LocalDate.now().toString();
    }

    // ---- field access ----

    static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).getAsString();
    }

    static long l(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isEmpty() ? 0 : Long.parseLong(v);
    }

    static boolean inList(JsonObject o, String k, String id) {
        if (!o.has(k)) return false;
        for (JsonElement e : o.getAsJsonArray(k)) if (e.getAsString().equals(id)) return true;
        return false;
    }

    static boolean removeFromList(JsonObject o, String k, String id) {
        if (!o.has(k)) return false;
        JsonArray a = o.getAsJsonArray(k);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i).getAsString().equals(id)) {
                a.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- tables ----

    JsonArray t(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : t(table)) if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        return out;
    }

    List<JsonObject> where(String table, String k, String v) {
        return where(table, o -> v != null && v.equals(s(o, k)));
    }

    JsonObject find(String table, String k, String v) {
        List<JsonObject> l = where(table, k, v);
        return l.isEmpty() ? null : l.get(0);
    }

    String nextId(String table, String k) {
        long max = 0;
        for (JsonElement e : t(table)) max = Math.max(max, l(e.getAsJsonObject(), k));
        return String.valueOf(max + 1);
    }

    void add(String table, JsonObject o) {
        t(table).add(o);
    }

    void remove(String table, JsonObject o) {
        JsonArray a = t(table);
        for (int i = 0; i < a.size(); i++) {
            if (a.get(i) == o) {
                a.remove(i);
                return;
            }
        }
    }

    static List<JsonObject> newestFirst(List<JsonObject> l) {
        l.sort(Comparator.comparingLong((JsonObject o) -> l(o, "addtime")).reversed());
        return l;
    }

    JsonObject user(String id) {
        return find("users", "userid", id);
    }

    boolean follows(String userid, String type, String id) {
        return !where("follows", f -> userid.equals(s(f, "userid")) && type.equals(s(f, "type"))
                && id.equals(s(f, "id"))).isEmpty();
    }

    /** Owner or manager of the circle. */
    static boolean canManage(JsonObject circle, String userid) {
        return userid != null && (userid.equals(s(circle, "userid")) || inList(circle, "managers", userid));
    }

    // ---- reward sums (gold), since = seconds, ftypeid null = every kind ----

    long received(String userid, long since, String ftypeid) {
        long sum = 0;
        for (JsonObject r : where("rewards", r -> l(r, "addtime") >= since)) {
            JsonObject w = find("works", "workid", s(r, "workid"));
            if (w != null && userid.equals(s(w, "userid")) && (ftypeid == null || ftypeid.equals(s(w, "ftypeid"))))
                sum += l(r, "gold");
        }
        return sum;
    }

    long sent(String userid, long since, String ftypeid) {
        long sum = 0;
        for (JsonObject r : where("rewards", r -> userid.equals(s(r, "fromuserid")) && l(r, "addtime") >= since)) {
            JsonObject w = find("works", "workid", s(r, "workid"));
            if (ftypeid == null || (w != null && ftypeid.equals(s(w, "ftypeid")))) sum += l(r, "gold");
        }
        return sum;
    }

    long workGold(String workid, long since) {
        long sum = 0;
        for (JsonObject r : where("rewards", "workid", workid)) if (l(r, "addtime") >= since) sum += l(r, "gold");
        return sum;
    }

    /** Ranking period: "1" all time, "2" last 7 days, "3" last 30 days. */
    static long since(String type) {
        if ("2".equals(type)) return now() - 7 * DAY;
        if ("3".equals(type)) return now() - 30 * DAY;
        return 0;
    }

    // ---- views (the JSON the beans read) ----

    /** UserBean: the stored user without its private fields, plus the computed counts. */
    JsonObject userView(JsonObject u, String currentid) {
        String id = s(u, "userid");
        JsonObject v = u.deepCopy();
        for (String k : new String[]{"password", "achvid", "lastsign", "unionid", "referrer"}) v.remove(k);
        v.addProperty("fansnum", String.valueOf(where("follows", f -> "1".equals(s(f, "type")) && id.equals(s(f, "id"))).size()));
        v.addProperty("befansnum", String.valueOf(where("follows", f -> "1".equals(s(f, "type")) && id.equals(s(f, "userid"))).size()));
        v.addProperty("works", String.valueOf(where("works", "userid", id).size()));
        v.addProperty("begolds", String.valueOf(received(id, 0, null)));
        v.addProperty("gold", String.valueOf(sent(id, 0, null)));
        v.addProperty("issign", today().equals(s(u, "lastsign")) ? "1" : "0");
        v.addProperty("isguanzhu", currentid != null && follows(currentid, "1", id) ? 1 : 0);
        if ("1".equals(s(u, "isorganization")))
            v.addProperty("underingnum", String.valueOf(where("orgmembers", "orgid", id).size()));
        JsonObject achv = find("achieves", "id", s(u, "achvid"));
        if (achv != null) v.add("achv", achv.deepCopy());
        return v;
    }

    JsonArray users(List<String> ids) {
        JsonArray a = new JsonArray();
        for (String id : ids) {
            JsonObject u = user(id);
            if (u != null) a.add(userView(u, null));
        }
        return a;
    }

    /** CircleBean; invitationnum = number of posts. */
    JsonObject circleView(JsonObject c) {
        JsonObject v = new JsonObject();
        for (String k : new String[]{"circleid", "userid", "name", "thumb", "introduce", "address"}) v.addProperty(k, s(c, k));
        v.addProperty("invitationnum", String.valueOf(where("invitations", "circleid", s(c, "circleid")).size()));
        return v;
    }

    /** InvitationBean; addtime in milliseconds, as the client formats it without *1000. */
    JsonObject invitationView(JsonObject p) {
        JsonObject v = p.deepCopy();
        v.addProperty("addtime", String.valueOf(l(p, "addtime") * 1000));
        JsonObject u = user(s(p, "userid"));
        v.addProperty("nickname", u == null ? "" : s(u, "nickname"));
        return v;
    }

    /** WorkBean for lists and rankings; gold = the sum the ranking counted. */
    JsonObject workView(JsonObject w, long gold) {
        JsonObject v = w.deepCopy();
        JsonObject u = user(s(w, "userid"));
        v.addProperty("nickname", u == null ? s(w, "author") : s(u, "nickname"));
        v.addProperty("gold", String.valueOf(gold));
        v.addProperty("allgold", String.valueOf(workGold(s(w, "workid"), 0)));
        JsonObject inner = new JsonObject();
        inner.addProperty("ftypeid", s(w, "ftypeid"));
        inner.addProperty("title", s(w, "title"));
        v.add("work", inner);
        return v;
    }

    /** Row of Message/newfans, getreward, organizationmsg. */
    JsonObject messageView(String messageid, String fromuserid, String content, long addtime) {
        JsonObject v = new JsonObject();
        JsonObject from = user(fromuserid);
        v.addProperty("messageid", messageid);
        v.addProperty("fromuserid", fromuserid);
        v.addProperty("fromusername", from == null ? "" : s(from, "nickname"));
        v.addProperty("fromheadimg", from == null ? "" : s(from, "headimg"));
        v.addProperty("content", content);
        v.addProperty("addtime", addtime);
        return v;
    }

    // ---- uploaded files ----

    String saveUpload(Api.Upload up) throws IOException {
        String name = up.filename() == null ? "" : up.filename();
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase().replaceAll("[^a-z0-9]", "");
        String file = (++uploadSeq) + "." + (ext.isEmpty() ? "dat" : ext);
        Files.write(uploadDir.resolve(file), up.data());
        return "Uploads/" + file;
    }

    /** Bytes for a GET of a stored path, or null. Uploads/seed/* are generated PNGs. */
    byte[] file(String path) throws IOException {
        if (path.startsWith("Uploads/seed/")) return Png.of(path);
        if (path.startsWith("Uploads/")) {
            String name = path.substring("Uploads/".length());
            if (name.contains("/") || name.contains("..") || name.isEmpty()) return null;
            Path p = uploadDir.resolve(name);
            return Files.exists(p) ? Files.readAllBytes(p) : null;
        }
        return null;
    }
}
