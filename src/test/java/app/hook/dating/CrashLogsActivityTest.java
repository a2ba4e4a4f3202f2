package app.hook.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import x.dating.lib.handler.CrashHandler;
import x.dating.lib.utils.XVUtils;

/**
 * An uncaught exception on any thread is written to the crash log; the crash log screen shows it
 * and, after the report is confirmed, puts it on the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogsActivityTest {

    @Test
    public void crashIsLoggedShownAndCopied() throws Exception {
        CrashHandler.getInstance().clear();
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom in worker");
        });
        worker.start();
        worker.join();

        _hk_CrashLogsActivity activity = Robolectric.buildActivity(_hk_CrashLogsActivity.class).setup().get();
        String shown = ((TextView) activity.findViewById(R.id.tvContent)).getText().toString();
        assertTrue(shown, shown.contains("java.lang.IllegalStateException: boom in worker"));
        assertEquals("Crash Logs", ((TextView) activity.findViewById(R.id.tvTitleCenter)).getText().toString());

        // The fast-click guard's timestamp outlives earlier tests while the clock starts over.
        Field last = XVUtils.class.getDeclaredField("sLastClickTime");
        last.setAccessible(true);
        last.setLong(null, Long.MIN_VALUE / 2);
        View btnReport = activity.findViewById(R.id.btnReport);
        assertEquals(View.VISIBLE, btnReport.getVisibility());
        btnReport.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(shown, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
