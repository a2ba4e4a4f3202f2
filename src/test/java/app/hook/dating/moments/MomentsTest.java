/*
 * Tests moments against TestServer: publishing, voting, commenting, deleting, notices and one
 * user's post list. Every text that this instance publishes or types gets tag as a suffix, a space
 * and System.nanoTime() from when the instance was created. row matches list rows on text plus
 * that suffix, so rows from other tests on the same server don't match. openMoments opens
 * MainActivityApp on menu item 0, and top checks that a row sits at adapter position 0. Lists fill
 * only after server responses, so checks wait with TestServer.await.
 */
package app.hook.dating.moments;

import static app.hook.dating.basic.profile.SignedIn.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.basic.profile.SignedIn;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.moments.NoticesActivity;
import x.dating.moments.UserPostsActivity;

@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own suffix.
     */
    private final String tag = " " + System.nanoTime();

    private void publish(TestServer.User u, String text) {
        TestServer.post(u.token, XApi.API_MOMENT_PUBLISH, XFields.F_CONTENT, text + tag);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static MainActivityApp openMoments() {
        return open(MainActivityApp.class, new Intent().putExtra("extra_target_menu_item", 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks only at attached children, so a row outside the laid-out area is not found; returns
     * null when nothing matches.
     */
    private View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if ((text + tag).equals(text(list.getChildAt(i), R.id.tvContent))) return list.getChildAt(i);
        }
        return null;
    }

    private boolean top(Activity a, String text) {
        View row = row(a, text);
        // getChildAdapterPosition gives the row's position in the adapter, so 0 means first in the
        // whole list, not just first on screen.
        return row != null && ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getChildAdapterPosition(row) == 0;
    }

    @Test
    public void publishedMomentTopsTheList() {
        publish(SignedIn.as("Ann"), "older");
        MainActivityApp main = openMoments();
        // Waits for the older moment to be at the top first, so the new one taking its place can
        // be seen.
        TestServer.await(() -> top(main, "older"));
        tap(main.findViewById(R.id.btnPublish));
        PublishActivityApp publish = open(PublishActivityApp.class, shadowOf(main).getNextStartedActivity());
        ((TextView) publish.findViewById(R.id.etContent)).setText("hello" + tag);
        tap(publish.findViewById(R.id.btnPost));
        // Publishing finishes the screen, and the new moment tops the main list, which was never
        // reopened.
        TestServer.await(() -> publish.isFinishing() && top(main, "hello"));
    }

    @Test
    public void voteAndCommentReachTheAuthorsNoticesAndDetails() {
        TestServer.User ann = SignedIn.as("Ann");
        publish(ann, "mine");
        // Switches the cached user to Bob, who votes on Ann's moment and comments on it.
        SignedIn.as("Bob");
        MainActivityApp main = openMoments();
        TestServer.await(() -> row(main, "mine") != null);
        View row = row(main, "mine");
        tap(row.findViewById(R.id.tvVote));
        // The vote count on the row becomes 1.
        TestServer.await(() -> "1".equals(text(row, R.id.tvVote)));
        tap(row.findViewById(R.id.tvComment));
        Activity details = open(DetailsActivityApp.class, shadowOf(main).getNextStartedActivity());
        ((TextView) details.findViewById(R.id.etComment)).setText("nice");
        tap(details.findViewById(R.id.btnSend));
        // The details page shows comments as name, colon and text, and the row's comment count
        // text starts with "1 ".
        TestServer.await(() -> "Bob: nice".equals(text(details.getWindow().getDecorView(), R.id.tvComments))
                && text(row, R.id.tvComment).startsWith("1 "));

        CUserBean author = new CUserBean();
        author.setId(ann.id);
        author.setToken(ann.token);
        // Ann is cached with only id and token, so NoticesActivity loads her notices.
        XApp.getInstance().cacheUser(author);
        Activity notices = open(NoticesActivity.class, null);
        ListView list = notices.findViewById(R.id.lvNotices);
        TestServer.await(() -> list.getAdapter() != null);
        // Two notices, and the comment, which came after the vote, is listed first.
        assertEquals(2, list.getCount());
        assertEquals("Bob commented on your moment: nice", list.getItemAtPosition(0));
        assertEquals("Bob liked your moment", list.getItemAtPosition(1));
        // Clicking the first notice starts the moment's details, which show the comment and the
        // moment's text.
        list.performItemClick(null, 0, 0);
        View pulled = open(DetailsActivityApp.class, shadowOf(notices).getNextStartedActivity()).getWindow().getDecorView();
        TestServer.await(() -> "Bob: nice".equals(text(pulled, R.id.tvComments)) && ("mine" + tag).equals(text(pulled, R.id.tvContent)));
    }

    @Test
    public void deletedMomentLeavesTheList() {
        TestServer.User me = SignedIn.as("Ann");
        publish(me, "bye");
        MainActivityApp main = openMoments();
        TestServer.await(() -> row(main, "bye") != null);
        tap(row(main, "bye").findViewById(R.id.btnDelete));
        // Confirms the delete dialog.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestServer.await(() -> row(main, "bye") == null);
        // Ann was newly registered with one moment, so zero moments for her id means it is gone
        // from the server too.
        assertEquals(0, TestServer.get(me.token, XApi.API_MOMENT_GET_MOMENTS,
                XFields.F_PROFILE_ID, me.id + "").getAsJsonArray("res").size());
    }

    @Test
    public void userPostsListOnlyThatUser() {
        TestServer.User ann = SignedIn.as("Ann");
        publish(ann, "a1");
        publish(SignedIn.as("Bob"), "b1");
        publish(ann, "a2");
        // Opens Ann's posts by "extra_target_id"; Bob's b1, published between a1 and a2, must not
        // be listed.
        Activity posts = open(UserPostsActivity.class, new Intent().putExtra("extra_target_id", ann.id));
        TestServer.await(() -> top(posts, "a2") && row(posts, "a1") != null);
        // The adapter holds exactly two items, Ann's two moments, with a2, the latest, at the top.
        assertEquals(2, ((RecyclerView) posts.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }
}
