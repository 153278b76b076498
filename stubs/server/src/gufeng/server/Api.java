// Part of the stand-in for the app's PHP server (index.php?g=Mobile&m=..&a=..), which cannot be had
// here: the request and the reply envelope shared by the handler classes.
package gufeng.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies as net/MyNetCommCallback reads them: {"code":0,"info":...} for data (any info is a
 * success), {"code":0|1,"msg":...} otherwise, where a success msg contains "成功".
 */
abstract class Api {

    static JsonObject info(JsonElement v) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.add("info", v);
        return o;
    }

    static JsonObject info(String v) {
        return info(new JsonPrimitive(v));
    }

    static JsonObject ok(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 0);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 1);
        o.addProperty("msg", msg);
        return o;
    }

    static JsonArray list(Collection<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    record Upload(String filename, byte[] data) {
    }

    /** Query and body fields together (one name may repeat, e.g. img[]), and the file parts. */
    static final class Req {
        final Map<String, List<String>> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        void add(String k, String v) {
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        /** First value; a missing field, or one the client sent as the text "null", is null. */
        String get(String k) {
            List<String> v = params.get(k);
            return v == null || v.isEmpty() || "null".equals(v.get(0)) ? null : v.get(0);
        }

        List<String> all(String k) {
            return params.getOrDefault(k, List.of());
        }
    }
}
