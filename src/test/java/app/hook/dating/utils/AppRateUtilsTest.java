/*
 * Checks when AppRateUtils.doRateUsWhenLike shows the RateUsDialog. The prompt depends on how many
 * distinct profile ids the cached user has liked. Pressing the dialog's yes button stops
 * RateUsUtils from showing the prompt again.
 */
package app.hook.dating.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.RateUsUtils;

/**
 * The rate-us prompt comes with the sixth distinct liked profile, and not again once the user chose
 * to rate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRateUtilsTest {

    @Test
    public void promptAfterSixthDistinctLike() {
        // The like calls below run with this user cached.
        CUserBean me = new CUserBean();
        me.setId(7001L);
        XApp.getInstance().cacheUser(me);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentManager fm = activity.getSupportFragmentManager();

        // Six calls, but id 12 comes twice, so there are only five distinct ids (11, 12, 13, 14,
        // 15). The repeat must not count toward the threshold.
        for (long id : new long[]{11, 12, 13, 12, 14, 15}) {
            AppRateUtils.doRateUsWhenLike(fm, id);
        }
        // Fragment transactions are queued on the main looper. Idling the looper commits them
        // before findFragmentByTag looks for the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("five distinct likes", fm.findFragmentByTag("RateUsDialog"));

        AppRateUtils.doRateUsWhenLike(fm, 16);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) fm.findFragmentByTag("RateUsDialog");
        assertNotNull("sixth distinct like", dialog);

        // Tapping yes dismisses the dialog, and once the looper runs it is no longer added.
        dialog.requireDialog().findViewById(R.id.btnRateYes).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
        // A user who chose to rate is not asked again for this version.
        RateUsUtils.doRateUs(fm, R.string.label_rate_us_rate, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("RateUsDialog"));
    }
}
