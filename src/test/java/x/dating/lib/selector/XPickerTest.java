/*
 * Exercises the match-gender picker from XPickerM, whose options are bit keys that are summed when
 * several are chosen. The first test reads key sums back as labels and maps a user's gender to a
 * default match key. The second opens the picker dialog in multiple-choice mode and reads what the
 * listener receives after OK is pressed.
 */
package x.dating.lib.selector;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;
import java.util.Set;

import app.hook.dating.R;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;

/**
 * Multiple choices add up their bit keys; a key sum reads back as the labels of its bits; the
 * default match gender follows the user's own gender.
 */
@RunWith(RobolectricTestRunner.class)
public class XPickerTest {

    @Test
    public void keySumsAndLabels() {
        XPickerM.MustacheMatchGender match = XPickerM.getInstance().getMatchGender();
        // With the second argument 1, the sum is split into bits: 5 = 1 + 4 gives the labels for 1
        // and 4, joined by a comma. 0 has no bits and gives an empty string.
        assertEquals("Men, Couples", match.getData("5", 1));
        assertEquals("", match.getData("0", 1));
        // Without that argument the key is looked up whole: 2 is a single option, and 3 is not a
        // key, so it gives an empty string.
        assertEquals("Women", match.getData("2"));
        assertEquals("", match.getData("3"));
        // totalKey is the sum of all the options, 1 + 2 + 4 = 7.
        assertEquals("7", match.totalKey);

        // Gender 1 defaults to 6 (2 + 4) and gender 2 to 5 (1 + 4). Gender 4 and an empty gender
        // both get 7, the sum of all options.
        assertEquals("6", AppUtils.getMatchGender("1"));
        assertEquals("5", AppUtils.getMatchGender("2"));
        assertEquals("7", AppUtils.getMatchGender("4"));
        assertEquals("7", AppUtils.getMatchGender(""));
    }

    @Test
    public void multipleChoiceReportsKeySum() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XPickerM.MustacheMatchGender match = XPickerM.getInstance().getMatchGender();
        // selected is a public field, set here directly so the dialog opens with key 4 checked.
        match.selected = "4";
        Object[] got = new Object[3];
        match.showPicker(activity.getSupportFragmentManager(), R.string.label_pick_gender, true, new OnDataPickedListener() {
            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum) {
                got[0] = key;
                got[1] = text;
                got[2] = keySum;
            }

            @Override
            public void clear() {
            }

            @Override
            public void back() {
            }
        });
        // Idling commits the dialog's fragment transaction so it can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("XPickerDialog");
        ListView list = dialog.requireDialog().findViewById(R.id.lvOptions);
        // The current selection "4" (couples) comes preselected; men are added.
        list.setItemChecked(0, true);
        dialog.requireDialog().findViewById(R.id.btnOk).performClick();
        // key is the sum as a string and keySum the same sum as an int, while text joins the
        // labels in key order.
        assertEquals("5", got[0]);
        assertEquals("Men, Couples", got[1]);
        assertEquals(5, got[2]);
    }
}
