/*
 * Dialog whose block button label depends on a boolean argument, and whose three buttons each
 * forward to an optional ReportCallback and then close. The callback decides what reporting or
 * blocking means; the dialog only reports which button was pressed.
 */
package x.dating.lib.dialog;

import android.app.Dialog;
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

/**
 * Report, Block (Unblock when "extra_is_blocked_by_me") and Cancel for another user; each closes
 * the sheet after telling the callback.
 */
public class ReportMoreDialog extends DialogFragment {

    @XView
    private TextView btnBlock;
    private ReportCallback mCallback;

    public interface ReportCallback {
        void onReportClick();

        void onBlockClick();

        void onCancelClick();
    }

    /**
     * The caller's Bundle becomes the arguments as is and is read for the blocked flag.
     */
    public static ReportMoreDialog newInstance(Bundle args) {
        ReportMoreDialog dialog = new ReportMoreDialog();
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(ReportCallback callback) {
        mCallback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_report_more, container, false);
        XInject.getInstance().inject(this, view);
        // An absent key reads as false, so the label defaults to Block.
        boolean blocked = getArguments().getBoolean("extra_is_blocked_by_me");
        btnBlock.setText(blocked ? R.string.label_unblock : R.string.label_block);
        return view;
    }

    @XClick(ids = {"btnReport", "btnBlock", "btnCancel"})
    public void onClick(View v) {
        int id = v.getId();
        // Any id that is neither report nor block counts as cancel; with no callback the tap only
        // closes the dialog.
        if (mCallback != null) {
            if (id == R.id.btnReport) mCallback.onReportClick();
            else if (id == R.id.btnBlock) mCallback.onBlockClick();
            else mCallback.onCancelClick();
        }
        dismissAllowingStateLoss();
    }
}
