/*
 * Covers two request rules. The first test caches a user with a token and runs a local HttpServer
 * that records each path's Access-Token header. It sends requests through an OkHttpClient whose
 * only interceptor is XCallManager's logging interceptor. The second test feeds an XCallBack
 * hand-made Retrofit responses and failures, built with call (a proxy that answers isCanceled) and
 * resp (a bare XResp carrying a code).
 */
package x.dating.lib.http;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.Call;
import retrofit2.Response;
import x.dating.api.manager.XCallManager;
import x.dating.api.response.XResp;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;

/**
 * Request headers and the answer split: white-listed paths go without Access-Token, other paths carry
 * the cached user's token; XCallBack calls onSuccess only for code 10000 and hands every other
 * outcome to onError with a non-null XResp.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    @Test
    public void onlyWhiteListedPathsGoWithoutToken() throws Exception {
        CUserBean user = new CUserBean();
        user.setId(7);
        user.setToken("token-7");
        XApp.getInstance().cacheUser(user);

        // A ConcurrentHashMap, because the server handles exchanges on its own threads while the
        // test thread reads the map afterwards.
        Map<String, String> tokens = new ConcurrentHashMap<>();
        // Port 0 lets the system pick a free port, which is read back from server.getAddress()
        // when the base URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String token = exchange.getRequestHeaders().getFirst("Access-Token");
            // A missing header is stored as "none", so the assertion can tell it apart from a
            // header that was sent.
            tokens.put(exchange.getRequestURI().getPath(), token == null ? "none" : token);
            // Length -1 means an empty body, so execute() returns at once and close() releases the
            // connection.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(XCallManager.getInstance().getLoggingInterceptor()).build();
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/_hk_/";
            // login is white-listed, get-notice is not
            client.newCall(new Request.Builder().url(base + "p1793481890").build()).execute().close();
            client.newCall(new Request.Builder().url(base + "p612611340").build()).execute().close();
        } finally {
            // stop(0) runs in finally, so the server shuts down even if a request throws.
            server.stop(0);
        }
        assertEquals("none", tokens.get("/api/_hk_/p1793481890"));
        assertEquals("token-7", tokens.get("/api/_hk_/p612611340"));
    }

    @Test
    public void callBackSplitsOnEnvelopeCode() {
        List<String> seen = new ArrayList<>();
        XCallBack<XResp> callBack = new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                seen.add("success " + result.getCode());
            }

            @Override
            public void onError(XResp resp) {
                seen.add("error " + resp.getCode());
            }
        };
        // Code 10000 (CODE_SUCCESS) goes to onSuccess. A 200 answer carrying code 20000 goes to
        // onError with that code.
        callBack.onResponse(call(false), Response.success(resp(XResp.CODE_SUCCESS)));
        callBack.onResponse(call(false), Response.success(resp(20000)));
        // An HTTP 500 with an empty body reaches onError with 500 as the code.
        callBack.onResponse(call(false), Response.error(500, ResponseBody.create(MediaType.get("text/plain"), "")));
        // A plain network failure reaches onError with code -1.
        callBack.onFailure(call(false), new java.io.IOException("offline"));
        // A canceled call produces no callback at all, which is why the expected list holds four
        // entries for five inputs.
        callBack.onFailure(call(true), new java.io.IOException("Canceled"));
        assertEquals(List.of("success 10000", "error 20000", "error 500", "error -1"), seen);
    }

    private static XResp resp(int code) {
        XResp resp = new XResp();
        resp.setCode(code);
        return resp;
    }

    @SuppressWarnings("unchecked")
    private static Call<XResp> call(boolean canceled) {
        // Every method other than isCanceled returns null, so the callback gets only isCanceled
        // from this stub.
        return (Call<XResp>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> method.getName().equals("isCanceled") ? canceled : null);
    }
}
