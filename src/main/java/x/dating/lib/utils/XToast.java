/*
 * Shows short toasts through the application context from XVUtils, so callers need no activity,
 * but XVUtils.init must have run.
 */
package x.dating.lib.utils;

import android.widget.Toast;

/**
 * Short toasts on the application context.
 */
public class XToast {

    public static void textToast(String text) {
        Toast.makeText(XVUtils.getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public static void textToast(int resId) {
        Toast.makeText(XVUtils.getContext(), resId, Toast.LENGTH_SHORT).show();
    }
}
