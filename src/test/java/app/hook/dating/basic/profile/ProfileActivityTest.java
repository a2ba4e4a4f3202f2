/*
 * Opens ProfileActivityApp on a newly registered member named Ann and checks the effects on
 * TestServer. Viewing the profile counts as a visit, liking someone who has already liked you back
 * shows the match dialog, and the more menu blocks and then unblocks. open registers the other
 * member and stores them in other, which later checks read. Each test therefore calls SignedIn.as,
 * then open, then await before it touches the screen.
 */
package app.hook.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hook.dating.R;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;

/**
 * Another member's profile: opening it records my visit; liking someone who liked me shows the
 * match dialog; the more menu blocks and unblocks them.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    /**
     * Set by open; it is the member whose profile is shown, and its token reads that member's side
     * of the server.
     */
    private TestServer.User other;

    private ProfileActivityApp open() {
        TestServer.url();
        other = TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, "Ann", XFields.F_GENDER, "1");
        // The profile screen takes the member to show from the "extra_user_id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivityApp.class).putExtra("extra_user_id", other.id);
        return Robolectric.buildActivity(ProfileActivityApp.class, intent).setup().get();
    }

    private static void await(ProfileActivityApp activity) {
        TextView name = activity.findViewById(R.id.tvUsername);
        // The name appears only after the profile has loaded from the server, so waiting on it
        // puts every later check after that load.
        TestServer.await(() -> "Ann".equals(name.getText().toString()));
    }

    @Test
    public void likeAMatchShowsTheMatchDialog() {
        TestServer.User me = SignedIn.as("Liker");
        ProfileActivityApp activity = open();
        // Ann likes the signed-in user after the screen has opened, so the later tap on btnLike
        // makes the like mutual.
        TestServer.post(other.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, String.valueOf(me.id));
        await(activity);
        // Ann's notice data counts one new visitor, the visit recorded when her profile was
        // opened.
        assertEquals(1, TestServer.get(other.token, XApi.API_PROFILE_GET_NOTICE).getAsJsonObject("res")
                .get("newVisitors").getAsInt());

        SignedIn.tap(activity.findViewById(R.id.btnLike));
        TestServer.await(() -> activity.getSupportFragmentManager().findFragmentByTag("MatchDialog") != null);
        // Details fetched with the viewer's token report likedByMe as 1.
        assertEquals(1, SignedIn.profile(me, other.id).get("likedByMe").getAsInt());
    }

    /**
     * The same btnBlock item blocks a member who is not blocked and unblocks one who is, so
     * calling this twice toggles the block off again.
     */
    private void blockMenu(ProfileActivityApp activity) {
        SignedIn.tap(activity.findViewById(R.id.btnMore));
        // tap idles the main looper after the click, so the dialog fragment is already attached
        // when it is looked up here.
        DialogFragment more = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ReportMoreDialog");
        more.getDialog().findViewById(R.id.btnBlock).performClick();
    }

    @Test
    public void blockAndUnblock() {
        TestServer.User me = SignedIn.as("Blocker");
        ProfileActivityApp activity = open();
        await(activity);
        View tips = activity.findViewById(R.id.tvBlockedTips);

        blockMenu(activity);
        TestServer.await(() -> tips.getVisibility() == View.VISIBLE);
        assertEquals(1, SignedIn.profile(me, other.id).get("blockedByMe").getAsInt());
        // While the member is blocked, the like button is disabled.
        assertFalse(activity.findViewById(R.id.btnLike).isEnabled());

        blockMenu(activity);
        TestServer.await(() -> tips.getVisibility() == View.GONE);
        assertEquals(0, SignedIn.profile(me, other.id).get("blockedByMe").getAsInt());
        // After unblocking, the message button is enabled again.
        assertTrue(activity.findViewById(R.id.btnMessage).isEnabled());
    }
}
