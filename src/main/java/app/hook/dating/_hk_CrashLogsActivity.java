/*
 * Shows the saved crash log text and lets the user copy it to the clipboard after confirming. On
 * start, a loading view is shown while the log file is read. Once the text arrives, it fills the
 * content view, and the report button appears only if the text is non-empty. logsStr holds that
 * text between loading and the click handler.
 */
package app.hook.dating;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;

import x.dating.lib.app.XActivity;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.handler.CrashHandler;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XLoading;

@XLyt(
        lyt = "aty_crash_logs"
)
public class _hk_CrashLogsActivity extends XActivity {

    @XView
    private XLoading mDataLoadLayout;

    @XView
    private View btnReport;
    @XView
    private TextView tvContent;

    private String logsStr;

    @Override
    protected void initTopBar() {
        setCenterTitle("Crash Logs");
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mDataLoadLayout.showLoading();
        // No scheduler is set, so the file read runs on the calling thread, the UI thread here,
        // before initUI returns.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Only onNext is emitted; with no onCompleted call, the observer's completion
                // callback never runs.
                subscriber.onNext(CrashHandler.getInstance().readLogFile());
            }
        }).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String logs) {
                logsStr = logs;
                mDataLoadLayout.showContent();
                tvContent.setText(logs);
                // Hiding the button for an empty or null log keeps the user from reporting with
                // nothing in it.
                btnReport.setVisibility(TextUtils.isEmpty(logsStr) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @XClick(
            ids = "btnReport"
    )
    public void onReportClick(View v) {
        // Ignores rapid repeated taps and also returns when no logs were loaded, so the dialog is
        // never built for empty text.
        if (XVUtils.isFastClick() || TextUtils.isEmpty(logsStr)) {
            return;
        }
        final XAlertDialog confirmDialog = new XAlertDialog(mContext);
        confirmDialog.builder()
                .setCanceledOnTouchOutside(true)
                .setMsg("Want to report these Crash Logs?")
                .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.label_yes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Choosing yes copies the full log text as plain text onto the primary
                        // clipboard.
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clipData = ClipData.newPlainText("Label", logsStr);
                        clipboardManager.setPrimaryClip(clipData);
                    }
                }).show();

    }
}
