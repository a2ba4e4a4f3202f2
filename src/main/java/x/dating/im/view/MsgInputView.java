/*
 * Turns typed text and uploaded chat photos into chat messages for the profile set with
 * setProfileBean. Both paths end in send. It drops the message when no profile is set or the
 * MessageCallBack refuses, and otherwise posts it through IMService. The result goes back to the
 * callback. The view subscribes to the event bus in its constructor, so its owner must call
 * onDestroy to unsubscribe.
 */
package x.dating.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.hwangjr.rxbus.annotation.Subscribe;

import retrofit2.Call;

import x.dating.api.model.MessageBean;
import x.dating.api.model.PhotoBean;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.XResp;
import x.dating.im.IMService;
import x.dating.lib.R;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.XToast;

/** Chat composer: sends text, and chat photos once uploaded (type 9), via IMService, asking MessageCallBack first. */
public class MsgInputView extends LinearLayout {

    @XView
    protected EditText etInput;
    protected ProfileBean mProfileBean;
    protected FragmentManager mFragmentManager;
    protected MessageCallBack mCallBack;

    public MsgInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A negative style attribute is clamped to 0 before it reaches LinearLayout.
        super(context, attrs, Math.max(0, defStyleAttr));
        inflate(context, R.layout._hk_lyt_msg_input, this);
        // Binds etInput and the btnSend click handler from the inflated layout; both are used
        // below.
        XInject.getInstance().inject(this, this);
        // Registered for photo upload events from construction on, until onDestroy.
        XEventBus.getInstance().register(this);
    }

    public void setProfileBean(ProfileBean profileBean) {
        mProfileBean = profileBean;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
    }

    /**
     * The listener goes on the text field, not on the whole view.
     */
    public void setClickListener(OnClickListener listener) {
        etInput.setOnClickListener(listener);
    }

    public void setMessageCallBack(MessageCallBack callBack) {
        mCallBack = callBack;
    }

    public void showAudioRecorder() {
    }

    @XClick(ids = "btnSend")
    public void onSendClick(View v) {
        // Trimmed first, so input of only spaces is never sent.
        String text = etInput.getText().toString().trim();
        if (!text.isEmpty()) send(text, MessageBean.TYPE_TEXT);
    }

    @Subscribe
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        // Only uploads of type 9 with a picture list become chat messages; other uploads are
        // ignored.
        if (9 != event.uploadType || null == event.pictures) return;
        // Each photo is sent as its own message, with the image URL as the content.
        for (PhotoBean photo : event.pictures) send(photo.getImageUrl(), MessageBean.TYPE_PHOTO);
    }

    protected void send(String content, final int type) {
        // No recipient, or a callback that says no, drops the message without any notice to the
        // user.
        if (null == mProfileBean || (null != mCallBack && !mCallBack.canSend())) return;
        IMService.getInstance().send(mProfileBean.getId(), content, type).enqueue(new XCallBack<IMService.SendRes>() {
            @Override
            public void onSuccess(Call<IMService.SendRes> call, IMService.SendRes res) {
                // Only a text send clears the field, so sending a photo keeps a typed draft.
                if (MessageBean.TYPE_TEXT == type) etInput.setText("");
                if (null != mCallBack) mCallBack.onMsgSent(res.getRes());
            }

            @Override
            public void onError(XResp resp) {
                // The server message is shown as a toast and its code is passed to the callback.
                XToast.textToast(resp.getMessage());
                if (null != mCallBack) mCallBack.onMsgFailed(resp.getCode());
            }
        });
    }

    /**
     * Must be called by the owner, or the view stays registered on the bus after it is gone.
     */
    public void onDestroy() {
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }

    public interface MessageCallBack {
        boolean canSend();

        void onMsgSent(MessageBean msg);

        void onMsgFailed(int code);
    }
}
