/*
 * Records, per cached user, the distinct profile ids that user has liked as a comma-joined string,
 * and shows the rate-us prompt when the stored list reaches the limit.
 */
package app.hook.dating.utils;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.hook.dating.R;

import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.RateUsUtils;

public class AppRateUtils {
    public static final int LIMIT_FOR_RATE_WHEN_LIKE = 6;

    public static void doRateUsWhenLike(FragmentManager fragmentManager, long likedId)
    {
        CUserBean cUserBean = XApp.getInstance().getCachedUser();

        if (cUserBean == null) {
            return;
        }

        // The cache is opened under a name that includes the user id, so each account keeps its
        // own list.
        ACache mCache = ACache.get(XApp.getInstance(), "cache_key_rate_likes_"+cUserBean.getId());
        String likedIds = mCache.getAsString("cache_key_rate_likes");
        if (TextUtils.isEmpty(likedIds)) {
            likedIds = likedId+"";
        } else {
            // A comma is appended to both sides before the lookup: with "12,345" stored, liking
            // 345 finds "345," and nothing is appended.
            if (!(likedIds+",").contains(likedId+",")) {
                likedIds += "," + likedId;
            }
        }
        mCache.put("cache_key_rate_likes", likedIds);

        // Equality means the prompt shows whenever the list holds exactly six ids after this call,
        // both for the like that adds the sixth id and for a repeated like while it holds six; at
        // seven or more ids it no longer shows.
        if (likedIds.split(",").length == LIMIT_FOR_RATE_WHEN_LIKE) {
            RateUsUtils.doRateUs(fragmentManager, R.string.label_rate_us_rate, null);
        }
    }
}
