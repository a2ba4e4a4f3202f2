// Replacement for the app's backend, which can't be had: a small working API server on the JDK's HTTP server,
// with in-memory state, for local runs and tests. The app reaches it only through XClient.builder.baseUrl(...).
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

import x.dating.api.XApi;
import x.dating.api.response.XResp;

/**
 * Serves every path of XApi under "/api/_hk_" with the {"code","message","res"} envelope (HTTP 200 always),
 * and a file store: POST "storage" (multipart, a file part, Access-Token) answers res {storageKey, imageUrl};
 * GET "storage/{key}" returns the stored bytes. Paths outside the app's white list need an Access-Token
 * header that register or login handed out.
 */
public final class ApiServer {

    static final int OK = XResp.CODE_SUCCESS;
    static final int E_NOTHING_CHANGED = 20000;
    static final int E_TOKEN = 40001;
    static final int E_PARAM = 40002;
    static final int E_LOGIN = 40003;
    static final int E_NOT_FOUND = 40004;
    static final int E_FORBIDDEN = 40005;
    static final int E_EMAIL_TAKEN = 40009;
    static final int E_CANT_MESSAGE = 70001;
    static final int E_PURCHASE = 80001;
    static final int E_PRODUCT = 80002;
    static final int E_PURCHASE_USED = 80003;
    static final int E_BOOST_TIME_LIMIT = 90003;
    static final int E_BOOST_NOT_GOLD = 90005;
    static final int E_BOOST_CNT = 90006;
    static final int E_BOOST_GOLD_SAME_DAY = 90007;

    private static final String API = "/" + XApi.REQUEST_MAPPING;
    private static final String STORAGE = "/storage";

    final Store store = new Store();
    final Gson gson = new Gson();
    private final Map<String, Req.Handler> routes = new HashMap<>();
    private final Set<String> whiteList = new HashSet<>();
    private final HttpServer http;
    private final String baseUrl;
    private static ApiServer shared;

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "api-server");
            t.setDaemon(true);
            return t;
        }));
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountApi.install(this);
        PeopleApi.install(this);
        ChatApi.install(this);
        MomentsApi.install(this);
        ImRelay.install(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer s = new ApiServer(port);
        s.http.start();
        return s;
    }

    public static synchronized ApiServer shared() throws IOException {
        if (shared == null) shared = start(0);
        return shared;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void markPurchaseValid(String purchaseToken) {
        synchronized (store) {
            store.validPurchases.add(purchaseToken);
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.baseUrl());
    }

    void route(String path, Req.Handler h) {
        routes.put(path, h);
    }

    void openRoute(String path, Req.Handler h) {
        routes.put(path, h);
        whiteList.add(path);
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            String token = ex.getRequestHeaders().getFirst("Access-Token");
            if (path.startsWith(STORAGE + "/") && "GET".equals(ex.getRequestMethod())) {
                Store.Blob b;
                synchronized (store) {
                    b = store.blobs.get(decode(path.substring(STORAGE.length() + 1)));
                }
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, b.contentType, b.data);
                }
                return;
            }
            if (path.equals("/terms")) { // the page of app_service_agreement_url_path (BrowserActivity)
                send(ex, 200, "text/html; charset=utf-8", "<html><body><h1>Terms of Service</h1></body></html>".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = parse(ex);
            Map<String, Object> env;
            synchronized (store) {
                env = dispatch(path, r, token);
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> dispatch(String path, Req r, String token) {
        Map<String, Object> env = new LinkedHashMap<>();
        try {
            Req.Handler h;
            String key = null;
            if (path.equals(STORAGE) || path.equals(STORAGE + "/")) {
                h = this::upload;
            } else if (path.startsWith(API + "/")) {
                key = path.substring(API.length());
                h = routes.get(key);
                String[] seg = key.substring(1).split("/", -1);
                if (h == null && seg.length == 2) {
                    if ((h = routes.get(key = "/{id}/" + seg[1])) != null) {
                        r.id = decode(seg[0]);
                    } else if ((h = routes.get(key = "/" + seg[0] + "/{id}")) != null) {
                        r.id = decode(seg[1]);
                    }
                }
            } else {
                h = null;
            }
            if (h == null) throw new Req.ApiError(E_NOT_FOUND, "No such path: " + path);
            r.me = token == null ? null : store.byToken.get(token);
            if (r.me != null && r.me.deleted) r.me = null;
            if (r.me == null && !whiteList.contains(key)) {
                throw new Req.ApiError(E_TOKEN, "Please sign in again");
            }
            Object res = h.handle(r);
            env.put("code", OK);
            env.put("message", "");
            env.putAll(r.extra);
            if (res != null) env.put("res", res);
        } catch (Req.ApiError e) {
            env.clear();
            env.put("code", e.code);
            env.put("message", e.getMessage());
        }
        return env;
    }

    private Object upload(Req r) throws Req.ApiError {
        if (r.files.isEmpty()) throw new Req.ApiError(E_PARAM, "No file");
        String part = r.files.keySet().iterator().next();
        Store.Blob b = new Store.Blob();
        b.data = r.files.get(part);
        b.contentType = r.fileTypes.getOrDefault(part, "application/octet-stream");
        b.owner = r.me.id;
        String key = r.me.id + "-" + UUID.randomUUID().toString().replace("-", "");
        store.blobs.put(key, b);
        Map<String, Object> res = new LinkedHashMap<>();
        res.put("storageKey", key);
        res.put("imageUrl", storageUrl(key));
        return res;
    }

    String storageUrl(String key) {
        return baseUrl + STORAGE.substring(1) + "/" + key;
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            int i = type.indexOf("boundary=");
            if (i >= 0) parseMultipart(body, type.substring(i + 9).replace("\"", "").trim(), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                into.put(decode(pair), "");
            } else {
                into.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2;
            int next = indexOf(body, delim, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = headerParam(head, "name");
            String fileName = headerParam(head, "filename");
            if (name != null && fileName != null) {
                r.files.put(name, data);
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        r.fileTypes.put(name, line.substring(13).trim());
                    }
                }
            } else if (name != null) {
                r.params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
