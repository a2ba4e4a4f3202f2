/*
 * Checks Plugin route lookup and RouteX navigation. The first test resolves an alias to its target
 * class, expects null for an unknown alias, and starts an activity through RouteX. It then reads
 * the started Intent back from the Robolectric application. The second test walks a fixed list of
 * aliases and collects every one whose getTargetClass throws ClassNotFoundException.
 */
package x.dating.lib.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import x.dating.lib.app.XApp;

/**
 * Aliases resolve through the route tables in the configured order (App first), fall through to
 * the module tables, and every alias the code opens names a class that exists.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteTest {

    @Test
    public void appTableFirstThenModuleTables() throws Exception {
        // SwipeFragment resolves to the app's own class, which shows the App table is searched
        // before the module tables.
        assertEquals("app.hook.dating.swipe.fragment.SwipeFragmentApp",
                Plugin.getInstance().getRoute("SwipeFragment").getTargetClass().getName());
        // An unknown alias gives null rather than throwing.
        assertNull(Plugin.getInstance().getRoute("NoSuchPage"));

        Bundle extras = new Bundle();
        extras.putInt("extra_target_tab", 4);
        // FLAG_ACTIVITY_NEW_TASK is set because the navigation starts from the application
        // context, not from an activity.
        RouteX.getInstance().make(XApp.getInstance()).build("SplashActivity").with(extras)
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("x.dating.basic.splash.SplashActivity", started.getComponent().getClassName());
        // The extras bundle must reach the started intent; -1 stands for a missing extra.
        assertEquals(4, started.getIntExtra("extra_target_tab", -1));
    }

    @Test
    public void everyOpenedAliasHasItsClass() {
        String[] aliases = {"AlbumsActivity", "BillingActivity", "BrowserActivity", "EditProfilesActivity",
                "LikesActivity", "NoticesActivity", "SettingsActivity", "SignPhotoActivity", "SplashActivity",
                "SwipeFragment", "UserPostsActivity", "VerifyActivity", "VisitorsActivity", "XRegionActivity",
                "MatchDialog", "MessageManagerImp", "MainActivity", "SignUpActivity", "ChatActivity",
                "ProfileActivity", "InnerAppNoticeManager", "RefreshManager", "FilterActivity", "SearchFragment",
                "MomentsFragment", "MeFragment", "SettingsFragment", "DetailsActivity", "PublishActivity",
                "LikesMeFragment", "VisitorsFragment"};
        List<String> missing = new ArrayList<>();
        for (String alias : aliases) {
            try {
                // Only ClassNotFoundException is caught. If an alias has no route, getRoute
                // returns null and the test fails with a NullPointerException instead.
                Plugin.getInstance().getRoute(alias).getTargetClass();
            } catch (ClassNotFoundException e) {
                missing.add(alias);
            }
        }
        // Comparing against an empty list makes a failure print every missing alias at once.
        assertEquals(new ArrayList<String>(), missing);
    }
}
