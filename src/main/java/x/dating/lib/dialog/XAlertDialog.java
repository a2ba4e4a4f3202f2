/*
 * Wraps a plain Dialog around an inflated alert layout through a fluent builder. builder must run
 * first, because it creates the dialog and looks up the views that every setter, show and dismiss
 * use; the button setters then attach handlers that run the caller's listener and close the
 * dialog.
 */
package x.dating.lib.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import x.dating.lib.R;

/**
 * A message with up to two buttons. A tap on either button runs its listener and closes the
 * dialog.
 */
public class XAlertDialog {

    private final Context mContext;
    /**
     * Null until builder runs.
     */
    private Dialog mDialog;
    private TextView tvMsg;
    private Button btnNegative;
    private Button btnPositive;

    public XAlertDialog(Context context) {
        mContext = context;
    }

    public XAlertDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout._hk_dialog_alert, null);
        tvMsg = view.findViewById(R.id.tvMsg);
        btnNegative = view.findViewById(R.id.btnNegative);
        btnPositive = view.findViewById(R.id.btnPositive);
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(view);
        return this;
    }

    public XAlertDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public XAlertDialog setMsg(int resId) {
        tvMsg.setText(resId);
        return this;
    }

    public XAlertDialog setMsg(String msg) {
        tvMsg.setText(msg);
        return this;
    }

    public XAlertDialog setNegativeButton(int textRes, View.OnClickListener listener) {
        return setButton(btnNegative, textRes, listener);
    }

    public XAlertDialog setPositiveButton(int textRes, View.OnClickListener listener) {
        return setButton(btnPositive, textRes, listener);
    }

    private XAlertDialog setButton(Button button, int textRes, final View.OnClickListener listener) {
        button.setText(textRes);
        // A button is made visible only when configured, so an unset one keeps the visibility the
        // layout gives it.
        button.setVisibility(View.VISIBLE);
        // Runs the caller's listener first, then closes; a null listener gives a button that only
        // closes.
        button.setOnClickListener(v -> {
            if (listener != null) listener.onClick(v);
            dismiss();
        });
        return this;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        // Guarded so calling it on a hidden or already closed dialog does nothing.
        if (mDialog.isShowing()) mDialog.dismiss();
    }
}
