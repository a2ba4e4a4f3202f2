package x.dating.moments.dialog;

import android.os.Bundle;

import x.dating.lib.dialog.ReportMoreDialog;
import x.dating.lib.listener.OnBlockUserListener;
import x.dating.lib.listener.OnReportUserListener;
import x.dating.lib.utils.AppUtils;

/**
 * The sheet on another member's moment ("extra_user_id", "extra_username", "extra_target_id"):
 * report or block the author; once blocked the host hears delSuccess, the moment being gone for me.
 */
public class MoreDialog extends ReportMoreDialog implements ReportMoreDialog.ReportCallback {

    private OnOperateListener mListener;
    private OnReportUserListener mReportUserListener;

    public interface OnOperateListener {
        void delSuccess();
    }

    public static MoreDialog newInstance(Bundle args) {
        MoreDialog dialog = new MoreDialog();
        dialog.setArguments(args);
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
        AppUtils.doReportUser(getParentFragmentManager(), getArguments().getLong("extra_user_id"));
    }

    @Override
    public void onBlockClick() {
        AppUtils.doBlockUser(getContext(), getArguments().getLong("extra_user_id"), new OnBlockUserListener() {
            @Override
            public void beginBlockUser() {
            }

            @Override
            public void blockUserSuccessful() {
                if (null != mListener) mListener.delSuccess();
            }

            @Override
            public void blockUserFailed() {
            }
        });
    }

    @Override
    public void onCancelClick() {
    }
}
