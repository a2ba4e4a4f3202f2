/*
 * Drives the search tab of the main screen under Robolectric, with users seeded on the shared
 * server. Each test registers its users under the random country id held in area and saves that id
 * as the viewer's country filter before the activity is built. Tile names are read in adapter
 * order. Taps go past the fast-click guard by moving the looper clock forward. Each test then
 * waits with TestServer.await, which runs main-looper tasks until the grid, labels, visibility or
 * fragments reach the expected state.
 */
package app.hook.dating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.indicatorseekbar.IndicatorSeekBar;
import x.dating.lib.model.LocationBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.AgeRangeSeekBar;

/**
 * The search tab (tab 1) and its filter against the replacement server. Each test's users live in
 * a country of their own, and the signed-in user is filtered to it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchFragmentAppTest {

    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own id; the random
     * part is truncated to 0..99998, giving ids from 700000 to 799998.
     */
    private final String area = String.valueOf(700000 + (int) (Math.random() * 99999));
    private MainActivityApp main;
    /**
     * Kept next to main so a test can pause, stop and destroy the activity while a request is
     * still in flight.
     */
    private ActivityController<MainActivityApp> mainController;

    /**
     * Registers a user in this test's country; url() runs first so XClient points at the server
     * before any app code builds a service.
     */
    private TestServer.User user(String name, String gender, String birthday) {
        TestServer.url();
        return TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name,
                XFields.F_GENDER, gender, XFields.F_BIRTHDAY, birthday, XFields.F_COUNTRY_GEO_NAME_ID, area);
    }

    /** Signs the app in as me (the login answer cached, as sign-in does), filtered to the test's country. */
    private void signIn(TestServer.User me) throws Exception {
        // The country filter is saved before logging in, so the login answer cached next is taken
        // after the change.
        TestServer.post(me.token, XApi.API_PROFILE_UPDATE, XFields.F_FILTER_COUNTRY, area);
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
    }

    /**
     * The activity is built only after sign-in, so it starts with the user already cached; menu
     * item 1 selects the search tab.
     */
    private void openSearchTab(TestServer.User me) throws Exception {
        signIn(me);
        mainController = Robolectric.buildActivity(MainActivityApp.class,
                new Intent().putExtra("extra_target_menu_item", 1)).setup();
        main = mainController.get();
    }

    /** The names on the grid's tiles, in order. */
    private List<String> names() {
        RecyclerView rv = main.findViewById(R.id.mRecyclerView);
        List<String> out = new ArrayList<>();
        // The adapter is checked on every pass because the grid may not have one yet; in that case
        // the list comes back empty.
        for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
            // Positions not laid out yet give null, so comparing against the expected names fails
            // until every tile is shown, and await keeps polling.
            View v = rv.getLayoutManager().findViewByPosition(i);
            out.add(v == null ? null : ((TextView) v.findViewById(R.id.tvUsername)).getText().toString());
        }
        return out;
    }

    /** A tap past the fast-click guard, whose last time may be left from an earlier test in this sandbox. */
    private static void tap(Activity a, int id) {
        XVUtils.isFastClick();
        // Advancing the main looper's clock by a second after the guard's call makes the click
        // come a full second of looper time later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    @Test
    public void listsOthersButNotMeNorBlocked() throws Exception {
        TestServer.User me = user("Me", "1", "1990-01-01");
        user("Ann", "2", "1995-05-05");
        user("Bea", "2", "1995-05-05");
        TestServer.User cat = user("Cat", "2", "1995-05-05");
        // Me blocks Cat, so the expected list leaves out both Me and Cat.
        TestServer.post(me.token, XApi.API_PROFILE_BLOCK, XFields.F_BLOCKED_PROFILE_ID, String.valueOf(cat.id));
        openSearchTab(me);
        // Bea, registered after Ann, is expected first.
        TestServer.await(() -> names().equals(Arrays.asList("Bea", "Ann")));
    }

    @Test
    public void genderAndAgeFilterNarrowsList() throws Exception {
        TestServer.User me = user("Me", "1", "1990-01-01");
        user("Yana", "2", "2000-01-01");
        user("Olga", "2", "1975-01-01");
        user("Oleg", "1", "1975-01-01");
        openSearchTab(me);
        // Before filtering, all three of the test's other users are listed.
        TestServer.await(() -> names().equals(Arrays.asList("Oleg", "Olga", "Yana")));

        tap(main, R.id.btnFilter);
        // Robolectric only records the started activity, so the intent is checked and then used to
        // build FilterActivityApp by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivityApp.class.getName(), intent.getComponent().getClassName());
        FilterActivityApp filter = Robolectric.buildActivity(FilterActivityApp.class, intent).setup().get();
        ((AgeRangeSeekBar) filter.findViewById(R.id.mRangeSeekBar)).setMinStartValue(40).setMaxStartValue(60).apply();
        // Waiting for isFinishing shows that Done went through and closed the filter screen before
        // the grid is checked again.
        tap(filter, R.id.btnDone);
        TestServer.await(filter::isFinishing);
        // The saved filters now reach beyond the test's country, so only the test's own users are checked.
        TestServer.await(() -> names().contains("Olga") && !names().contains("Yana") && !names().contains("Oleg"));
    }

    @Test
    public void sortChangesOrderAndLabel() throws Exception {
        TestServer.User me = user("Me", "1", "1990-01-01");
        TestServer.User ann = user("Ann", "2", "1995-05-05");
        user("Bea", "2", "1995-05-05");
        user("Cat", "2", "1995-05-05");
        // Logging Ann in again after all three have registered gives her the latest login, so she
        // leads the default last-login order ahead of Cat and Bea.
        TestServer.login(ann.email, ann.password);
        openSearchTab(me);
        TextView label = main.findViewById(R.id.btnSortBy);
        TestServer.await(() -> names().equals(Arrays.asList("Ann", "Cat", "Bea")));
        assertEquals(main.getString(R.string.label_last_login), label.getText().toString());

        // The first tap only opens the sort menu; choosing newest must close it again, as the last
        // check shows.
        tap(main, R.id.btnSortBy);
        assertEquals(View.VISIBLE, main.findViewById(R.id.lytSortBy).getVisibility());
        tap(main, R.id.btnSortNewest);
        // Newest order is the reverse of registration order: Cat, Bea, Ann.
        TestServer.await(() -> names().equals(Arrays.asList("Cat", "Bea", "Ann")));
        assertEquals(main.getString(R.string.label_newest), label.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.lytSortBy).getVisibility());
    }

    @Test
    public void boostWithNoneLeftOpensBoostDialog() throws Exception {
        // A fresh user owns no boosts, so the boost button is expected to lead to the purchase
        // dialog.
        openSearchTab(user("Me", "1", "1990-01-01"));
        tap(main, R.id.btnBoost);
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("BoostDialog") != null);
    }

    @Test
    public void boostAnswerAfterLeavingIsDropped() throws Exception {
        openSearchTab(user("Me", "1", "1990-01-01"));
        tap(main, R.id.btnBoost);
        // The activity is torn down right after the boost request goes out, so its answer arrives
        // with no live activity to show a dialog on.
        mainController.pause().stop().destroy();
        // The local server answers within these 2 s; the answer must not crash the app.
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 100 ms real sleep give about 2 s, while main-looper tasks keep
            // running so the late answer is delivered during the loop.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        // Even after the answer has been handled, no BoostDialog may have been added to the
        // destroyed activity.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("BoostDialog"));
    }

    @Test
    public void failedDistanceLookupKeepsPickedRegion() throws Exception {
        openSearchTab(user("Me", "1", "1990-01-01"));
        // A cached _hk_gold value of 1 lets the distance drag below take its gold path.
        XApp.getInstance().cacheUser("_hk_gold", "1");
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        tap(main, R.id.btnFilter);
        FilterActivityApp filter = Robolectric.buildActivity(FilterActivityApp.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        LocationBean texas = new LocationBean();
        texas.setCountryCode("6252001");
        texas.setCountryName("United States");
        texas.setRegionCode("4736286");
        texas.setStateName("Texas");
        // The region pick reaches the filter screen through the event bus; the label must then
        // show the state followed by the country.
        XEventBus.getInstance().post(new OnRegionPickedEvent(texas, false));
        TextView region = filter.findViewById(R.id.tvRegion);
        TestServer.await(() -> "Texas, United States".equals(region.getText().toString()));

        // A gold drag of the distance bar starts the lookup, which times out after 30 s.
        IndicatorSeekBar distance = filter.findViewById(R.id.isbDistance);
        // Calling the tracking callbacks directly stands in for a drag of the bar, without any
        // touch events.
        filter.onStartTrackingTouch(distance);
        filter.onStopTrackingTouch(distance);
        // Idling 31 s of looper time goes past the lookup's 30 s timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // Any progress dialog shown during the lookup must be closed once the timeout has passed.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof XProgressDialog) assertFalse("loading stays", d.isShowing());
        }
        assertEquals("Texas, United States", region.getText().toString());
        tap(filter, R.id.btnDone);
        TestServer.await(filter::isFinishing);
        // The failed lookup must not replace the picked region: the saved filter state is still
        // the picked region code.
        assertEquals("4736286", XApp.getInstance().getCachedUser().getFilterState());
    }
}
