/*
 * Caches a test-server user, has a second user like and view that user's profile, then opens the
 * main screen and checks its badges and tabs. shown() counts a tab as on screen only when its
 * fragment is found by tag, added and not hidden, so the check holds whether a switch hides or
 * removes the previous fragment. Tabs are switched first by a tap and then by posting
 * TabSwitchEvent on the bus, and the looper is idled before each check of the selected tab child.
 */
package app.hook.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.TabSwitchEvent;

/**
 * The main screen opens the default tab, switches tabs by tap and by TabSwitchEvent, and shows the
 * new likes + visitors of the server's notice on the "me" badge.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static boolean shown(FragmentManager fm, String tag) {
        Fragment f = fm.findFragmentByTag(tag);
        // A tab never opened has no fragment under its tag, hence the null check.
        return null != f && f.isAdded() && !f.isHidden();
    }

    @Test
    public void switchesTabsAndShowsNoticeBadges() {
        // Called before any other TestServer call, as in the other server-backed tests.
        TestServer.url();
        TestServer.User me = TestServer.register(TestServer.newEmail(), "secret1");
        TestServer.User fan = TestServer.register(TestServer.newEmail(), "secret1");
        // The fan's like and the fan's profile view are the two notices expected on the badge: one
        // new like plus one visitor gives the "2" checked below.
        TestServer.post(fan.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, String.valueOf(me.id));
        TestServer.get(fan.token, XApi.API_PROFILE_GET_DETAILS.replace("{id}", String.valueOf(me.id)));
        CUserBean user = new CUserBean();
        user.setId(me.id);
        user.setToken(me.token);
        user.setEmail(me.email);
        // Caching the server's id and token makes the main screen load as this user.
        XApp.getInstance().cacheUser(user);

        MainActivityApp main = Robolectric.buildActivity(MainActivityApp.class).setup().get();
        FragmentManager fm = main.getSupportFragmentManager();
        ViewGroup tabs = main.findViewById(R.id.mTabMenuLayout);
        TextView meRed = main.findViewById(R.id.tvMeRed);
        // The badge is filled from a server reply that arrives later, so the test polls until it
        // is visible instead of idling once.
        TestServer.await(() -> View.VISIBLE == meRed.getVisibility());
        assertEquals("2", meRed.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvMessageRed).getVisibility());
        // SearchFragment is the default tab, and its button is child 1 of the tab layout.
        assertTrue(shown(fm, "SearchFragment"));
        assertTrue(tabs.getChildAt(1).isSelected());

        tabs.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(fm, "MeFragment"));
        assertFalse(shown(fm, "SearchFragment"));
        assertTrue(tabs.getChildAt(2).isSelected());

        // Index 4 selects the SwipeFragment tab, and the assertion checks the same child index.
        XEventBus.getInstance().post(new TabSwitchEvent(4));
        // Advances the looper clock 100 ms, so tasks the event schedules with a short delay also
        // run; idle() alone would run only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(shown(fm, "SwipeFragment"));
        assertFalse(shown(fm, "MeFragment"));
        assertTrue(tabs.getChildAt(4).isSelected());
    }
}
