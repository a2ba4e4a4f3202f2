/*
 * Exercises chat between two TestServer accounts through ChatActivityApp, the conversations tab of
 * MainActivityApp and the IMService connection. other registers the second user and can add mutual
 * likes to make a match. signIn caches a user, and chat builds a chat screen for a peer id. count,
 * send and last read the message list, send a text and fetch the newest message from the server.
 * IMService is one shared instance, so closeIM disconnects it after every test.
 */
package app.hook.dating.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.basic.profile.SignedIn;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;
import x.dating.im.IMService;
import x.dating.lib.afinal.ACache;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.PackageUtils;

/** Chat between two users over the replacement server's IM relay, the conversations tab and the message gate. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @After
    public void closeIM() {
        // Closing the shared connection keeps one test's IM session from serving the next test.
        IMService.getInstance().closeConnection();
    }

    private static TestServer.User other(TestServer.User me, boolean match) {
        TestServer.User u = TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, "Bea");
        // Each of the two users likes the other, which makes a match; with match false no like is
        // sent, and the billing gate test relies on that.
        if (match) {
            TestServer.post(me.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, u.id + "");
            TestServer.post(u.token, XApi.API_PROFILE_LIKE, XFields.F_LIKED_PROFILE_ID, me.id + "");
        }
        return u;
    }

    private static void signIn(TestServer.User u) {
        // Only id and token are set, unlike SignedIn.as, which also sets name and gender and
        // resets the fast-click guard.
        CUserBean me = new CUserBean();
        me.setId(u.id);
        me.setToken(u.token);
        XApp.getInstance().cacheUser(me);
    }

    private static ActivityController<ChatActivityApp> chat(long userId) {
        // The chat screen reads the peer's id from "extra_user_id"; the intent has no component
        // because buildActivity supplies the class.
        Intent i = new Intent().putExtra("extra_user_id", userId);
        return Robolectric.buildActivity(ChatActivityApp.class, i).setup();
    }

    private static int count(Activity a) {
        return ((RecyclerView) a.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount();
    }

    private static void send(Activity a, String text) {
        ((EditText) a.findViewById(R.id.etInput)).setText(text);
        SignedIn.tap(a.findViewById(R.id.btnSend));
    }

    private static JsonObject last(TestServer.User viewer, long with) {
        // Element 0 of res is taken as the newest message between the viewer and the given user.
        return TestServer.get(viewer.token, XApi.API_MESSAGE_GET_MESSAGES_LIST, XFields.F_PROFILE_ID, with + "")
                .getAsJsonArray("res").get(0).getAsJsonObject();
    }

    @Test
    public void textReachesOtherUnreadThenRead() {
        TestServer.User a = SignedIn.as("Ann");
        TestServer.User b = other(a, true);
        ChatActivityApp chatA = chat(b.id).get();
        send(chatA, "hello Bea");
        // The sent text becomes the only item in Ann's chat list.
        TestServer.await(() -> count(chatA) == 1);

        signIn(b);
        Intent tab = new Intent().putExtra("extra_target_menu_item", 3);
        // The cached user is now Bea, and the main screen opens on menu item 3, where the test
        // expects the conversation list.
        MainActivityApp main = Robolectric.buildActivity(MainActivityApp.class, tab).setup().get();
        RecyclerView list = main.findViewById(R.id.mRecyclerView);
        TextView badge = main.findViewById(R.id.tvMessageRed);
        // Waits for one conversation row and the message badge before reading the row's unread
        // count and text.
        TestServer.await(() -> list.getChildCount() == 1 && badge.getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) list.getChildAt(0).findViewById(R.id.tvUnread)).getText().toString());
        assertEquals("hello Bea", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());

        SignedIn.tap(list.getChildAt(0));
        Intent open = shadowOf(main).getNextStartedActivity();
        ChatActivityApp chatB = Robolectric.buildActivity(ChatActivityApp.class, open).setup().get();
        // Opening the conversation reads the message, so the badge hides and the server reports
        // the message as read.
        TestServer.await(() -> count(chatB) == 1 && badge.getVisibility() == View.GONE);
        assertEquals(1, last(b, a.id).get("isRead").getAsInt());
    }

    @Test
    public void replyReachesOpenChatLive() {
        TestServer.User a = SignedIn.as("Ann");
        TestServer.User b = other(a, true);
        ChatActivityApp chatA = chat(b.id).get();
        send(chatA, "hey");
        // Also waits for the IM connection, so the reply below is sent while the open chat is
        // listening.
        TestServer.await(() -> IMService.getInstance().isConnectedServer() && count(chatA) == 1);
        // Bea replies through the server's /im/send endpoint directly, not through a second chat
        // screen.
        TestServer.post(b.token, "/im/send", XFields.F_PROFILE_ID, a.id + "", XFields.F_CONTENT, "hi Ann",
                XFields.F_TYPE, "1");
        RecyclerView list = chatA.findViewById(R.id.mRecyclerView);
        // The reply arrives live in Ann's open chat, and the server marks it read.
        TestServer.await(() -> count(chatA) == 2 && last(b, a.id).get("isRead").getAsInt() == 1);
        list.measure(0, 0);
        // The RecyclerView has no children until it is measured and laid out, so getChildAt(1)
        // needs these two calls.
        list.layout(0, 0, 1000, 1000);
        assertEquals("hi Ann", ((TextView) list.getChildAt(1).findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void messageOnMainScreenShowsBanner() {
        TestServer.User a = SignedIn.as("Ann");
        TestServer.User b = other(a, true);
        // Opened on the default (Browse) tab: the main screen itself connects IM.
        MainActivityApp main = Robolectric.buildActivity(MainActivityApp.class).setup().get();
        // Waits for the connection the main screen makes on its own.
        TestServer.await(IMService.getInstance()::isConnectedServer);
        ArrayList<View> banner = new ArrayList<>();
        // Sent until one arrives: the relay counts only messages sent after the first poll reached it.
        TestServer.await(() -> {
            TestServer.post(b.token, "/im/send", XFields.F_PROFILE_ID, a.id + "", XFields.F_CONTENT, "hi Ann",
                    XFields.F_TYPE, "1");
            // Looks under the content view for the push_message text filled in with the sender's
            // name, "Bea"; matches are added to banner.
            main.findViewById(android.R.id.content).findViewsWithText(banner,
                    main.getString(R.string.push_message, "Bea"), View.FIND_VIEWS_WITH_TEXT);
            return !banner.isEmpty();
        });
        View badge = main.findViewById(R.id.tvMessageRed);
        // The banner is followed by the message badge on the main screen.
        TestServer.await(() -> View.VISIBLE == badge.getVisibility());
    }

    @Test
    public void photoMessage() throws Exception {
        TestServer.User a = SignedIn.as("Ann");
        TestServer.User b = other(a, true);
        ChatActivityApp chatA = chat(b.id).get();
        SignedIn.tap(chatA.findViewById(R.id.btnChoosePhoto));
        // The photo button starts an activity for a result, and its intent is needed to send that
        // result back.
        Intent pick = shadowOf(chatA).getNextStartedActivityForResult().intent;
        File png = new File(chatA.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 40 PNG in the cache directory serves as the picked image.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returns RESULT_OK with the file URI as data; once the looper idles, the crop dialog is
        // open.
        shadowOf(chatA).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment crop = (DialogFragment) chatA.getSupportFragmentManager().findFragmentByTag("CropPhotoDialog");
        // Confirming the crop sends the photo.
        crop.getDialog().findViewById(R.id.btnCropDone).performClick();
        TestServer.await(() -> count(chatA) == 1);
        JsonObject m = last(b, a.id);
        // The server keeps the photo with type 2, while texts in this class are sent with type 1,
        // and its content is a URL under the server's storage path.
        assertEquals(2, m.get("type").getAsInt());
        assertTrue(m.get("content").getAsString().startsWith(TestServer.url() + "storage/"));
    }

    @Test
    public void gateOpensBillingAndFreeMessageAfterRating() {
        TestServer.User a = SignedIn.as("Ann");
        TestServer.User b = other(a, false);
        // The main screen asks the server whether the user may rate.
        ActivityController<MainActivityApp> main = Robolectric.buildActivity(MainActivityApp.class).setup();
        ACache cache = ACache.get(XApp.getInstance(), PackageUtils.getPackageName());
        // Polls the ACache entry "cache_can_rate" until the main screen has stored the server's
        // answer, and only then opens the chat.
        TestServer.await(() -> cache.getAsString("cache_can_rate") != null);
        main.pause().stop().destroy();
        ActivityController<ChatActivityApp> controller = chat(b.id);
        ChatActivityApp chatA = controller.get();
        // Each poll sends again and stops once a send starts BillingActivityApp, the gate these
        // unmatched users hit.
        TestServer.await(() -> {
            send(chatA, "hello");
            Intent next = shadowOf(chatA).getNextStartedActivity();
            return next != null && next.getComponent().getClassName().endsWith("BillingActivityApp");
        });

        // Pausing and resuming the chat after the billing screen brings up the "FreeMsgDialog".
        controller.pause().resume();
        DialogFragment free = (DialogFragment) chatA.getSupportFragmentManager().findFragmentByTag("FreeMsgDialog");
        // Accepting the offer sets the server's can-rate answer to 0, which is awaited next.
        SignedIn.tap(free.getDialog().findViewById(R.id.btnYes));
        TestServer.await(() -> TestServer.get(a.token, XApi.API_PROFILE_CAN_RATE).get("res").getAsInt() == 0);
        TestServer.await(() -> {
            // Sends only while the list is empty, so a retry never adds a second message; after
            // the free message goes through, the "RateUsDialog" appears.
            if (count(chatA) == 0) {
                send(chatA, "my free message");
            }
            return count(chatA) == 1 && chatA.getSupportFragmentManager().findFragmentByTag("RateUsDialog") != null;
        });

        TestServer.await(() -> {
            send(chatA, "one more");
            return shadowOf(chatA).getNextStartedActivity() != null;
        });
        // A further send is gated again: it starts an activity, and the list still holds only the
        // free message.
        assertEquals(1, count(chatA));
    }
}
