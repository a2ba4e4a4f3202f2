/*
 * Drives the card stack of the swipe tab with users seeded on the shared server. Each test
 * registers users under the country id in area, saves that id as the viewer's country filter,
 * signs in through the cached login answer and opens the main screen on menu item 4. Helpers read
 * the top card through the top position of CardsStackLayoutManager and tap views between
 * one-second looper idles. Results are checked against both the screen (the deck, its layouts and
 * any started activities) and the server's likes, matched and swipe lists, fetched with
 * TestServer.get.
 */
package app.hook.dating.swipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.swipe.dialog.ContactsMatchDialog;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.api.model.PhotoBean;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.app.XApp;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.adaper.StackCardAdapter;
import x.dating.thd.cardstackview.CardsStackLayoutManager;

/**
 * The swipe tab (tab 4 of the main screen) against the replacement server. Each test keeps its users in a
 * country of its own and filters the signed-in user to it, so the deck holds only the test's users.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeFragmentAppTest {

    /**
     * System.nanoTime gives each test instance a different value, so each test gets its own
     * country id string.
     */
    private final String area = String.valueOf(System.nanoTime());
    private MainActivityApp main;

    /**
     * Gender defaults to 2; only Bob in the filter test is registered with 1.
     */
    private TestServer.User user(String name) {
        return user(name, "2");
    }

    private TestServer.User user(String name, String gender) {
        TestServer.url();
        return TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name,
                XFields.F_GENDER, gender, XFields.F_BIRTHDAY, "1995-05-05", XFields.F_COUNTRY_GEO_NAME_ID, area);
    }

    /** Signs the app in as me the way sign-in does (the server's login answer is cached), then opens tab 4. */
    private void openSwipeTab(TestServer.User me) throws Exception {
        // The fast-click guard's timestamp outlives the test while the clock starts over.
        Field last = XVUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        // Half of Long.MIN_VALUE keeps now minus this value inside long range, where now minus
        // Long.MIN_VALUE itself would overflow to a negative gap; any clock time up to about
        // 4.6e18 then gives a huge positive gap.
        last.setLong(null, Long.MIN_VALUE / 2);
        // The country filter is saved before logging in, so the login answer cached next is taken
        // after the change.
        TestServer.post(me.token, XApi.API_PROFILE_UPDATE, XFields.F_FILTER_COUNTRY, area);
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
        // The activity is built after the user is cached; menu item 4 selects the swipe tab.
        main = Robolectric.buildActivity(MainActivityApp.class,
                new Intent().putExtra("extra_target_menu_item", 4)).setup().get();
    }

    private RecyclerView cards() {
        return main.findViewById(R.id.mCardsView);
    }

    /** The title on the top card once the stack shows it. */
    private String topTitle() {
        // Null comes back while the top position has no laid-out view, or while that view has no
        // title.
        View top = cards().getLayoutManager().findViewByPosition(top());
        TextView title = top == null ? null : top.findViewById(R.id.tvTitle);
        return title == null ? null : title.getText().toString();
    }

    private int top() {
        return ((CardsStackLayoutManager) cards().getLayoutManager()).getTopPosition();
    }

    private void awaitTop(String name) {
        // name.equals accepts a null title, so awaitTop keeps polling until the top card is drawn.
        TestServer.await(() -> name.equals(topTitle()));
    }

    /** A tap past the fast-click guard; the card animation then runs to its end. */
    private void tap(int id) {
        tap(main.findViewById(id));
    }

    private static void tap(View view) {
        // Idling before the click lets earlier work settle; idling after it lets the card
        // animation and any follow-up tasks run to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static boolean listed(TestServer.User viewer, String path, long id) {
        // Only the first page, of up to 100 entries, is searched for the id.
        for (JsonElement e : TestServer.get(viewer.token, path, XFields.F_PAGE_SIZE, "100").getAsJsonArray("res")) {
            if (e.getAsJsonObject().get("id").getAsLong() == id) return true;
        }
        return false;
    }

    @Test
    public void loadsCardsOfOtherUsers() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        user("Ann");
        user("Bea");
        openSwipeTab(me);
        // Bea, registered last, is expected on top, and the deck holds just the two other users,
        // not the viewer.
        awaitTop("Bea");
        assertEquals(2, cards().getAdapter().getItemCount());
        // Once cards are shown, the scanning layout is hidden and the bottom button bar is
        // visible.
        assertEquals(View.GONE, main.findViewById(R.id.mCardScanningLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.mBottomLayout).getVisibility());
    }

    @Test
    public void likeIsRecordedAndLikeBackShowsMatch() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        TestServer.User ann = user("Ann");
        TestServer.User bea = user("Bea");
        // Ann likes Me beforehand, so liking Ann later makes a mutual like, while liking Bea does
        // not.
        TestServer.post(ann.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, String.valueOf(me.id));
        openSwipeTab(me);
        awaitTop("Bea");

        tap(R.id.btnLike);
        // The like on Bea must reach the server's likes list but open no match dialog.
        TestServer.await(() -> listed(me, XApi.API_CONTACTS_GET_MY_LIKES_LIST, bea.id));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MatchDialog"));
        awaitTop("Ann");

        tap(R.id.btnLike);
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("MatchDialog") != null);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("MatchDialog");
        assertEquals(ContactsMatchDialog.class, dialog.getClass());
        // The match shows up in the server's matched list as well.
        assertTrue(listed(me, XApi.API_CONTACTS_GET_MATCHED_LIST, ann.id));
        // closed at once: the rate prompt still comes, on the screen beneath
        tap(dialog.getView().findViewById(R.id.btnKeepSwiping));
        // Three seconds of looper time are given for the rate prompt to appear after the match
        // dialog is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("RateUsDialog"));
    }

    @Test
    public void dislikeMovesOn() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        user("Ann");
        TestServer.User bea = user("Bea");
        openSwipeTab(me);
        awaitTop("Bea");

        tap(R.id.btnDislike);
        awaitTop("Ann");
        // A disliked card is no longer offered in the server's swipe list.
        TestServer.await(() -> !listed(me, XApi.API_SWIPE_GET_LIST, bea.id));
    }

    @Test
    public void undoOpensBillingForNonGold() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        user("Ann");
        user("Bea");
        openSwipeTab(me);
        awaitTop("Bea");
        tap(R.id.btnDislike);
        awaitTop("Ann");

        tap(R.id.btnUndo);
        // Without gold, undo starts the billing screen instead of rewinding, so Ann stays on top.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("app.hook.dating.billing.BillingActivityApp", started.getComponent().getClassName());
        assertEquals("Ann", topTitle());
    }

    @Test
    public void undoRewindsForGold() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        // A random token keeps this purchase apart from others in the server data that lasts for
        // the whole JVM.
        String token = "swipe-" + UUID.randomUUID();
        TestServer.markPurchaseValid(token);
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", token);
        purchase.addProperty("productId", "sku_1m");
        purchase.addProperty("purchaseToken", token);
        // Verifying a valid sku_1m purchase straight on the server gives Me gold before the app
        // signs in.
        TestServer.post(me.token, XApi.API_PAYMENT_GOOGLE_VERIFY, XFields.F_PURCHASE_JSON, purchase.toString());
        user("Ann");
        TestServer.User bea = user("Bea");
        openSwipeTab(me);
        awaitTop("Bea");
        tap(R.id.btnDislike);
        awaitTop("Ann");

        tap(R.id.btnUndo);
        // The rewind brings Bea back on top without starting any activity, and the server lists
        // her in the swipe list again.
        awaitTop("Bea");
        assertNull(shadowOf(main).getNextStartedActivity());
        TestServer.await(() -> listed(me, XApi.API_SWIPE_GET_LIST, bea.id));
    }

    @Test
    public void noMainPhotoSeesLockedCardFirst() throws Exception {
        TestServer.User me = user("Me");
        user("Ann");
        openSwipeTab(me);
        // With no main photo, the deck holds a locked card in front of Ann, two items in all, and
        // the locked card has no avatar view.
        TestServer.await(() -> cards().getChildCount() > 0);
        assertEquals(2, cards().getAdapter().getItemCount());
        assertEquals(StackCardAdapter.ITEM_TYPE_LOCKED, cards().getAdapter().getItemViewType(top()));
        View locked = cards().getLayoutManager().findViewByPosition(top());
        assertNull(locked.findViewById(R.id.sdvAvatar));

        // An upload from the locked card unlocks the deck and the locked card leaves.
        PhotoBean photo = new PhotoBean();
        photo.setImageUrl("http://127.0.0.1/p.jpg");
        // Posting the upload event is what removes the locked card, so Ann then becomes the top
        // card.
        XEventBus.getInstance().post(new PhotoUploadSuccessEvent(1, Collections.singletonList(photo)));
        awaitTop("Ann");
    }

    @Test
    public void runningOutShowsTerminatedThenEmpty() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        user("Ann");
        openSwipeTab(me);
        awaitTop("Ann");

        tap(R.id.btnDislike);
        // Passing the only card shows the terminated layout and hides both the card layout and the
        // bottom layout.
        TestServer.await(() -> main.findViewById(R.id.mTerminatedLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.mCardLayout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.mBottomLayout).getVisibility());

        // Starting again loads the deck anew; the passed user is not in it.
        tap(R.id.btnStart);
        // The reload finds no one, so the empty layout appears with the empty-swipe tip in
        // tvLabel.
        TestServer.await(() -> main.findViewById(R.id.mEmptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.tips_swipe_list_empty),
                ((TextView) main.findViewById(R.id.tvLabel)).getText().toString());
    }

    @Test
    public void filtersAreSavedAndAppliedToNextLoad() throws Exception {
        TestServer.User me = user("Me");
        TestServer.addMainPhoto(me);
        user("Ann");
        user("Bob", "1");
        openSwipeTab(me);
        // Bob, registered after Ann, is on top before filtering.
        awaitTop("Bob");

        tap(R.id.btnFilter);
        SwipeFiltersActivity filters = Robolectric.buildActivity(SwipeFiltersActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // the age bar stops at the app's youngest age
        View ages = filters.findViewById(R.id.mRangeSeekBar);
        // One touch stream shares a single down time: down at x=1, a move to x=0, then up at x=0,
        // dragging to the bar's left edge.
        long t = SystemClock.uptimeMillis();
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, 1, 0));
        ages.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 1, 0));
        assertEquals(XVUtils.getInteger(R.integer.app_default_min_age) + "",
                ((TextView) filters.findViewById(R.id.tvMinAge)).getText().toString());
        tap(filters.findViewById(R.id.tvGender));
        Dialog picker = ((DialogFragment) filters.getSupportFragmentManager().findFragmentByTag("XPickerDialog"))
                .requireDialog();
        ListView options = picker.findViewById(R.id.lvOptions);
        // Only option 1 is left checked; OK applies it, and it is saved as filter gender 2, the
        // value Ann has and Bob lacks.
        for (int i = 0; i < options.getCount(); i++) options.setItemChecked(i, i == 1);
        tap(picker.findViewById(R.id.btnOk));
        tap(filters.findViewById(R.id.btnDone));
        TestServer.await(filters::isFinishing);
        assertEquals("2", XApp.getInstance().getCachedUser().getFilterGender());

        awaitTop("Ann");
        // The next load holds only Ann, one card, since Bob no longer matches the saved gender
        // filter.
        assertEquals(1, cards().getAdapter().getItemCount());
    }
}
