/*
 * Opens the profile editor for a signed-in test user and edits three fields through their dialogs:
 * gender from a picker list, the age range by dragging a range seek bar, and height from a number
 * picker. Each change is checked on the server's profile, and the age range is also checked in the
 * cached user. The activity controller is kept so the activity can be destroyed at the end.
 */
package app.hook.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.hook.dating.R;
import app.hook.dating.testsupport.TestServer;
import x.dating.lib.app.XApp;
import x.dating.lib.selector.manager.XPickerM;

/**
 * Editing my profile: a picked field and a new age range are saved on the server and in the cached
 * user.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfilesActivityTest {

    /**
     * Sends down, move and up events 10 ms apart along the bar's vertical middle, which makes one
     * drag from fromX to toX; a metaState of 0 means no modifier keys.
     */
    private static void drag(View bar, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    @Test
    public void fieldAndAgeRangeAreSaved() {
        TestServer.User me = SignedIn.as("Editor");
        ActivityController<EditProfilesActivityApp> page = Robolectric.buildActivity(EditProfilesActivityApp.class).setup();
        EditProfilesActivityApp activity = page.get();
        TextView tvGender = activity.findViewById(R.id.tvGender);
        // The field is shown once the profile has loaded from the server.
        TestServer.await(() -> tvGender.isShown());
        // The field first shows the picker's label for gender key "2".
        assertEquals(XPickerM.getInstance().getGender().getData("2"), tvGender.getText().toString());

        SignedIn.tap(tvGender);
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("XPickerDialog");
        ListView options = picker.getDialog().findViewById(R.id.lvOptions);
        // Picking the first option must save gender "1" on the server, and the field must show
        // that option's text.
        options.performItemClick(options, 0, 0);
        TestServer.await(() -> "1".equals(SignedIn.profile(me, me.id).get("gender").getAsString()));
        assertEquals(tvGender.getText().toString(), options.getAdapter().getItem(0));

        SignedIn.tap(activity.findViewById(R.id.tvAgeRange));
        DialogFragment ages = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("LookingForDialog");
        View bar = ages.getDialog().findViewById(R.id.mRangeSeekBar);
        // Waits until the bar is laid out, so half its width is a real position on it.
        TestServer.await(() -> bar.getWidth() > 0);
        // Dragging from the left edge to the middle moves the range off its starting value, so the
        // text must differ from 18-60.
        drag(bar, 0, bar.getWidth() / 2f);
        String range = ((TextView) ages.getDialog().findViewById(R.id.tvAgeRange)).getText().toString();
        assertNotEquals("18-60", range);
        View ok = ages.getDialog().findViewById(R.id.btnOk);
        // The button must not be laid out narrower than its minimum width.
        assertTrue(ok.getWidth() >= ok.getMinimumWidth());
        ok.performClick();
        // Idles so the dialog's result reaches the field before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(range, ((TextView) activity.findViewById(R.id.tvAgeRange)).getText().toString());
        // the app's answer, not just the server's row: the cache is written when the reply reaches the main looper
        TestServer.await(() -> !XApp.getInstance().getCachedUser().getFilterMinAge().isEmpty());
        JsonObject saved = SignedIn.profile(me, me.id);
        // The shown range is min and max joined by a dash, matching the server's two fields.
        assertEquals(range, saved.get("filterMinAge").getAsString() + "-" + saved.get("filterMaxAge").getAsString());
        assertEquals(saved.get("filterMinAge").getAsString(), XApp.getInstance().getCachedUser().getFilterMinAge());

        SignedIn.tap(activity.findViewById(R.id.tvHeight));
        Dialog height = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("HeightPickDialog")).getDialog();
        ((NumberPicker) height.findViewById(R.id.npHeight)).setValue(3);
        ok = height.findViewById(R.id.btnOk);
        assertTrue(ok.getWidth() >= ok.getMinimumWidth());
        ok.performClick();
        String key = XPickerM.getInstance().getHeight().getCacheDataList().get(3).getKey();
        // The height is saved through a server call, so the profile is polled until it changes.
        TestServer.await(() -> key.equals(SignedIn.profile(me, me.id).get("height").getAsString()));
        // off the app-wide event bus, which outlives this test (a later test's region pick would reach it)
        page.destroy();
    }
}
