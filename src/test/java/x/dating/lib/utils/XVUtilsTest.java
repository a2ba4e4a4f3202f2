package x.dating.lib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;

@RunWith(RobolectricTestRunner.class)
public class XVUtilsTest {

    /**
     * One shared guard: a second tap within half a second is dropped, a later one passes.
     */
    @Test
    public void fastClickGuard() {
        SystemClock.sleep(1000);
        assertFalse(XVUtils.isFastClick());
        SystemClock.sleep(300);
        assertTrue(XVUtils.isFastClick());
        SystemClock.sleep(300);
        assertFalse(XVUtils.isFastClick());
    }

    /**
     * A string resource id given as a format argument is shown as its text; other numbers stay.
     */
    @Test
    public void stringIdArgumentsResolve() {
        assertEquals("Please choose your Gender", XVUtils.getString(R.string.tips_param_request, R.string.label_gender));
        assertEquals("Save 20", XVUtils.getString(R.string.label_save_per, 20));
    }
}
