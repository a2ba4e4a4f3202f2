/*
 * Shows the in-app notice banner on a bare Activity through AppUtils.showInnerNotice. For each
 * push type in a table, it checks the banner's texts and the intent that a tap starts. texts walks
 * the banner's view tree depth-first and collects every TextView's text in order, and that list is
 * compared with the notices title followed by the expected message. The banner is found under the
 * content view by TAG_ALERT, and a final call that passes false must add none.
 */
package app.hook.dating.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.hook.dating.R;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;

/**
 * The in-app notice banner, reached as screens reach it (AppUtils.showInnerNotice through the
 * "InnerAppNoticeManager" route): its text follows the push type and a tap opens the matching page.
 */
@RunWith(RobolectricTestRunner.class)
public class InnerAppNoticeManagerImpTest {

    /**
     * The tag the banner view carries, which findViewWithTag uses to locate it under the content
     * view.
     */
    private static final String TAG_ALERT = "com.tapadoo.alerter.Alerter";

    private static void texts(View view, List<String> out) {
        // A view's own text is added before its children's, and children are visited in index
        // order; a layout holding a title then a message yields [title, message].
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void bannerTextAndTapPerPushType() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // push type, banner text, page opened on tap, likes tab (-1: none)
        Object[][] cases = {
                {"1000", activity.getString(R.string.push_message, "Ann"), "ChatActivityApp", -1},
                {"1001", activity.getString(R.string.push_visitor, "Ann"), "VisitorsActivity", -1},
                {"1003", activity.getString(R.string.push_match), "LikesActivity", 0},
                {"1004", activity.getString(R.string.push_match_like, "Ann"), "LikesActivity", 4},
                {"1005", activity.getString(R.string.push_like_moment, "Ann"), "NoticesActivity", -1},
                {"1006", activity.getString(R.string.push_comment_moment, "Ann"), "NoticesActivity", -1},
        };
        for (Object[] c : cases) {
            String type = (String) c[0];
            // Each event carries the push type, "42" as the user id and "Ann" as the name; passing
            // true lets this screen show the banner.
            AppUtils.showInnerNotice(new InnerNoticeEvent(type, "42", "Ann"), activity, true);
            View banner = content.findViewWithTag(TAG_ALERT);
            List<String> shown = new ArrayList<>();
            texts(banner, shown);
            // The push type is the assertion message, so a failure names the case.
            assertEquals(type, List.of(activity.getString(R.string.label_notices_title), (String) c[1]), shown);

            banner.performClick();
            // The tap's intent is recorded on the application, not the activity, so it is read
            // from the application's shadow.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The regex removes everything up to the last dot and leaves the simple name;
            // x.y.ChatActivityApp becomes ChatActivityApp.
            assertEquals(type, c[2], intent.getComponent().getClassName().replaceAll(".*\\.", ""));
            // Only the chat type is checked for the user id, "42" read back as 42L.
            if ("1000".equals(type)) assertEquals(42L, intent.getLongExtra("extra_user_id", 0));
            // getIntExtra falls back to -1, which matches the table's -1 for types that pass no
            // tab.
            assertEquals(type, c[3], intent.getIntExtra("extra_target_tab", -1));
        }

        // A screen that declines the notice (the chat with that user) shows nothing new.
        content.removeView(content.findViewWithTag(TAG_ALERT));
        // The loop's banner was removed just before, so the null lookup below reflects only this
        // call with false.
        AppUtils.showInnerNotice(new InnerNoticeEvent("1000", "42", "Ann"), activity, false);
        assertNull(content.findViewWithTag(TAG_ALERT));
    }
}
