/*
 * Keeps one chat session with the relay for the signed-in user and turns each poll result into bus
 * events. loginInIM gets a token, then starts a poll thread bound to a fresh session object.
 * closeConnection, or a later login, swaps that object out, and the old thread stops at its next
 * loop check. On the main thread, onPolled drops results from stale sessions, updates the
 * connected flag and posts message, notice, update and receipt events. Sending goes through the
 * same lazily built RelayApi as polling.
 */
package x.dating.im;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import x.dating.api.XApi;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.api.model.MessageBean;
import x.dating.api.response.IMTokenRes;
import x.dating.api.response.XResp;
import x.dating.im.event.EventDBMessageBeanAdd;
import x.dating.im.event.EventIMConnectionChange;
import x.dating.im.event.EventMessageReceipts;
import x.dating.lib.http.XCallBack;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.MsgUpdateEvent;

/** IM connection: after login a background thread long-polls the relay; what arrives is posted on the main thread. */
public class IMService {

    /**
     * Pause before the next poll after a round that returned no body, so network errors do not
     * spin the thread.
     */
    private static final long RETRY_MS = 2000;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * instance.
     */
    private static volatile IMService mInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Identity token for the current session. The poll thread compares it with ==, and null means
     * no session. It is volatile because the poll thread reads it while the main thread replaces
     * it.
     */
    private volatile Object mSession;
    /**
     * Changed only through setConnected, so a connection event is posted only when the value
     * really flips.
     */
    private boolean mConnected;
    private RelayApi mApi;

    public static IMService getInstance() {
        if (mInstance == null) {
            synchronized (IMService.class) {
                if (mInstance == null) {
                    mInstance = new IMService();
                }
            }
        }
        return mInstance;
    }

    public boolean isConnectedServer() {
        return mConnected;
    }

    /**
     * Marks the service connected as soon as the token arrives, before the first poll result. A
     * new session object here ends any earlier poll thread.
     */
    public void loginInIM() {
        XClient.getIMToken().enqueue(new XCallBack<IMTokenRes>() {
            @Override
            public void onSuccess(Call<IMTokenRes> call, IMTokenRes res) {
                final Object session = new Object();
                mSession = session;
                // The thread holds its own session reference, so a later login or close ends it
                // without an explicit interrupt.
                new Thread(() -> poll(session, res.getRes()), "im-poll").start();
                setConnected(true);
            }

            @Override
            public void onError(XResp resp) {
                setConnected(false);
            }
        });
    }

    public void closeConnection() {
        mSession = null;
        setConnected(false);
    }

    /**
     * Returns a Call that has not run yet; the caller decides whether to enqueue or execute it.
     */
    public Call<SendRes> send(long toId, String content, int type) {
        return api().send(toId, content, type);
    }

    /**
     * Synchronized because the poll thread and senders can both reach it first; the RelayApi is
     * built once and reused.
     */
    private synchronized RelayApi api() {
        if (mApi == null) {
            XClient.getClient();
            mApi = XClient.builder.build().create(RelayApi.class);
        }
        return mApi;
    }

    /**
     * Each round blocks on one poll request. A network error or an unsuccessful HTTP reply leaves
     * res null, because Retrofit's body() is null then.
     */
    private void poll(Object session, String token) {
        while (session == mSession) {
            PollRes res = null;
            try {
                res = api().poll(token).execute().body();
            } catch (IOException ignored) {
            }
            final PollRes got = res;
            // Every outcome, null included, goes to the main thread with the session it belongs
            // to, so onPolled can discard stale results.
            mHandler.post(() -> onPolled(session, got));
            // A reply with a non-success code ends the thread for good; onPolled then closes the
            // connection. A successful reply loops at once with no wait.
            if (res != null && res.getCode() != XResp.CODE_SUCCESS) return;
            if (res == null) {
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException e) {
                    // An interrupt during the retry pause ends polling instead of retrying.
                    return;
                }
            }
        }
    }

    private void onPolled(Object session, PollRes res) {
        // Ignores results from a session that has since been closed or replaced.
        if (session != mSession) return;
        if (res != null && res.getCode() != XResp.CODE_SUCCESS) {
            closeConnection();
            return;
        }
        // A null result marks the service disconnected while the thread keeps retrying; the next
        // good poll marks it connected again.
        setConnected(res != null);
        if (res == null) return;
        XEventBus bus = XEventBus.getInstance();
        for (MessageBean m : res.res) {
            bus.post(new EventDBMessageBeanAdd(m));
            bus.post(new InnerNoticeEvent("1000", m.getFromId(), m.getFromName()));
        }
        // Only one MsgUpdateEvent per batch, however many messages arrived, and none for an empty
        // batch.
        if (!res.res.isEmpty()) bus.post(new MsgUpdateEvent());
        // One receipt event per reader id in the reply.
        for (Long reader : res.receipts) bus.post(new EventMessageReceipts(reader));
    }

    private void setConnected(boolean connected) {
        // Example: two failed polls in a row post a single disconnected event, not two.
        if (connected == mConnected) return;
        mConnected = connected;
        XEventBus.getInstance().post(new EventIMConnectionChange(connected));
    }

    public static class SendRes extends XResp {
        private MessageBean res;

        public MessageBean getRes() {
            return res;
        }
    }

    /**
     * Poll reply: the messages delivered to this user and the ids of users who read this user's
     * messages.
     */
    static class PollRes extends XResp {
        List<MessageBean> res;
        List<Long> receipts;
    }

    /**
     * Retrofit endpoints under the API prefix. send is a form POST of recipient profile id,
     * content and type; poll is a GET carrying the token as a query parameter.
     */
    interface RelayApi {
        @FormUrlEncoded
        @POST(XApi.REQUEST_MAPPING + "/im/send")
        Call<SendRes> send(@Field(XFields.F_PROFILE_ID) long toId, @Field(XFields.F_CONTENT) String content,
                           @Field(XFields.F_TYPE) int type);

        @GET(XApi.REQUEST_MAPPING + "/im/poll")
        Call<PollRes> poll(@Query(XFields.F_TOKEN) String token);
    }
}
