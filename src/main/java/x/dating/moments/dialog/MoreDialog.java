/*
 * A dialog that handles its own report, block and cancel buttons. Report starts the report flow,
 * block runs the block request with this dialog as listener, and a successful block is passed on
 * to the OnOperateListener if one was set.
 */
package x.dating.moments.dialog;

import android.os.Bundle;

import x.dating.lib.dialog.ReportMoreDialog;
import x.dating.lib.listener.OnBlockUserListener;
import x.dating.lib.listener.OnReportUserListener;
import x.dating.lib.utils.AppUtils;

/**
 * Report or block the author of a moment ("extra_user_id"); after a block the host hears delSuccess.
 */
public class MoreDialog extends ReportMoreDialog implements ReportMoreDialog.ReportCallback, OnBlockUserListener {

    private OnOperateListener mListener;
    private OnReportUserListener mReportUserListener;

    public interface OnOperateListener {
        void delSuccess();
    }

    public static MoreDialog newInstance(Bundle args) {
        MoreDialog dialog = new MoreDialog();
        dialog.setArguments(args);
        // dialog is a ReportCallback, not an OnOperateListener, so this binds to the inherited
        // setCallback and sends the button clicks back to this dialog.
        dialog.setCallback(dialog);
        return dialog;
    }

    public void setCallback(OnOperateListener listener) {
        mListener = listener;
    }

    public void setReportUserListener(OnReportUserListener listener) {
        mReportUserListener = listener;
    }

    @Override
    public void onReportClick() {
        // Bundle.getLong gives 0 when the arguments lack extra_user_id.
        AppUtils.doReportUser(getParentFragmentManager(), getArguments().getLong("extra_user_id"));
    }

    @Override
    public void onBlockClick() {
        AppUtils.doBlockUser(getContext(), getArguments().getLong("extra_user_id"), this);
    }

    @Override
    public void blockUserSuccessful() {
        // newInstance sets no OnOperateListener, so the host hears this only after calling
        // setCallback itself.
        if (null != mListener) mListener.delSuccess();
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void beginBlockUser() {
    }

    @Override
    public void blockUserFailed() {
    }
}
