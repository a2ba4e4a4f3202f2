/*
 * Email-and-password sign-in view. It validates locally, posts the login, then caches the returned
 * user and opens the main screen. A second action sends a password-reset request for the typed
 * email. Messages go through showPromp, a toast here, and each field's watcher calls hidPromp on
 * edit; both are hooks a subclass can override with inline prompts. Every button press passes a
 * fast-click guard before its action.
 */
package x.dating.basic.sign.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.api.response.PostLoginRes;
import x.dating.api.response.XResp;
import x.dating.basic.R;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.crypt.Base64;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

/**
 * Sign-in form: email + password → login; the signed-in user and token are cached and the main
 * screen opens. Also "forgot password" and the way to sign up.
 */
public class SignInLayout extends FrameLayout {

    @XResource
    private int lytSignIn;

    @XView
    protected EditText etEmail, etPassword;

    public SignInLayout(Context context) {
        this(context, null);
    }

    public SignInLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * inflate reads lytSignIn, so the resource injection must run first. The listeners use etEmail
     * and etPassword, so they are added after the view injection.
     */
    public SignInLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RInject.getInstance().inject(this);
        LayoutInflater.from(context).inflate(lytSignIn, this);
        XInject.getInstance().inject(this, this);
        // 0 marks the email field and 1 the password field when hidPromp is called.
        etEmail.addTextChangedListener(new PromptWatcher(0));
        etPassword.addTextChangedListener(new PromptWatcher(1));
    }

    protected void hidPromp(int editType) {
    }

    protected void showPromp(String msg) {
        XToast.textToast(msg);
    }

    @XClick(ids = {"btnSignIn", "tvForgotPassword", "btnSignUp"})
    public void onSignClick(View v) {
        // A second tap inside the fast-click window is dropped, so one press cannot start two
        // logins.
        if (XVUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnSignIn) {
            doSignIn();
        } else if (id == R.id.tvForgotPassword) {
            doForgetPassword();
        } else if (id == R.id.btnSignUp) {
            RouteX.getInstance().make(getContext()).build("SignUpActivity").navigation();
        }
    }

    protected void doSignIn() {
        String email = etEmail.getText().toString().trim();
        String password = etPassword.getText().toString();
        String error = SignUtils.checkEmail(email);
        // The password is checked only when the email passed, so one message shows, the email's
        // first.
        if (TextUtils.isEmpty(error)) error = SignUtils.checkPassword(password);
        if (!TextUtils.isEmpty(error)) {
            showPromp(error);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, email);
        // The password is sent Base64-encoded from its bytes in the platform default charset.
        params.put(XFields.F_PASSWORD, Base64.encode(password.getBytes()));
        XClient.login(params).enqueue(new XCallBack<PostLoginRes>() {
            @Override
            public void onSuccess(Call<PostLoginRes> call, PostLoginRes res) {
                // The user is cached before MainActivity opens. The hosting activity, if the
                // context is one, is finished, so back does not return to sign-in.
                SignUtils.cacheSignedUser(res.getRes());
                RouteX.getInstance().make(getContext()).build("MainActivity").navigation();
                if (getContext() instanceof Activity) ((Activity) getContext()).finish();
            }

            @Override
            public void onError(XResp resp) {
                // A null error response shows nothing.
                if (null != resp) showPromp(resp.getMessage());
            }
        });
    }

    protected void doForgetPassword() {
        String email = etEmail.getText().toString().trim();
        // Only the email is validated here; the password field is not read.
        String error = SignUtils.checkEmail(email);
        if (!TextUtils.isEmpty(error)) {
            showPromp(error);
            return;
        }
        XClient.forgetPassword(email).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                // Success shows a fixed resource message, not the server's.
                showPromp(XVUtils.getString(R.string.tips_forget_password_sent));
            }

            @Override
            public void onError(XResp resp) {
                if (null != resp) showPromp(resp.getMessage());
            }
        });
    }

    private class PromptWatcher implements TextWatcher {
        private final int editType;

        PromptWatcher(int editType) {
            this.editType = editType;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            hidPromp(editType);
        }
    }
}
