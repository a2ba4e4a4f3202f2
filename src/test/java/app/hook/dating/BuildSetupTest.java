/*
 * A Robolectric test. It first checks the application class and the app_name string. It then runs
 * an HttpServer on a free local port that records the URL-decoded request body and replies with a
 * success envelope. The login call is built from XClient's own setup with only the base URL
 * pointed at that server, run synchronously, and both the sent form and the parsed fields are
 * asserted.
 */
package app.hook.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hook.dating.app.HKApp;
import retrofit2.Response;
import x.dating.api.XClient;
import x.dating.api.response.PostLoginRes;
import x.dating.api.response.XResp;

/**
 * The build's pieces joined: the manifest's HKApp starts with the aapt-compiled resources, and
 * XClient.login sends its form through the converter and parses the server's envelope.
 */
@RunWith(RobolectricTestRunner.class)
public class BuildSetupTest {

    @Test
    public void appStartsAndLoginFormRoundTrips() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HKApp);
        assertEquals("Hook", RuntimeEnvironment.getApplication().getString(R.string.app_name));

        String[] form = new String[1];
        // Port 0 lets the system pick a free port, which is read back when the base URL is built.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", ex -> {
            // A one-element array lets the handler lambda hand the body out. Decoding it makes the
            // assertion compare readable text.
            form[0] = URLDecoder.decode(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
            // The reply is the envelope that XResp parses: code, message and res, with res holding
            // the id and token asserted below.
            byte[] body = ("{\"code\":" + XResp.CODE_SUCCESS + ",\"message\":\"\",\"res\":{\"id\":7,\"token\":\"t-1\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream o = ex.getResponseBody()) {
                o.write(body);
            }
        });
        http.start();
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("_hk_email", "a@b.example");
            // Starts from XClient's builder and swaps only the base URL, so the request goes
            // through the app's own converters.
            Response<PostLoginRes> resp = XClient.createHttpService(x.dating.api.XApi.class,
                    XClient.builder.build().newBuilder().baseUrl("http://127.0.0.1:" + http.getAddress().getPort() + "/"))
                    ._hk_login(params).execute();
            assertEquals("_hk_email=a@b.example", form[0]);
            assertEquals(XResp.CODE_SUCCESS, resp.body().getCode());
            assertEquals("t-1", resp.body().getRes().getToken());
            assertEquals(7, resp.body().getRes().getId());
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }
}
