/*
 * Builds the outgoing request headers for OkHttp interceptors. makeHead starts from the chain's
 * current request and strips the headers it is about to set. It adds an Access-Token from the
 * cached user unless the path is on the white list, then adds client, version, random-string, time
 * and language headers and a DES-encrypted path-and-time value. When a request that is not
 * white-listed finds no token, it routes to the splash screen but still returns the builder. The
 * singleton holds no request state of its own.
 */
package x.dating.lib.http;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.TimeZone;

import okhttp3.Interceptor;
import okhttp3.Request;

import x.dating.lib.R;
import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.crypt.Base64;
import x.dating.lib.crypt.DesUtils;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.utils.PackageUtils;
import x.dating.lib.utils.XVUtils;

public class HttpUtils {

    private static final String HEADER_TEMPLATE = "App-Template";
    private static final String HEAD_USER_AGENT = "App-User-Agent";
    private static final String HEAD_CLIENT = "App-Client";
    private static final String HEAD_VERSION = "App-Version";
    private static final String HEAD_BUILD_NUMBER = "App-Build";
    private static final String HEADER_AUTHORIZATION = "Access-Token";
    private static final String HEAD_RANDOM = "App-Random-Str";
    private static final String HEAD_AUTHORIZED = "App-Authorized";
    private static final String HEAD_LOCAL_LANGUAGE = "App-Local-Language";
    private static final String HEAD_API_SECURITY = "App-Api-Security";

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile HttpUtils mInstance;

    public static HttpUtils getInstance() {
        if (mInstance == null) {
            synchronized (HttpUtils.class) {
                if (mInstance == null) {
                    mInstance = new HttpUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * 初始化请求头信息
     */
    public Request.Builder makeHead(Interceptor.Chain chain) {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        // addHeader appends rather than replaces, so these headers are removed first; a request
        // rebuilt through the chain then ends up with one value per header instead of several.
        builder.removeHeader(HEADER_AUTHORIZATION);
        builder.removeHeader(HEADER_TEMPLATE);
        builder.removeHeader(HEAD_USER_AGENT);
        builder.removeHeader(HEAD_VERSION);
        builder.removeHeader(HEAD_BUILD_NUMBER);
        builder.removeHeader(HEAD_CLIENT);
        builder.removeHeader(HEAD_RANDOM);
        builder.removeHeader(HEAD_AUTHORIZED);
        builder.removeHeader(HEAD_API_SECURITY);

        String url = request.url().encodedPath();

        // encodedPath begins with a slash, so substring(1) turns "/user/login" into "user/login"
        // before the white-list lookup.
        if (!XApiWL.getInstance().getWhiteList().contains(url.substring(1))) {
            // 获取token accessToken
            CUserBean user;
            if ((user = XApp.getInstance().getCachedUser()) != null && !TextUtils.isEmpty(user.getToken())) {
                builder.addHeader(HEADER_AUTHORIZATION, user.getToken());
            } else {
                // No token header is added in this branch; the caller still receives the builder,
                // and the request goes out without Access-Token.
                openSplash();
            }
        }

        builder.addHeader(HEADER_TEMPLATE, "hookup");
        builder.addHeader(HEAD_USER_AGENT, getUserAgent());
        builder.addHeader(HEAD_CLIENT, "Android");
        builder.addHeader(HEAD_VERSION, PackageUtils.getVersionName() + "(" + PackageUtils.getVersionCode() + ")");
        builder.addHeader(HEAD_BUILD_NUMBER, PackageUtils.getVersionCode() + "");
        // The random string is read from the ACache store named after the package, and the header
        // is left out when that value is null or empty.
        String random_str = ACache.get(XApp.getInstance(), PackageUtils.getPackageName()).getAsString("cache_app_random");
        if (!TextUtils.isEmpty(random_str)) {
            builder.addHeader(HEAD_RANDOM, random_str);
        }
        // getTimeInMillis returns epoch milliseconds, which do not depend on the time zone passed;
        // the digits are then sent Base64-encoded.
        String timeMillis = Calendar.getInstance(TimeZone.getTimeZone("America/New_York")).getTimeInMillis() + "";
        builder.addHeader(HEAD_AUTHORIZED, Base64.encode(timeMillis.getBytes()));
        // Takes the first locale of the app's current configuration, lower-cased, for example
        // "en".
        String code = XApp.getInstance().getResources().getConfiguration().getLocales().get(0).getLanguage().toLowerCase();
        builder.addHeader(HEAD_LOCAL_LANGUAGE, code);
        // 对接口路径和时间戳进行加密
        builder.addHeader(HEAD_API_SECURITY,
                DesUtils.encrypt(url + "&" + System.currentTimeMillis(), "YOUR_API_SECURITY_KEY"));

        return builder;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because navigation starts from the application context
     * rather than from an activity.
     */
    private void openSplash() {
        RouteX.getInstance()
                .make(XApp.getInstance())
                .build("SplashActivity")
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .navigation();
    }

    private String getUserAgent() {
        StringBuilder ua = new StringBuilder();
        ua.append(XVUtils.getString(R.string.app_name))// app名称
                .append("/")
                .append(PackageUtils.getVersionName() + "(" + PackageUtils.getVersionCode() + ")")// app版本
                .append("(")
                .append(android.os.Build.MODEL)// 型号
                .append(";")
                .append("Android " + android.os.Build.VERSION.RELEASE)// OS版本
                .append(";")
                .append("Android")
                .append(")");
        // Produces a value shaped like "AppName/1.2(34)(Model;Android <release>;Android)". Line
        // breaks in the app name or model would split the header value, so they become spaces.
        return ua.toString().replaceAll("\n", " ");
    }

}
