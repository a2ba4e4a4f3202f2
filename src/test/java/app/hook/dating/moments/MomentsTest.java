package app.hook.dating.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.moments.NoticesActivity;
import x.dating.moments.UserPostsActivity;

/**
 * Moments: tab 0, publish, details, notices and a user's posts against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    private final String tag = " " + System.nanoTime();

    private static TestServer.User user(String name) {
        TestServer.url();
        return TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name);
    }

    private String publish(TestServer.User u, String text) {
        return TestServer.post(u.token, XApi.API_MOMENT_PUBLISH, XFields.F_CONTENT, text + tag)
                .getAsJsonObject("res").get("id").getAsString();
    }

    private static void signIn(TestServer.User me) throws Exception {
        Field last = XVUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes()));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static MainActivityApp openMoments(TestServer.User me) throws Exception {
        signIn(me);
        return open(MainActivityApp.class, new Intent().putExtra("extra_target_menu_item", 0));
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The list row showing text (index -1: the top row), or null. */
    private View row(Activity a, String text, int index) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ((text + tag).equals(text(row, R.id.tvContent)) && (index < 0 || list.getChildAdapterPosition(row) == index)) return row;
        }
        return null;
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void publishedMomentTopsTheList() throws Exception {
        TestServer.User me = user("Ann");
        publish(me, "older");
        MainActivityApp main = openMoments(me);
        TestServer.await(() -> row(main, "older", 0) != null);

        tap(main.findViewById(R.id.btnPublish));
        PublishActivityApp publish = open(PublishActivityApp.class, shadowOf(main).getNextStartedActivity());
        ((TextView) publish.findViewById(R.id.etContent)).setText("hello" + tag);
        tap(publish.findViewById(R.id.btnPost));
        TestServer.await(() -> publish.isFinishing() && row(main, "hello", 0) != null);
    }

    @Test
    public void voteAndCommentReachTheAuthorsNotices() throws Exception {
        TestServer.User ann = user("Ann");
        publish(ann, "mine");
        MainActivityApp main = openMoments(user("Bob"));
        TestServer.await(() -> row(main, "mine", -1) != null);
        View row = row(main, "mine", -1);
        tap(row.findViewById(R.id.tvVote));
        TestServer.await(() -> "1".equals(text(row, R.id.tvVote)));

        tap(row.findViewById(R.id.tvComment));
        DetailsActivityApp details = open(DetailsActivityApp.class, shadowOf(main).getNextStartedActivity());
        ((TextView) details.findViewById(R.id.etComment)).setText("nice");
        tap(details.findViewById(R.id.btnSend));
        TestServer.await(() -> "Bob: nice".equals(text(details.getWindow().getDecorView(), R.id.tvComments)));
        TestServer.await(() -> text(row, R.id.tvComment).startsWith("1 "));

        signIn(ann);
        ListView notices = open(NoticesActivity.class, null).findViewById(R.id.lvNotices);
        TestServer.await(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getCount());
        assertEquals("Bob commented on your moment: nice", notices.getItemAtPosition(0));
        assertEquals("Bob liked your moment", notices.getItemAtPosition(1));
    }

    @Test
    public void deletedMomentLeavesTheList() throws Exception {
        TestServer.User me = user("Ann");
        publish(me, "bye");
        MainActivityApp main = openMoments(me);
        TestServer.await(() -> row(main, "bye", -1) != null);

        tap(row(main, "bye", -1).findViewById(R.id.btnDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestServer.await(() -> row(main, "bye", -1) == null);
        assertEquals(0, TestServer.get(me.token, XApi.API_MOMENT_GET_MOMENTS,
                XFields.F_PROFILE_ID, String.valueOf(me.id)).getAsJsonArray("res").size());
    }

    @Test
    public void userPostsListOnlyThatUser() throws Exception {
        TestServer.User ann = user("Ann");
        TestServer.User bob = user("Bob");
        publish(ann, "a1");
        publish(bob, "b1");
        publish(ann, "a2");
        signIn(bob);
        UserPostsActivity posts = open(UserPostsActivity.class, new Intent()
                .putExtra("extra_target_id", ann.id).putExtra("extra_page_title", "Ann"));
        TestServer.await(() -> row(posts, "a1", 1) != null);
        assertEquals(2, ((RecyclerView) posts.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, posts.findViewById(R.id.lytTopBar).getVisibility());
    }

    @Test
    public void noticeOpensDetailsWithComments() throws Exception {
        TestServer.User ann = user("Ann");
        String id = publish(ann, "pic");
        TestServer.post(user("Bob").token, XApi.API_MOMENT_COMMENT.replace("{id}", id), XFields.F_COMMENTS, "hi");
        signIn(ann);
        NoticesActivity notices = open(NoticesActivity.class, null);
        ListView list = notices.findViewById(R.id.lvNotices);
        TestServer.await(() -> list.getAdapter() != null);

        list.performItemClick(null, 0, 0);
        View details = open(DetailsActivityApp.class, shadowOf(notices).getNextStartedActivity()).getWindow().getDecorView();
        TestServer.await(() -> "Bob: hi".equals(text(details, R.id.tvComments)) && ("pic" + tag).equals(text(details, R.id.tvContent)));
    }
}
