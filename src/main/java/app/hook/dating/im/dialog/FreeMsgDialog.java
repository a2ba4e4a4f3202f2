/*
 * A full-screen yes/no dialog. Tapping yes sends an asynchronous XClient.doRate() request and
 * tells the registered OnClickListener only if that request succeeds. Either button closes the
 * dialog at once, without waiting for the response. Click wiring comes from the XInject pass in
 * onCreateView, which binds the ids named in the @XClick annotation to onClick.
 */
package app.hook.dating.im.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import app.hook.dating.R;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.utils.XVUtils;
import x.dating.thd.statusbar.StatusBarCompat;

public class FreeMsgDialog extends DialogFragment {
    public static final String TAG = "FreeMsgDialog";
    /**
     * Optional callback that may stay null; it is only invoked from the success path of the rate
     * request.
     */
    private OnClickListener mListener;

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    public interface OnClickListener {
        void onYesClick();
    }

    /**
     * The arguments bundle is always empty; callers attach the listener separately through
     * setListener.
     */
    public static FreeMsgDialog newInstance() {
        final FreeMsgDialog dialog = new FreeMsgDialog();
        Bundle args = new Bundle();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog exists, so the style and theme apply when the
        // dialog is built.
        setStyle(
                DialogFragment.STYLE_NORMAL,
                R.style.Theme_MustacheDialog_Dialog
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window setup happens before the layout is inflated, so the title bar is dropped and the
        // transparent background shows behind the inflated view.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCancelable(true);
        getDialog().setCanceledOnTouchOutside(true);
        RInject.getInstance().inject(this);
        View view = inflater.inflate(R.layout._hk_dialog_free_msg, container);
        // Runs after inflation because the inflated view must be passed in for the view lookups
        // and click bindings.
        XInject.getInstance().inject(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Lets content draw under the status bar, which is then painted black by the next
            // call.
            dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            StatusBarCompat.setStatusBarColor(dialog.getWindow(), XVUtils.getColor(R.color.color_black), false);
            int width = XVUtils.getScreenWidth();
            int height = XVUtils.getScreenHeight();
            // Anchors the window at the top and sizes it to the full screen width and height
            // reported by XVUtils, so it covers the screen.
            dialog.getWindow().setGravity(Gravity.TOP);
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved.
    }

    @XClick(ids = {"btnYes", "btnNo"})
    public void onClick(View v) {
        // Rapid repeat taps are dropped, so one burst of taps sends at most one rate request.
        if (XVUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.btnYes) {
            // The request is queued and the method continues at once. onSuccess can therefore
            // arrive after the dialog has been dismissed, and the listener is still called then.
            XClient.doRate().enqueue(new XCallBack<XResp>() {
                @Override
                public void onSuccess(Call<XResp> call, XResp response) {
                    if (mListener != null) {
                        mListener.onYesClick();
                    }
                }
            });
        }
        // Reached for both buttons, so "no" only closes the dialog. The state-loss variant avoids
        // an exception when this runs after the host has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
