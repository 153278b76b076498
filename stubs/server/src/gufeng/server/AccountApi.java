// Part of the stand-in for the app's PHP server, which cannot be had here: accounts, SMS codes and
// uploads (m = Index, Phone, Upload).
package gufeng.server;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.Objects;

import static gufeng.server.State.s;

final class AccountApi extends Api {
    private static final SecureRandom RANDOM = new SecureRandom();

    static JsonObject call(State st, String ma, Req r) throws IOException {
        switch (ma) {
            case "Index/login": {
                // The client sends the password as typed (no hashing).
                JsonObject u = st.find("users", "mobile", r.get("user"));
                if (u == null) return fail("用户不存在");
                if (!Objects.equals(s(u, "password"), r.get("password"))) return fail("密码错误");
                return info(st.userView(u, null));
            }
            case "Index/reg": {
                String phone = r.get("username");
                if (empty(phone)) return fail("手机号不能为空");
                if (empty(r.get("password"))) return fail("密码不能为空");
                if (st.find("users", "mobile", phone) != null) return fail("手机号已注册");
                String id = st.nextId("users", "userid");
                JsonObject u = new JsonObject();
                u.addProperty("userid", id);
                u.addProperty("mobile", phone);
                u.addProperty("password", r.get("password"));
                u.addProperty("nickname", empty(r.get("nickname")) ? phone : r.get("nickname"));
                u.addProperty("headimg", empty(r.get("headimg")) ? "Uploads/seed/head" + id + ".png" : r.get("headimg"));
                u.addProperty("signature", "");
                u.addProperty("sex", "1".equals(r.get("sex")) ? "1" : "0");
                u.addProperty("address", "");
                u.addProperty("isorganization", "1".equals(r.get("isorganization")) ? "1" : "0");
                for (String k : new String[]{"isrealyer", "iscreator", "isbusiness", "isvip"}) u.addProperty(k, "0");
                for (String k : new String[]{"identitycert", "creatorcert", "businesscert"}) u.addProperty(k, -1);
                u.addProperty("balance", 0);
                u.addProperty("invitecode", String.format("GF%04d", Integer.parseInt(id)));
                if (r.get("unionid") != null) u.addProperty("unionid", r.get("unionid"));
                JsonObject referrer = empty(r.get("invitecodes")) ? null : st.find("users", "invitecode", r.get("invitecodes"));
                if (referrer != null) u.addProperty("referrer", s(referrer, "userid"));
                u.addProperty("addtime", State.now());
                st.add("users", u);
                return info(st.userView(u, null));
            }
            case "Index/resetpwd": {
                JsonObject u = st.find("users", "mobile", r.get("user"));
                return u == null ? fail("用户不存在") : info(s(u, "userid"));
            }
            case "Index/checkuser": {
                JsonObject u = st.find("users", "unionid", r.get("unionid"));
                return u == null ? fail("用户不存在") : info(st.userView(u, null));
            }
            case "Index/upload":
            case "Upload/uploadimg": {
                Upload up = r.files.get(ma.equals("Index/upload") ? "img" : "file");
                if (up == null) return fail("没有上传文件");
                return info(st.saveUpload(up));
            }
            case "Phone/getcode": {
                String tel = r.get("tel");
                if (empty(tel)) return fail("手机号不能为空");
                String code = String.format("%06d", RANDOM.nextInt(1_000_000));
                st.codes.put(tel, code);
                System.out.println("code for " + tel + ": " + code); // no SMS gateway here
                return ok("验证码发送成功");
            }
            case "Phone/checkcode": {
                String code = st.codes.get(r.get("tel"));
                return code != null && code.equals(r.get("code")) ? ok("验证成功") : fail("验证码错误");
            }
            default:
                return null;
        }
    }
}
