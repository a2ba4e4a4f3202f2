package app.hook.dating.moments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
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
 * Moments (tab 0, publish, details, notices, a user's posts) against the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    private final String tag = " " + System.nanoTime();

    private static TestServer.User user(String name) {
        TestServer.url();
        return TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name,
                XFields.F_GENDER, "2", XFields.F_BIRTHDAY, "1995-05-05");
    }

    private static String publish(TestServer.User u, String text) {
        return TestServer.post(u.token, XApi.API_MOMENT_PUBLISH, XFields.F_CONTENT, text)
                .getAsJsonObject("res").get("id").getAsString();
    }

    private static void signIn(TestServer.User me) throws Exception {
        Field last = XVUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
    }

    private static MainActivityApp openMoments(TestServer.User me) throws Exception {
        signIn(me);
        return Robolectric.buildActivity(MainActivityApp.class,
                new Intent().putExtra("extra_target_menu_item", 0)).setup().get();
    }

    private static View row(Activity a, String text) {
        RecyclerView list = a.findViewById(R.id.mRecyclerView);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tvContent);
            if (text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        return null;
    }

    private static String topText(Activity a) {
        View top = ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getLayoutManager().findViewByPosition(0);
        return top == null ? null : ((TextView) top.findViewById(R.id.tvContent)).getText().toString();
    }

    private static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    @Test
    public void publishedMomentTopsTheList() throws Exception {
        TestServer.User me = user("Ann");
        publish(me, "older" + tag);
        MainActivityApp main = openMoments(me);
        TestServer.await(() -> ("older" + tag).equals(topText(main)));

        tap(main.findViewById(R.id.btnPublish));
        PublishActivityApp publish = next(main, PublishActivityApp.class);
        ((EditText) publish.findViewById(R.id.etContent)).setText("hello" + tag);
        tap(publish.findViewById(R.id.btnPost));
        TestServer.await(publish::isFinishing);
        TestServer.await(() -> ("hello" + tag).equals(topText(main)));
    }

    @Test
    public void voteAndCommentReachAuthorsNotices() throws Exception {
        TestServer.User ann = user("Ann");
        publish(ann, "mine" + tag);
        MainActivityApp main = openMoments(user("Bob"));
        TestServer.await(() -> row(main, "mine" + tag) != null);
        View row = row(main, "mine" + tag);
        tap(row.findViewById(R.id.tvVote));
        TestServer.await(() -> "1".equals(((TextView) row.findViewById(R.id.tvVote)).getText().toString()));

        tap(row.findViewById(R.id.tvComment));
        DetailsActivityApp details = next(main, DetailsActivityApp.class);
        ((EditText) details.findViewById(R.id.etComment)).setText("nice");
        tap(details.findViewById(R.id.btnSend));
        TestServer.await(() -> ((LinearLayout) details.findViewById(R.id.lnlComments)).getChildCount() == 1);
        TestServer.await(() -> ((TextView) row.findViewById(R.id.tvComment)).getText().toString().startsWith("1 "));

        signIn(ann);
        ListView notices = Robolectric.buildActivity(NoticesActivity.class).setup().get().findViewById(R.id.lvNotices);
        TestServer.await(() -> notices.getAdapter() != null);
        assertEquals(2, notices.getAdapter().getCount());
        assertEquals("Bob commented on your moment: nice", notices.getAdapter().getItem(0));
        assertEquals("Bob liked your moment", notices.getAdapter().getItem(1));
    }

    @Test
    public void deletedMomentLeavesTheList() throws Exception {
        TestServer.User me = user("Ann");
        publish(me, "bye" + tag);
        MainActivityApp main = openMoments(me);
        TestServer.await(() -> row(main, "bye" + tag) != null);

        tap(row(main, "bye" + tag).findViewById(R.id.btnDelete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive));
        TestServer.await(() -> row(main, "bye" + tag) == null);
        assertEquals(0, TestServer.get(me.token, XApi.API_MOMENT_GET_MOMENTS,
                XFields.F_PROFILE_ID, String.valueOf(me.id)).getAsJsonArray("res").size());
    }

    @Test
    public void userPostsListOnlyThatUser() throws Exception {
        TestServer.User ann = user("Ann");
        TestServer.User bob = user("Bob");
        publish(ann, "a1" + tag);
        publish(bob, "b1" + tag);
        publish(ann, "a2" + tag);
        signIn(bob);
        UserPostsActivity posts = Robolectric.buildActivity(UserPostsActivity.class, new Intent()
                .putExtra("extra_target_id", ann.id).putExtra("extra_page_title", "Ann")).setup().get();
        TestServer.await(() -> row(posts, "a1" + tag) != null);
        RecyclerView list = posts.findViewById(R.id.mRecyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("a2" + tag, topText(posts));
        assertEquals(View.GONE, posts.findViewById(R.id.lytTopBar).getVisibility());
    }

    @Test
    public void noticeOpensDetailsWithComments() throws Exception {
        TestServer.User ann = user("Ann");
        String id = publish(ann, "pic" + tag);
        TestServer.post(user("Bob").token, XApi.API_MOMENT_COMMENT.replace("{id}", id), XFields.F_COMMENTS, "hi");
        signIn(ann);
        NoticesActivity notices = Robolectric.buildActivity(NoticesActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.lvNotices);
        TestServer.await(() -> list.getAdapter() != null);

        list.performItemClick(null, 0, 0);
        DetailsActivityApp details = next(notices, DetailsActivityApp.class);
        LinearLayout comments = details.findViewById(R.id.lnlComments);
        TestServer.await(() -> comments.getChildCount() == 1);
        assertEquals("Bob: hi", ((TextView) comments.getChildAt(0)).getText().toString());
        TestServer.await(() -> ("pic" + tag).equals(((TextView) details.findViewById(R.id.tvContent)).getText().toString()));
    }
}
