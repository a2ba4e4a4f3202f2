/*
 * Field checks for sign-up and sign-in, plus the step that caches a signed-in user. Each check
 * returns a ready message from string resources, so callers such as SignInLayout show the first
 * non-null result and stop. cacheSignedUser copies a server user into the app's cached user type
 * by matching field names, then hands it to XApp.
 */
package x.dating.basic.sign.utils;

import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Patterns;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import x.dating.api.model.UserBean;
import x.dating.basic.R;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.XVUtils;

/**
 * Sign-up field rules. Each check returns the text to show, or null when the value is valid.
 */
public final class SignUtils {

    public static final int USER_NAME_MIN_LEN = 3;
    public static final int PASSWORD_MIN_LEN = 6;

    private SignUtils() {
    }

    /**
     * Keeps only letters and digits. Character.isLetterOrDigit lets non-ASCII letters through too.
     * Returning null keeps the input as typed; otherwise the filtered text replaces it, so pasting
     * "ab_c!" inserts "abc".
     */
    public static InputFilter makeUsernameFilter() {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder sb = new StringBuilder();
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (Character.isLetterOrDigit(c)) sb.append(c);
            }
            return sb.length() == end - start ? null : sb.toString();
        };
    }

    public static String checkUserName(String username) {
        if (TextUtils.isEmpty(username)) {
            return XVUtils.getString(R.string.tips_username_empty);
        }
        // Length counts chars, so "ab" gets the short message with "3" filled in.
        if (username.length() < USER_NAME_MIN_LEN) {
            return XVUtils.getString(R.string.tips_username_short, String.valueOf(USER_NAME_MIN_LEN));
        }
        return null;
    }

    public static String checkEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return XVUtils.getString(R.string.tips_email_empty);
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return XVUtils.getString(R.string.tips_email_invalid);
        }
        return null;
    }

    public static String checkPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return XVUtils.getString(R.string.tips_password_empty);
        }
        // Spaces count, because SignInLayout does not trim the password: "  abcd" passes with six
        // chars.
        if (password.length() < PASSWORD_MIN_LEN) {
            return XVUtils.getString(R.string.tips_password_short, String.valueOf(PASSWORD_MIN_LEN));
        }
        return null;
    }

    public static void cacheSignedUser(UserBean user) {
        CUserBean cUser = new CUserBean();
        try {
            // Each non-static field of UserBean needs a field of the same name in CUserBean. A
            // missing one raises NoSuchFieldException, which ends as IllegalStateException, and
            // nothing is cached.
            for (Field from : UserBean.class.getDeclaredFields()) {
                if (Modifier.isStatic(from.getModifiers())) continue;
                Field to = CUserBean.class.getDeclaredField(from.getName());
                from.setAccessible(true);
                to.setAccessible(true);
                to.set(cUser, from.get(user));
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        XApp.getInstance().cacheUser(cUser);
    }
}
