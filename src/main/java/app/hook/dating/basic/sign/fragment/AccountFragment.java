/*
 * First sign-up step: it collects username, email and password, keeps per-field validity flags
 * current as the user types, and runs full validation when asked to continue. Text watchers filter
 * the username and email while typing and recompute the flags, and focus listeners show the clear
 * buttons. checkAccountField validates each field through SignUtils and copies the valid values
 * into the shared RegisterBean. The keyboard's GO/DONE action on the password field calls
 * canContinue and, on success, tells the attached OnChangeStepListener to move on.
 */
package app.hook.dating.basic.sign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.hook.dating.R;

import x.dating.api.model.RegisterBean;
import x.dating.basic.sign.fragment.SignFragment;
import x.dating.basic.sign.listener.OnChangeStepListener;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.crypt.Base64;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.StringUtils;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "frag_register_account")
public class AccountFragment extends SignFragment implements TextView.OnEditorActionListener {

    public static final int TYPE_EMAIL = 0;
    public static final int TYPE_USER_NAME = 1;
    public static final int TYPE_PASSWORD = 2;

    /**
     * Shared registration data, fetched in onViewCreated; checkAccountField writes valid field
     * values into it.
     */
    protected RegisterBean registerBean;

    //判断当前用户名和邮箱是否合法
    private boolean isUserNameRight;
    private boolean isEmailRight;
    /**
     * True when the username equals the part of the email before the first "@"; checkAccountField
     * refuses to go on while it is set.
     */
    private boolean isEmailAndNameSame;

    //用户名相关变量
    protected int userNameMaxLen = XVUtils.getInteger(R.integer.register_user_name_limit);//用户名字符数量限制
    protected InputFilter userNameFilter = SignUtils.makeUsernameFilter();

    @XView
    private EditText etUsername, etEmail;
    /**
     * Tracks the password visibility toggle; it starts false, matching the
     * PasswordTransformationMethod set in onViewCreated.
     */
    private boolean isShowPassword;
    @XView
    protected EditText etPassword;
    @XView
    private TextView tvPrompt;
    @XView
    private View ivShownPass;//显示隐藏密码
    @XView
    private View ivClearEmail, ivClearPassword;
    /**
     * True when the password field is empty or failed the password check; it blocks canContinue.
     */
    private boolean isPasswordNone;

    /**
     * Null when the host context does not implement OnChangeStepListener, and reset to null on
     * detach and destroy.
     */
    protected OnChangeStepListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnChangeStepListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The constructor attaches the watcher to the field, so the object need not be kept.
        // Watchers are added before the saved values are put back below, so restoring text also
        // runs them and sets the validity flags.
        new CustomTextWatcher(etUsername, TYPE_USER_NAME);
        new CustomTextWatcher(etEmail, TYPE_EMAIL);
        new CustomTextWatcher(etPassword, TYPE_PASSWORD);

        etEmail.setOnFocusChangeListener(new CustomFocusChangeListener(TYPE_EMAIL));

        //UserName
        etUsername.setFilters(new InputFilter[]{userNameFilter, new InputFilter.LengthFilter(userNameMaxLen)});

        //Password
        etPassword.setOnFocusChangeListener(new CustomFocusChangeListener(TYPE_PASSWORD));
        etPassword.setTransformationMethod(new PasswordTransformationMethod());
        etPassword.setOnEditorActionListener(this);

        // Values saved in the bean on an earlier visit to this step are put back into the fields.
        registerBean = RegisterBean.getInstance();
        if (!TextUtils.isEmpty(registerBean.getNickname())) {
            etUsername.setText(registerBean.getNickname());
        }
        if (!TextUtils.isEmpty(registerBean.getEmail())) {
            etEmail.setText(registerBean.getEmail());
        }
    }

    /**
     * Marks whether the username equals the part of the email before "@".
     *
     * @param email    String
     * @param username String
     */
    protected void checkEmailAndNameIsSame(String email, String username) {
        if (TextUtils.isEmpty(email) || TextUtils.isEmpty(username)) {
            isEmailAndNameSame = false;
        } else {
            String[] emailPre = email.split("@");
            if ((0 < emailPre.length) && !TextUtils.isEmpty(emailPre[0])) {
                if (username.equals(emailPre[0])) {
                    isEmailAndNameSame = true;
                } else {
                    isEmailAndNameSame = false;
                }
            }
        }
    }

    @Override
    @XClick(ids = {"ivClearEmail", "ivClearPassword", "ivShownPass"})
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one, as judged by
        // XVUtils.isFastClick.
        if (XVUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.ivClearEmail) {
            etEmail.setText("");
        } else if (i == R.id.ivClearPassword) {
            etPassword.setText("");
        } else if (i == R.id.ivShownPass) {
            if (isShowPassword) {
                ivShownPass.setSelected(false);
                etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                isShowPassword = false;
            } else {
                ivShownPass.setSelected(true);
                etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                isShowPassword = true;
            }
            // Swapping the transformation method can move the cursor, so it is put back at the end
            // of the text.
            etPassword.setSelection(etPassword.getText().length());
        }
    }

    @Override
    public boolean canContinue() {
        // checkAccountField recomputes all three flags on its way; when it returns true they
        // already hold passing values.
        if (!checkAccountField()) {
            return false;
        }
        return isEmailRight && isUserNameRight && !isPasswordNone;
    }

    /**
     * Validates in a fixed order (email/name match, username, email, password) and stops at the
     * first failure, showing only that message. Each field that passes is stored in the bean at
     * once, so a later failure still leaves the earlier valid values saved.
     */
    public boolean checkAccountField() {
        if (isEmailAndNameSame) {
            displayPrompt(XVUtils.getString(R.string.tips_username_email_same));
            return false;
        }

        String username = etUsername.getText().toString();
        String error = SignUtils.checkUserName(username);
        if (!TextUtils.isEmpty(error)) {
            isUserNameRight = false;
            displayPrompt(error);
            return false;
        } else {
            isUserNameRight = true;
            registerBean.setNickname(username);
        }

        String email = etEmail.getText().toString();
        error = SignUtils.checkEmail(email);
        if (!TextUtils.isEmpty(error)) {
            isEmailRight = false;
            displayPrompt(error);
            return false;
        } else {
            isEmailRight = true;
            registerBean.setEmail(email);
        }

        String password = etPassword.getText().toString();
        error = SignUtils.checkPassword(password);
        if (!TextUtils.isEmpty(error)) {
            displayPrompt(error);
            isPasswordNone = true;
            return false;
        } else {
            isPasswordNone = false;
            // The bean receives Base64.encode of the password bytes in the platform default
            // charset, not the plain text.
            registerBean.setPassword(Base64.encode(password.getBytes()));
        }

        return true;
    }

    @Override
    public void displayPrompt(String data) {
        // An empty message is ignored; nothing in this class hides tvPrompt again, so the last
        // message stays visible.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        tvPrompt.setVisibility(View.VISIBLE);
        tvPrompt.setText(data);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
            case EditorInfo.IME_ACTION_DONE:
                if (canContinue()) {
                    if (null != mListener) {
                        mListener.onStepChanged(1);
                    }
                }
                handled = true;
                break;
        }
        return handled;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }

    private class CustomFocusChangeListener implements View.OnFocusChangeListener {
        private int type;

        public CustomFocusChangeListener(int type) {
            this.type = type;
        }

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                // The clear button shows only while the field has focus and holds text.
                Boolean hasValue = editText.getText().toString().length() > 0;
                if (type == TYPE_EMAIL) {
                    ivClearEmail.setVisibility(hasFocus && hasValue ? View.VISIBLE : View.GONE);
                } else if (type == TYPE_PASSWORD) {
                    ivClearPassword.setVisibility(hasFocus && hasValue ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    protected class CustomTextWatcher {

        /**
         * @param editText
         * @param type, 0/Email, 1/UserName, 2/Password
         */
        public CustomTextWatcher(EditText editText, final int type) {
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = s.toString();
                    if (TYPE_EMAIL == type) {
                        // If filtering changed the text, setText re-enters this method with the
                        // filtered text before this call carries on, and the cursor is moved to
                        // the end.
                        String temp = StringUtils.StringFilterNameSpace(str);
                        if (!str.equals(temp)) {
                            etEmail.setText(temp);
                            etEmail.setSelection(temp.length());
                        }
                        // Here the flags mean only non-empty; the real checks happen in
                        // checkAccountField.
                        isEmailRight = !TextUtils.isEmpty(s.toString());
                        if (isEmailRight) {
                            checkEmailAndNameIsSame(temp, etUsername.getText().toString());
                        }
                        if (!TextUtils.isEmpty(etUsername.getText().toString())) {
                            isUserNameRight = true;
                        }
                        // Unlike the focus listener, this shows the clear button for any non-empty
                        // email, focused or not.
                        ivClearEmail.setVisibility(isEmailRight ? View.VISIBLE : View.GONE);
                    } else if (TYPE_USER_NAME == type) {
                        String temp = StringUtils.StringFilterNumAndChar(str);
                        if (!str.equals(temp)) {
                            etUsername.setText(temp);
                            etUsername.setSelection(temp.length());
                        }
                        isUserNameRight = !TextUtils.isEmpty(str);
                        if (isUserNameRight) {
                            checkEmailAndNameIsSame(etEmail.getText().toString(), temp);
                        }
                    } else if (TYPE_PASSWORD == type) {
                        // An empty password hides the clear button and blocks canContinue until
                        // the next validation.
                        isPasswordNone = TextUtils.isEmpty(str);
                        ivClearPassword.setVisibility(isPasswordNone ? View.GONE : View.VISIBLE);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }
}
