/*
 * A chat input view that adds camera and gallery buttons. Both buttons report to an optional
 * OnOperateListener, and all other input behaviour stays in MsgInputView.
 */
package app.hook.dating.im.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;

import x.dating.im.view.MsgInputView;
import x.dating.lib.inject.XClick;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.XVUtils;

public class MsgInputViewApp extends MsgInputView {
    private OnOperateListener mListener;

    public void setListener(OnOperateListener listener) {
        mListener = listener;
    }

    public MsgInputViewApp(Context context) {
        // Both shorter constructors pass -1 as defStyleAttr up the chain rather than 0.
        this(context, null, -1);
    }

    public MsgInputViewApp(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MsgInputViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @XClick(ids = {"btnTakePhoto", "btnChoosePhoto"})
    public void onChoosePhotoClick(View v) {
        // Taps that come too quickly after the previous one are discarded before any listener
        // call.
        if (XVUtils.isFastClick()) {
            return;
        }
        // With no listener set, both buttons do nothing.
        if (mListener != null) {
            int id = v.getId();
            if (id == R.id.btnTakePhoto) {
                mListener.onTakePhoto();
            } else if (id == R.id.btnChoosePhoto) {
                mListener.onChoosePhoto();
            }
        }
    }

    @Subscribe
    @Override
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }

    public interface OnOperateListener {
        void onChoosePhoto();

        void onTakePhoto();
    }
}
