/*
 * Shows the photo-verification screen and, when btnVerify is tapped, sends a verify request
 * through XClient. On success it posts a VerifyStatusChangedEvent with the pending status and
 * closes the screen. On failure it re-enables the button and shows the server's message.
 */
package app.hook.dating.basic.profile;

import android.view.View;

import app.hook.dating.R;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.VerifyStatusChangedEvent;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

/**
 * Photo verification (route "VerifyActivity"): asks the server to verify my photos; the status is
 * then pending (12) until the server decides.
 */
@XLyt(lyt = "atty_verify")
public class VerifyActivityApp extends XActivity {

    /**
     * Status carried by the VerifyStatusChangedEvent posted on success, so subscribers see pending
     * without waiting for the server's decision.
     */
    public static final int STATUS_PENDING = 12;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_verify_photo);
    }

    @XClick(ids = "btnVerify")
    public void onVerifyClick(View view) {
        if (XVUtils.isFastClick()) return;
        // Disabling the button before enqueueing stops a second request while the first is in
        // flight. Only onError turns it back on, because success finishes the activity.
        view.setEnabled(false);
        XClient.updateVerifyInfo(null).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                XEventBus.getInstance().post(new VerifyStatusChangedEvent(STATUS_PENDING));
                XToast.textToast(R.string.tips_verify_pending);
                finish();
            }

            @Override
            public void onError(XResp resp) {
                view.setEnabled(true);
                XToast.textToast(resp.getMessage());
            }
        });
    }
}
