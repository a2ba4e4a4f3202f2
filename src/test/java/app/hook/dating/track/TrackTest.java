/*
 * Drives the likes and visitors screens end to end against a TestServer backend under Robolectric.
 * Each test registers two fresh users through user, has the second one act on the first through
 * the server API (a like, or a profile view), and then signs the first one in with signIn. In both
 * tests signIn runs before the activity is built, so the cached user already exists when the
 * screen starts. firstRow and text then read the first RecyclerView row once the list has
 * children.
 */
package app.hook.dating.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.track.LikesActivity;
import x.dating.track.VisitorsActivity;

/**
 * The likes and visitors screens of a non-gold user, signed in as SwipeFragmentAppTest does.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackTest {

    /**
     * Calls TestServer.url() before registering, then registers with an email from
     * TestServer.newEmail() and the password "secret1". signIn later reads that password back from
     * the returned user.
     */
    private static TestServer.User user(String name) {
        TestServer.url();
        return TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name);
    }

    /**
     * Logs in through XClient.login with the email and the password Base64-encoded from its UTF-8
     * bytes, then caches the login result with SignUtils. Calling it again replaces the cached
     * copy with a fresh login result.
     */
    private static void signIn(TestServer.User me) throws Exception {
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
    }

    /**
     * Waits until the activity has an mRecyclerView with at least one child, then looks the list
     * up again and returns child 0. The null check covers the time before the layout is inflated.
     */
    private static View firstRow(Activity a) {
        TestServer.await(() -> {
            RecyclerView list = a.findViewById(R.id.mRecyclerView);
            return list != null && list.getChildCount() > 0;
        });
        return ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getChildAt(0);
    }

    /**
     * Casts the view with this id to TextView, so the id must name a TextView inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void likedMeIsBlurredAndLikeBackMatches() throws Exception {
        TestServer.User ann = user("Ann");
        TestServer.User bob = user("Bob");
        TestServer.addMainPhoto(bob);
        // Bob, who now has a main photo, likes Ann with his own token before Ann signs in, so Bob
        // becomes the first row of Ann's list.
        TestServer.post(bob.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, String.valueOf(ann.id));
        signIn(ann);
        LikesActivity likes = Robolectric.buildActivity(LikesActivity.class).setup().get();

        View row = firstRow(likes);
        assertEquals("Bob", text(row, R.id.tvUsername));
        // The blur check reads the text of the avatar controller's toString, so it depends on that
        // text containing "Blur".
        assertTrue(String.valueOf(((SimpleDraweeView) row.findViewById(R.id.ivAvatar)).getController()).contains("Blur"));

        // After a verified gold purchase and the upgrade event the page is built again without the blur.
        TestServer.markPurchaseValid("track-" + ann.id);
        // The order id and purchase token repeat the string just passed to markPurchaseValid,
        // which ties this verify request to that mark.
        JsonObject purchase = new JsonObject();
        purchase.addProperty("orderId", "track-" + ann.id);
        purchase.addProperty("productId", "sku_1m");
        purchase.addProperty("purchaseToken", "track-" + ann.id);
        TestServer.post(ann.token, XApi.API_PAYMENT_GOOGLE_VERIFY, XFields.F_PURCHASE_JSON, purchase.toString());
        signIn(ann);
        // Keeps the current list view so the wait below can spot the rebuild: a different
        // mRecyclerView instance means the page was built again.
        View blurred = likes.findViewById(R.id.mRecyclerView);
        XEventBus.getInstance().post(new UserUpgradeEvent(1));
        TestServer.await(() -> likes.findViewById(R.id.mRecyclerView) != blurred);
        row = firstRow(likes);
        assertFalse(String.valueOf(((SimpleDraweeView) row.findViewById(R.id.ivAvatar)).getController()).contains("Blur"));
        // Bob already liked Ann, so tapping the row's action button makes the like mutual, and the
        // MatchDialog fragment is expected.
        row.findViewById(R.id.btnAction).performClick();
        TestServer.await(() -> likes.getSupportFragmentManager().findFragmentByTag("MatchDialog") != null);

        // Uses the same new-instance check for the tab switch: the test clicks child 4 of lytTabs,
        // waits for a new list, and expects Bob to be first again.
        View likedMe = likes.findViewById(R.id.mRecyclerView);
        ((ViewGroup) likes.findViewById(R.id.lytTabs)).getChildAt(4).performClick();
        TestServer.await(() -> likes.findViewById(R.id.mRecyclerView) != likedMe);
        assertEquals("Bob", text(firstRow(likes), R.id.tvUsername));
    }

    @Test
    public void visitorIsTaggedAndDeleted() throws Exception {
        TestServer.User ann = user("Ann");
        TestServer.User bob = user("Bob");
        // Bob fetching Ann's profile details is what puts him on Ann's visitor list.
        TestServer.get(bob.token, XApi.API_PROFILE_GET_DETAILS.replace("{id}", String.valueOf(ann.id)));
        signIn(ann);
        VisitorsActivity visitors = Robolectric.buildActivity(VisitorsActivity.class).setup().get();

        View row = firstRow(visitors);
        assertEquals("Bob", text(row, R.id.tvUsername));
        // A new visitor row shows the pending label in tvTag, and that view must be visible.
        assertEquals(visitors.getString(R.string.label_pending), text(row, R.id.tvTag));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvTag).getVisibility());
        // Deleting through the action button must empty the adapter and also the server list,
        // which is checked with Ann's token by asking for the visitors list and expecting an empty
        // res array.
        row.findViewById(R.id.btnAction).performClick();
        TestServer.await(() -> ((RecyclerView) visitors.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount() == 0);
        assertEquals(0, TestServer.get(ann.token, XApi.API_CONTACTS_GET_VISITORS_LIST).getAsJsonArray("res").size());
    }
}
