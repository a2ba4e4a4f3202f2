/*
 * Holds one filter instance for the current user and reloads it from disk when the signed-in user
 * changes. The user id comes from XApp's cached user, with -1 for none. Example: for user 42 the
 * JSON sits under key "cache_key_browse_filter" in cache "browse_filter_42".
 */
package x.dating.lib.app;

import android.text.TextUtils;

import com.google.gson.Gson;

import x.dating.api.model.FilterBean;
import x.dating.lib.afinal.ACache;
import x.dating.lib.model.CUserBean;

/**
 * The signed-in user's browse filters, kept per user as JSON in ACache "browse_filter_&lt;id&gt;".
 */
public class AppFilters extends FilterBean {

    private static final String CACHE_KEY_PRE = "browse_filter_";
    private static final String CACHE_KEY_BROWSE_FILTER = "cache_key_browse_filter";

    private static AppFilters mInstance;
    /**
     * Id of the user whose filters mInstance holds; compared on each getInstance call.
     */
    private static long mUserId;

    public static synchronized AppFilters getInstance() {
        long userId = currentUserId();
        // Reloads on the first call and whenever the user id differs, e.g. after signing in as
        // someone else.
        if (mInstance == null || userId != mUserId) {
            mUserId = userId;
            String jsonStr = userId == -1 ? null : getCache(userId).getAsString(CACHE_KEY_BROWSE_FILTER);
            // With no user, or nothing stored yet, the filters start from defaults.
            mInstance = TextUtils.isEmpty(jsonStr) ? new AppFilters() : new Gson().fromJson(jsonStr, AppFilters.class);
        }
        return mInstance;
    }

    /**
     * Writes this object as JSON for the current user; does nothing when no one is signed in.
     */
    public void cache() {
        long userId = currentUserId();
        if (userId == -1) return;
        getCache(userId).put(CACHE_KEY_BROWSE_FILTER, new Gson().toJson(this));
    }

    private static long currentUserId() {
        CUserBean user = XApp.getInstance().getCachedUser();
        return user == null ? -1 : user.getId();
    }

    private static ACache getCache(long userId) {
        return ACache.get(XApp.getInstance(), CACHE_KEY_PRE + userId);
    }
}
