/*
 * Drives the main activity's third tab and checks the fragment tagged "MeFragment" against
 * accounts registered on TestServer. Its header shows the cached user's name and an age derived
 * from the birthday that SignedIn.as registers. Each of its buttons starts the expected screen,
 * and a photo verification request shows the pending label. openMeTab builds the activity and
 * stores it in main, and opened reads started intents from that activity, so openMeTab must run
 * before opened.
 */
package app.hook.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;

/**
 * The "me" tab of the main screen: my data, each of its pages, and a photo verification request
 * that leaves my status pending.
 */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    /**
     * Set by openMeTab and read by opened, so it always holds the activity from the most recent
     * openMeTab call.
     */
    private MainActivityApp main;

    private View openMeTab() {
        main = Robolectric.buildActivity(MainActivityApp.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mTabMenuLayout)).getChildAt(2).performClick();
        // Idling the main looper runs the work queued by the click on child index 2, the third
        // tab, so the tagged fragment is attached before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag("MeFragment").getView();
    }

    private Intent opened(View page, int id) {
        SignedIn.tap(page.findViewById(id));
        // A one-element array lets the lambda store the intent it polls for, since a lambda can
        // only capture effectively final locals; await repeats the poll until some activity start
        // is recorded.
        Intent[] next = new Intent[1];
        TestServer.await(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void showsMyDataAndOpensEachPage() {
        SignedIn.as("Meg");
        View page = openMeTab();
        TextView tvDetails = page.findViewById(R.id.tvDetails);
        // Period.between counts whole years since the registered birthday, so the expected leading
        // number rises by one only on or after each anniversary of that date; the comma after it
        // stops, for example, an age of 3 from matching a text that starts with 30.
        TestServer.await(() -> tvDetails.getText().toString().startsWith(
                java.time.Period.between(java.time.LocalDate.of(1995, 5, 5), java.time.LocalDate.now()).getYears() + ","));
        assertEquals("Meg", ((TextView) page.findViewById(R.id.tvUsername)).getText().toString());

        SignedIn.tap(page.findViewById(R.id.btnBoost));
        // The boost button shows a dialog instead of starting an activity, so it is checked by
        // fragment tag and kept out of the loop below.
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("BoostDialog") != null);
        // Pairs of a view id name, resolved through getIdentifier, and the simple class name the
        // started activity must end with.
        String[][] pages = {{"btnEditProfiles", "EditProfilesActivityApp"}, {"btnPhotoAlbums", "AlbumsActivityApp"},
                {"btnVerifyPhoto", "VerifyActivityApp"}, {"btnSubscribe", "BillingActivityApp"},
                {"btnSettings", "SettingsActivity"}, {"btnMoments", "UserPostsActivity"},
                {"tvViewedMe", "VisitorsActivity"}, {"tvLikesMe", "LikesActivity"}};
        for (String[] p : pages) {
            int id = main.getResources().getIdentifier(p[0], "id", main.getPackageName());
            String opened = opened(page, id).getComponent().getClassName();
            // Matching on a dot plus the simple name stops a class such as
            // XEditProfilesActivityApp from passing; the failure message names the button and the
            // class that actually started.
            assertTrue(p[0] + " opened " + opened, opened.endsWith("." + p[1]));
        }
    }

    @Test
    public void opensWithNoCachedUser() {
        // Clearing the cached user checks that the tab still builds and shows the name view when
        // nobody is signed in.
        XApp.getInstance().cacheUser((CUserBean) null);
        assertEquals(View.VISIBLE, openMeTab().findViewById(R.id.tvUsername).getVisibility());
    }

    @Test
    public void verificationRequestIsPending() {
        TestServer.User me = SignedIn.as("Vera");
        View page = openMeTab();
        Intent verify = opened(page, R.id.btnVerifyPhoto);
        // The intent captured from the Me tab builds VerifyActivityApp here, because Robolectric
        // only records a started activity and does not launch it.
        VerifyActivityApp activity = Robolectric.buildActivity(VerifyActivityApp.class, verify).setup().get();
        SignedIn.tap(activity.findViewById(R.id.btnVerify));
        TextView vPending = page.findViewById(R.id.vPending);
        // The pending label is on the Me tab's view, not the verify screen, so it changes only
        // after the verify request succeeds.
        TestServer.await(() -> vPending.getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.label_pending), vPending.getText().toString());
        assertTrue(activity.isFinishing());
        // The server's notice data for this user then reports photoVerifyStatus 12, the value this
        // test expects after one request.
        assertEquals(12, TestServer.get(me.token, XApi.API_PROFILE_GET_NOTICE).getAsJsonObject("res")
                .get("photoVerifyStatus").getAsInt());
    }
}
