/*
 * Extends the match dialog so that, once its view is built, it may queue a one-time rate-us prompt
 * for the signed-in user. The decision reads two ACache stores keyed by user id and writes the
 * match flag before the prompt is queued.
 */
package app.hook.dating.swipe.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.hook.dating.R;
import app.hook.dating.utils.AppRateUtils;

import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.RateUsUtils;
import x.dating.swipe.dialog.MatchDialog;

public class ContactsMatchDialog extends MatchDialog {

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        showRateUs();
    }

    /**
     * The prompt is skipped with no cached user, when the like list holds exactly
     * LIMIT_FOR_RATE_WHEN_LIKE ids, or when the match flag is set to anything other than "true".
     * For example, "a,b,c" splits into 3 ids.
     */
    private void showRateUs() {
        CUserBean user = XApp.getInstance().getCachedUser();
        if (user == null) return;
        String key = "cache_key_rate_likes_" + user.getId();
        ACache aCache = ACache.get(XApp.getInstance(), key);
        String pre = aCache.getAsString("cache_key_rate_likes");
        if (!TextUtils.isEmpty(pre)) {
            String[] likedIds = pre.split(",");
            if (likedIds.length == AppRateUtils.LIMIT_FOR_RATE_WHEN_LIKE) return;
        }
        key = "CACHE_KEY_RATE_MATCH_" + user.getId();
        aCache = ACache.get(XApp.getInstance(), key);
        pre = aCache.getAsString("CACHE_KEY_RATE_MATCH");
        if (!TextUtils.isEmpty(pre) && !pre.equals("true"))
            return;
        // The flag is written before the prompt is shown, so the next match finds "false" and
        // returns early. This makes the prompt once per user.
        aCache.put("CACHE_KEY_RATE_MATCH", "false");
        // Taken now: once this dialog is closed it has no manager, and the prompt shows beneath.
        FragmentManager manager = getFragmentManager();
        // The prompt appears 2000 ms after the dialog view is created, using the manager captured
        // above.
        new Handler().postDelayed(() -> RateUsUtils.doRateUs(
                manager, R.string.label_rate_us_rate, null), 2000);
    }

}
