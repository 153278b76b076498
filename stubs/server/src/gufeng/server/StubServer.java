// Part of the stand-in for the app's PHP server (index.php?g=Mobile&m=..&a=..), which cannot be had
// here: the HTTP side (JDK HttpServer on 127.0.0.1), the multipart parser and the dispatch on m/a.
package gufeng.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** m/a pairs the app loads in its WebView (GET); they answer a one-line placeholder page. */
    private static final Set<String> PAGES = Set.of(
            "Index/index", "Attention/index", "Work/index", "Circle/index", "Discover/index",
            "Work/workList", "Tag/taglist", "Circle/list", "Circle/details", "Business/businesslist",
            "Invitation/invitationlist", "Message/active", "Message/sixingdetail", "Index/search",
            "Invitation/detail", "Business/goods_list", "Work/detail", "Activity/index", "Activity/report",
            "Member/mywork", "Member/mycollect", "Message/sixing", "Message/chugao", "Index/gzcirlcelist",
            "Article/details", "Activity/details_online", "Circle/details_tzxq");

    private final HttpServer http;
    private final ExecutorService pool;
    final State state;

    private StubServer(int port, String seedPath) throws IOException {
        state = new State(seedPath);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port, String seedPath) {
        try {
            return new StubServer(port, seedPath);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (var files = Files.list(state.uploadDir)) {
            for (Path p : (Iterable<Path>) files::iterator) Files.deleteIfExists(p);
            Files.deleteIfExists(state.uploadDir);
        } catch (IOException ignored) {
        }
    }

    /** The last SMS code made for this phone by Phone/getcode, or null. */
    public String codeFor(String phone) {
        synchronized (state) {
            return state.codes.get(phone);
        }
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/server/seed.json";
        StubServer s = start(port, seed);
        System.out.println("stub server on http://127.0.0.1:" + s.port() + "/");
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            // The raw text: "//index.php?.." (the WebView's form) would parse as an authority.
            String raw = ex.getRequestURI().toString();
            int q = raw.indexOf('?');
            String path = (q < 0 ? raw : raw.substring(0, q)).replaceFirst("^/+", "");
            if (path.isEmpty() || path.equals("index.php")) {
                Api.Req req = new Api.Req();
                if (q >= 0) parseForm(raw.substring(q + 1), req);
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, boundary(type), req);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), req);
                }
                String ma = req.get("m") + "/" + req.get("a");
                if (ex.getRequestMethod().equals("GET") && PAGES.contains(ma)
                        && !(ma.equals("Tag/taglist") && req.get("tagid") == null)) {
                    send(ex, 200, "text/html; charset=utf-8",
                            ("<html><body><p>" + ma + " (page not provided by the stub server)</p></body></html>")
                                    .getBytes(StandardCharsets.UTF_8));
                    return;
                }
                String json;
                synchronized (state) { // replies may hold live rows: write them out under the lock too
                    json = GSON.toJson(dispatch(ma, req));
                }
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
                return;
            }
            byte[] file;
            synchronized (state) {
                file = state.file(URLDecoder.decode(path, StandardCharsets.UTF_8));
            }
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                String ct = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, ct == null ? "application/octet-stream" : ct, file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Call under the state lock. */
    private JsonObject dispatch(String ma, Api.Req r) throws IOException {
        JsonObject out = switch (ma.substring(0, ma.indexOf('/'))) {
            case "Index", "Phone", "Upload" -> AccountApi.call(state, ma, r);
            case "Member" -> MemberApi.call(state, ma, r);
            case "Circle", "Invitation" -> CircleApi.call(state, ma, r);
            case "Activity", "Work" -> ActivityApi.call(state, ma, r);
            case "Message", "Tag" -> MessageApi.call(state, ma, r);
            default -> null;
        };
        return out != null ? out : Api.fail("未知接口");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parseForm(String s, Api.Req r) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.add(k, v);
        }
    }

    // ---- multipart/form-data ----

    private static String boundary(String contentType) {
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        return m.find() ? m.group(1) : "";
    }

    private static void parseMultipart(byte[] body, String boundary, Api.Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, crlf2, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            String headers = new String(body, start, hdrEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            String name = attr(headers, "name");
            String filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) r.files.put(name, new Api.Upload(filename, data));
                else r.add(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }
}
