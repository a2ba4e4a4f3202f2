/*
 * A sign-in layout variant that shows validation messages in one prompt TextView and hides that
 * prompt once the user has typed into the email or password field.
 */
package app.hook.dating.basic.sign.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import x.dating.basic.sign.widget.SignInLayout;
import x.dating.lib.inject.XView;

public class SignInLayoutApp extends SignInLayout {
    @XView
    private TextView tvPrompt;

    public SignInLayoutApp(Context context) {
        super(context);
    }

    public SignInLayoutApp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SignInLayoutApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void hidPromp(int editType) {
        // An editType of 0 checks the email field and 1 checks the password field; any other value
        // leaves the prompt alone. The prompt is hidden only when the checked field is non-empty,
        // so clearing a field never brings it back.
        if (0 == editType) {
            String email = etEmail.getText().toString();
            if (!TextUtils.isEmpty(email)) {
                tvPrompt.setVisibility(INVISIBLE);
            }
        } else if (1 == editType) {
            String password = etPassword.getText().toString();
            if (!TextUtils.isEmpty(password)) {
                tvPrompt.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void showPromp(String msg) {
        // A null or empty message keeps the prompt's current text and visibility.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        tvPrompt.setText(msg);
        tvPrompt.setVisibility(VISIBLE);
    }
}
