/*
 * Routes every button click through one handler that first drops rapid repeat clicks. Feedback and
 * account deletion build small input forms in code inside AlertDialogs, terms opens the browser
 * route, and logout asks for confirmation first. Network calls go through XClient with XCallBack
 * and show the server message on error. Account deletion and logout both end in signOut, which
 * disconnects the IM link, clears the cached user, starts the splash route in a fresh task and
 * finishes the tracked activities.
 */
package x.dating.basic.settings.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.basic.R;
import x.dating.lib.app.ExitApplication;
import x.dating.lib.app.XApp;
import x.dating.lib.app.XFragment;
import x.dating.lib.crypt.Base64;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.manager.IMessageManager;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.RouteX;
import x.dating.lib.utils.PackageUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

/**
 * Settings: feedback, terms, delete account and log out; the bottom shows the app version. Leaving
 * the account signs out here (cache cleared, IM disconnected) and reopens the sign-in page.
 */
@XLyt(lyt = "frag_settings")
public class SettingsFragment extends XFragment {

    @XView
    private TextView tvVersion;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvVersion.setText(XVUtils.getString(R.string.label_version, PackageUtils.getVersionName()));
    }

    @Override
    @XClick(ids = {"btnFeedback", "btnTerms", "btnDeleteAccount", "btnLogout"})
    public void onClick(View v) {
        // isFastClick guards all four buttons, so a double tap cannot open two dialogs or send two
        // requests.
        if (XVUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnFeedback) {
            showFeedback();
        } else if (id == R.id.btnTerms) {
            Bundle bundle = new Bundle();
            bundle.putString("extra_page_title", XVUtils.getString(R.string.label_terms));
            // The browser page gets its title and target address through these two extras.
            bundle.putString("extra_target_url", XVUtils.getString(R.string.app_service_agreement_url_path));
            RouteX.getInstance().make(mContext).build("BrowserActivity").with(bundle).navigation();
        } else if (id == R.id.btnDeleteAccount) {
            showDeleteAccount();
        } else if (id == R.id.btnLogout) {
            // Logout needs confirmation; the cancel button does nothing.
            new XAlertDialog(mContext).builder()
                    .setMsg(R.string.tips_logout)
                    .setNegativeButton(R.string.label_cancel, null)
                    .setPositiveButton(R.string.label_logout, view -> httpLogout())
                    .show();
        }
    }

    /**
     * Fields are appended to parent in call order, which is the order they appear in the form.
     */
    private EditText makeInput(LinearLayout parent, int hintRes, int inputType) {
        EditText editText = new EditText(mContext);
        editText.setHint(hintRes);
        editText.setInputType(inputType);
        parent.addView(editText);
        return editText;
    }

    private LinearLayout makeForm() {
        LinearLayout form = new LinearLayout(mContext);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) XVUtils.dip2px(20);
        form.setPadding(pad, 0, pad, 0);
        return form;
    }

    protected void showFeedback() {
        LinearLayout form = makeForm();
        final EditText etContent = makeInput(form, R.string.hint_feedback, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        new AlertDialog.Builder(mContext).setTitle(R.string.label_feedback).setView(form)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_ok, (dialog, which) -> {
                    String content = etContent.getText().toString().trim();
                    // An empty or whitespace-only message sends nothing. The dialog still closes,
                    // because the positive button dismisses it.
                    if (TextUtils.isEmpty(content)) return;
                    XClient.postFeedback(content, null).enqueue(new XCallBack<XResp>() {
                        @Override
                        public void onSuccess(Call<XResp> call, XResp res) {
                            XToast.textToast(R.string.tips_feedback_sent);
                        }

                        @Override
                        public void onError(XResp resp) {
                            XToast.textToast(resp.getMessage());
                        }
                    });
                }).show();
    }

    protected void showDeleteAccount() {
        LinearLayout form = makeForm();
        final EditText etReason = makeInput(form, R.string.hint_delete_reason, InputType.TYPE_CLASS_TEXT);
        // The password variation masks the typed text.
        final EditText etPassword = makeInput(form, R.string.hint_password, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        new AlertDialog.Builder(mContext).setTitle(R.string.label_delete_account).setMessage(R.string.tips_delete_account)
                .setView(form)
                .setNegativeButton(R.string.label_cancel, null)
                .setPositiveButton(R.string.label_delete, (dialog, which) -> {
                    String password = etPassword.getText().toString();
                    // A password is required before any request is made; the reason may be empty.
                    if (TextUtils.isEmpty(password)) {
                        XToast.textToast(R.string.tips_password_empty);
                        return;
                    }
                    // The reason is sent trimmed. The password is sent through Base64.encode of
                    // its bytes, taken in the platform default charset.
                    XClient.deleteAccount(etReason.getText().toString().trim(), Base64.encode(password.getBytes()))
                            .enqueue(new XCallBack<XResp>() {
                                @Override
                                public void onSuccess(Call<XResp> call, XResp res) {
                                    // The local session ends here only when the server confirms
                                    // the deletion.
                                    signOut();
                                }

                                @Override
                                public void onError(XResp resp) {
                                    XToast.textToast(resp.getMessage());
                                }
                            });
                }).show();
    }

    protected void httpLogout() {
        // signOut runs on both success and error, so the user is signed out locally even when the
        // server call fails.
        XClient.logout().enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                signOut();
            }

            @Override
            public void onError(XResp resp) {
                signOut();
            }
        });
    }

    protected void signOut() {
        // The message manager is looked up by route name and may be absent, in which case there is
        // nothing to disconnect.
        IMessageManager messageManager = (IMessageManager) RouteM.get("MessageManagerImp");
        if (messageManager != null) messageManager.disconnectServer();
        // The cached user is cleared before navigating, so the splash screen starts with no
        // signed-in user.
        XApp.getInstance().cacheUser((CUserBean) null);
        // The splash screen is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK. CLEAR_TASK empties that task first, so back cannot return to a
        // signed-in screen.
        RouteX.getInstance().make(XApp.getInstance()).build("SplashActivity")
                .flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).navigation();
        // The loop walks a copy, so finishing activities cannot change the list while it is being
        // iterated.
        for (Activity activity : new ArrayList<>(ExitApplication.activityStack)) activity.finish();
    }
}
