package x.dating.api.manager;

import android.util.Log;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Owns the one interceptor XClient puts on its OkHttp client: it lets the app's head maker (set by
 * the lib at start, see setHeadMaker) rewrite each request's headers, then logs method, path,
 * status and time.
 */
public class XCallManager {

    private static final String TAG = "XCallManager";

    private static volatile XCallManager mInstance;

    public interface HeadMaker {
        Request.Builder makeHead(Interceptor.Chain chain);
    }

    private volatile HeadMaker mHeadMaker;

    private final Interceptor mLoggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws java.io.IOException {
            HeadMaker headMaker = mHeadMaker;
            Request request = headMaker == null ? chain.request() : headMaker.makeHead(chain).build();
            long start = System.currentTimeMillis();
            Response response = chain.proceed(request);
            Log.d(TAG, request.method() + " " + request.url().encodedPath() + " -> " + response.code()
                    + " (" + (System.currentTimeMillis() - start) + " ms)");
            return response;
        }
    };

    private XCallManager() {
    }

    public static XCallManager getInstance() {
        if (mInstance == null) {
            synchronized (XCallManager.class) {
                if (mInstance == null) {
                    mInstance = new XCallManager();
                }
            }
        }
        return mInstance;
    }

    public Interceptor getLoggingInterceptor() {
        return mLoggingInterceptor;
    }

    public void setHeadMaker(HeadMaker headMaker) {
        mHeadMaker = headMaker;
    }
}
