/*
 * Dialog fragment that shows the question whose string resource newInstance stores, and reports
 * each stage to an optional OnClickListener. The show and dismiss hooks come from the dialog and
 * fragment lifecycle, the yes and cancel hooks from the buttons; because each button also
 * dismisses the dialog, a button tap is then followed by onDismiss.
 */
package x.dating.lib.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import x.dating.lib.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.RateUsUtils;

/**
 * Asks the user to rate the app; the argument is the string resource of the question. Rate Now
 * opens the store page.
 */
public class RateUsDialog extends DialogFragment {

    @XView
    private TextView tvMsg;
    /**
     * Not kept in the arguments, so it is null in a recreated dialog until set again; every use
     * checks for null.
     */
    private OnClickListener mListener;

    public interface OnClickListener {
        void onShow();

        void onYesClick();

        void onCancelClick();

        void onDismiss();
    }

    public static RateUsDialog newInstance(int msgRes) {
        RateUsDialog dialog = new RateUsDialog();
        Bundle args = new Bundle();
        args.putInt("arg_msg", msgRes);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set on the Dialog itself, so onShow fires when the window actually appears.
        dialog.setOnShowListener(d -> {
            if (mListener != null) mListener.onShow();
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_rate_us, container, false);
        XInject.getInstance().inject(this, view);
        // The stored int is used as a string resource id, so it must name a real string.
        tvMsg.setText(getArguments().getInt("arg_msg"));
        return view;
    }

    @XClick(ids = {"btnRateYes", "btnRateCancel"})
    public void onClick(View v) {
        if (v.getId() == R.id.btnRateYes) {
            // The listener hears the tap before the store is opened, and the store opens even with
            // no listener.
            if (mListener != null) mListener.onYesClick();
            RateUsUtils.openPlayStore(requireActivity());
        } else if (mListener != null) {
            mListener.onCancelClick();
        }
        // Both buttons close the dialog, which then reaches onDismiss below.
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) mListener.onDismiss();
    }
}
