/*
 * Gates the rate-us dialog using values kept in the package-wide ACache. getCanRate stores a
 * server value that isShowRateUs reads along with the version-stamped marker written by the
 * wrapped onYesClick. doRateUs adds FragmentManager state and the per-window counter of
 * canShowRateInLimitTime before showing RateUsDialog. doRateUsWhenLike resets flags in per-user
 * caches.
 */
package x.dating.lib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.GetCanRateRes;
import x.dating.lib.R;
import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.RateUsDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.model.CUserBean;
import x.dating.lib.selector.XPicker;

public class RateUsUtils {


    public static final int RATE_TYPE_SAFE = 1;
    public static final int RATE_TYPE_RISK = 2;
    public static final String CACHE_KEY_RATE_TIME = "cache_key_rate_time";
    public static final String CACHE_KEY_FOR_TOAST_RATE = "cache_key_for_toast_rate";

    public static final String CACHE_KEY_FOR_FREE_LIKES = "cache_key_for_free_likes";
    public static final String CACHE_KEY_FOR_FREE_VIEWS = "cache_key_for_free_views";
    public static final String CACHE_KEY_FOR_FREE_MSG = "cache_key_for_free_msg";



    /**
     * Allowed shows per window: a third call inside one window is refused.
     */
    public static final int MAX_TIME_FOR_RATE_IN_LIMIT = 2;

    /**
     * Only the success path writes the server value; until it exists, isShowRateUs treats it as
     * "1".
     */
    public static void getCanRate() {
        XClient.getCanRate().enqueue(new XCallBack<GetCanRateRes>() {
            @Override
            public void onSuccess(Call<GetCanRateRes> call, GetCanRateRes res) {
                ACache.get(XApp.getInstance(), PackageUtils.getPackageName()).put("cache_can_rate", res.getRes() + "");
            }
        });
    }

    public static void openPlayStore(Activity activity){
        // startActivity throws ActivityNotFoundException when no installed app handles this VIEW
        // intent.
        Uri uri = Uri.parse(XVUtils.getString(R.string.url_google_play_app, XApp.getInstance().getPackageName()));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(uri);
        activity.startActivity(intent);
    }


    /**
     * 在限定小时数内最多显示MAX_TIME_FOR_RATE_IN_LIMIT次
     */
    public static boolean canShowRateInLimitTime(String key) {
        ACache cache = ACache.get(XApp.getInstance(), PackageUtils.getPackageName());

        String value = cache.getAsString(key);
        // The first call stores "<now>_1" and allows the dialog.
        if (TextUtils.isEmpty(value)) {
            // 是空的就放个初始值
            cache.put(key, System.currentTimeMillis() + "_" + 1);
        } else {
            String splits[] = value.split("_");
            long getTime = Long.parseLong(splits[0]);
            int count = Integer.parseInt(splits[1]);

            int time_limit = XVUtils.getInteger(R.integer.app_rate_max_time_limit);

            // The stamp is rewritten on every call, so the window runs from the last call, not the
            // first. With a 24-hour limit, calls at 0h, 5h and 10h give counts 1, 2 and 3, and
            // only the third returns false.
            boolean isInLimit = System.currentTimeMillis() - getTime < time_limit * 60 * 60 * 1000;
            if (isInLimit) {
                count++;
                cache.put(key, System.currentTimeMillis() + "_" + count);
                // The count was saved before this check, so refused calls still increase it.
                if (count > MAX_TIME_FOR_RATE_IN_LIMIT) return false;
            } else {
                cache.put(key, System.currentTimeMillis() + "_" + 1);
            }
        }
        return true;
    }



    /**
     * 满足条件时显示评分对话框
     */
    public static void doRateUs(FragmentManager manager, int msgRes, RateUsDialog.OnClickListener listener) {
        // The counter check runs last so it advances only when the dialog would otherwise show;
        // calling show after state is saved throws IllegalStateException.
        if (!isShowRateUs(RateUsUtils.RATE_TYPE_SAFE, RateUsUtils.CACHE_KEY_FOR_TOAST_RATE)) return;
        if (manager.isDestroyed() || manager.isStateSaved()) return;
        if (!canShowRateInLimitTime(RateUsUtils.CACHE_KEY_RATE_TIME)) {
            return;
        }
        RateUsDialog rateUsDialog = RateUsDialog.newInstance(msgRes);
        rateUsDialog.setListener(getRateUsListener(listener));
        rateUsDialog.show(manager, "RateUsDialog");
    }

    /**
     * Wraps a caller listener that may be null; only onYesClick adds behaviour.
     */
    public static RateUsDialog.OnClickListener getRateUsListener(RateUsDialog.OnClickListener onClick) {
        return new RateUsDialog.OnClickListener() {
            @Override
            public void onShow() {
                if (onClick != null) {
                    onClick.onShow();
                }
            }

            @Override
            public void onYesClick() {
                // Writing the current version code makes isShowRateUs return false for this cache
                // key until the app's version code changes.
                ACache.get(XApp.getInstance(), PackageUtils.getPackageName()).put(CACHE_KEY_FOR_TOAST_RATE, "VC_" + PackageUtils.getVersionCode());
                if (onClick != null) {
                    onClick.onYesClick();
                }
            }

            @Override
            public void onCancelClick() {
                if (onClick != null) {
                    onClick.onCancelClick();
                }
            }

            @Override
            public void onDismiss() {
                if (onClick != null) {
                    onClick.onDismiss();
                }
            }
        };
    }

    /**
     * True when the cached server value, or "1" if absent, passes XPicker.isContains with TYPE and
     * no yes tap is recorded for this version; a non-numeric cached value makes parseInt throw.
     */
    public static boolean isShowRateUs(int TYPE, String cache_key) {
        ACache cache = ACache.get(XApp.getInstance(), PackageUtils.getPackageName());
        String ef = cache.getAsString("cache_can_rate");
        boolean isContain = XPicker.isContains(Integer.parseInt(TextUtils.isEmpty(ef) ? "1" : ef), TYPE);

        String value = cache.getAsString(cache_key);
        boolean userHasRate = !TextUtils.isEmpty(value) && value.equals("VC_" + PackageUtils.getVersionCode());
        return isContain && !userHasRate;
    }



    /**
     * Each per-user flag, in an ACache named with the user id, becomes "false" when empty or
     * "true" and keeps any other value; nothing runs without a cached user, and the match flag
     * only when isMatch is true.
     */
    public static void doRateUsWhenLike(boolean isMatch, Activity activity) {

        CUserBean userBean = XApp.getInstance().getCachedUser();

        if (userBean != null) {
            ACache userCache = ACache.get(XApp.getInstance(), "cache_key_rate_likes_" + userBean.getId());
            String cacheVal = userCache.getAsString("cache_key_rate_likes");
            if (TextUtils.isEmpty(cacheVal) || cacheVal.equals("true")) {
                userCache.put("cache_key_rate_likes", "false");
            }
        }

        if (isMatch && userBean != null) {
            ACache userCache = ACache.get(XApp.getInstance(), "CACHE_KEY_RATE_MATCH" + "_" + userBean.getId());
            String cacheVal = userCache.getAsString("CACHE_KEY_RATE_MATCH");
            if (TextUtils.isEmpty(cacheVal) || cacheVal.equals("true")) {
                userCache.put("CACHE_KEY_RATE_MATCH", "false");
            }
        }
    }




}
