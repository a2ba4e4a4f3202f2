package app.hook.dating.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.api.response.XResp;

/**
 * The replacement API server (stubserver.ApiServer) for tests: one per JVM, started on first use, plus seeding
 * over plain HTTP and a main-looper wait. The server class is loaded through the system class loader, so every
 * Robolectric sandbox shares it and it runs on the real clock (sandboxed code sees Robolectric's clock).
 */
public final class TestServer {

    /** A seeded account: id, token (for Access-Token), email and the plain password. */
    public static final class User {
        public final long id;
        public final String token;
        public final String email;
        public final String password;

        User(long id, String token, String email, String password) {
            this.id = id;
            this.token = token;
            this.email = email;
            this.password = password;
        }
    }

    private static final String PNG_1X1 =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
    private static final int AWAIT_STEPS = 1500;
    private static final long AWAIT_STEP_MS = 20;

    private TestServer() {
    }

    private static Object server() {
        try {
            Class<?> c;
            try {
                c = ClassLoader.getSystemClassLoader().loadClass("stubserver.ApiServer");
            } catch (ClassNotFoundException e) {
                c = TestServer.class.getClassLoader().loadClass("stubserver.ApiServer");
            }
            return c.getMethod("shared").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("replacement server did not start", e);
        }
    }

    /** The server's base URL; also points XClient at it (call before any XClient service is built). */
    public static String url() {
        String url = base();
        // callbacks on the main looper, as Retrofit gives them on a device
        XClient.builder.baseUrl(url).callbackExecutor(new Handler(Looper.getMainLooper())::post);
        return url;
    }

    private static String base() {
        try {
            return (String) server().getClass().getMethod("baseUrl").invoke(server());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the server accept purchases carrying this purchaseToken (all others are refused). */
    public static void markPurchaseValid(String purchaseToken) {
        try {
            server().getClass().getMethod("markPurchaseValid", String.class).invoke(server(), purchaseToken);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An email no other test uses (data persists for the whole JVM). */
    public static String newEmail() {
        return "u" + UUID.randomUUID().toString().substring(0, 12) + "@test.example";
    }

    /** Signs up as the app does (password Base64-encoded); fields are more key/value pairs, keys as XFields. */
    public static User register(String email, String password, String... fields) {
        String[] all = new String[fields.length + 6];
        all[0] = XFields.F_EMAIL;
        all[1] = email;
        all[2] = XFields.F_PASSWORD;
        all[3] = encode(password);
        all[4] = XFields.F_USE_PROXY;
        all[5] = "0";
        System.arraycopy(fields, 0, all, 6, fields.length);
        return user(post(null, XApi.API_PROFILE_REGISTER, all), email, password);
    }

    public static User login(String email, String password) {
        return user(post(null, XApi.API_PROFILE_LOGIN, XFields.F_EMAIL, email, XFields.F_PASSWORD, encode(password)),
                email, password);
    }

    /** Gives the user a main photo (a 1x1 PNG) through storage + uploadPhoto; returns its URL. */
    public static String addMainPhoto(User u) {
        byte[] image = Base64.getDecoder().decode(PNG_1X1);
        String boundary = "b" + UUID.randomUUID();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] head = ("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n"
                + "Content-Type: image/png\r\n\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(head, 0, head.length);
        body.write(image, 0, image.length);
        byte[] tail = ("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
        body.write(tail, 0, tail.length);
        JsonObject stored = send("POST", base() + "storage", u.token, "multipart/form-data; boundary=" + boundary,
                body.toByteArray());
        JsonObject res = ok(stored).getAsJsonObject("res");
        ok(post(u.token, XApi.API_PHOTO_UPLOAD_PHOTO, XFields.F_STORAGE_KEY, res.get("storageKey").getAsString(),
                XFields.F_IMAGE_URL, res.get("imageUrl").getAsString(), XFields.F_IS_MAIN_PHOTO, "1",
                XFields.F_TYPE, "1"));
        return res.get("imageUrl").getAsString();
    }

    /** POSTs form fields to an XApi path (e.g. XApi.API_PROFILE_LIKE; fill "{id}" first); token may be null. */
    public static JsonObject post(String token, String path, String... keyValues) {
        return send("POST", api(path), token, "application/x-www-form-urlencoded",
                form(keyValues).getBytes(StandardCharsets.UTF_8));
    }

    public static JsonObject get(String token, String path, String... keyValues) {
        return send("GET", api(path) + "?" + form(keyValues), token, null, null);
    }

    /** Runs main-looper tasks and waits (about 30 s at most) until the condition holds, else fails. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < AWAIT_STEPS; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(AWAIT_STEP_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                break;
            }
        }
        throw new AssertionError("condition not met within " + AWAIT_STEPS * AWAIT_STEP_MS / 1000 + " s");
    }

    private static User user(JsonObject resp, String email, String password) {
        JsonObject res = ok(resp).getAsJsonObject("res");
        return new User(res.get("id").getAsLong(), res.get("token").getAsString(), email, password);
    }

    private static JsonObject ok(JsonObject resp) {
        if (resp.get("code").getAsInt() != XResp.CODE_SUCCESS) throw new AssertionError("server refused: " + resp);
        return resp;
    }

    private static String encode(String password) {
        return Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    private static String api(String path) {
        return base() + XApi.REQUEST_MAPPING + path;
    }

    private static String form(String... keyValues) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (b.length() > 0) b.append('&');
            b.append(URLEncoder.encode(keyValues[i], StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        return b.toString();
    }

    private static JsonObject send(String method, String url, String token, String type, byte[] body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod(method);
            if (token != null) c.setRequestProperty("Access-Token", token);
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", type);
                try (OutputStream out = c.getOutputStream()) {
                    out.write(body);
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(method + " " + url, e);
        }
    }
}
