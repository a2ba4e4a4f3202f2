/*
 * Builds a (key, label) list from the labels a subclass supplies, keyed by makeKey, caches it on
 * first use, and turns a stored key back into display text. A single key is matched by equality;
 * in MODE_MULTI the key is read as a bit mask, and every entry whose key bits it holds adds its
 * label to a comma-joined string. showPicker passes this picker to XPickerDialog, which reads
 * selected and the cached list.
 */
package x.dating.lib.selector;

import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.utils.StringUtils;

/**
 * A list of (key, label) options. Keys are numeric strings; pickers that allow several choices use
 * powers of two, so a set of choices is the sum of their keys.
 */
public abstract class XPicker {

    public static final int MODE_MULTI = 1;

    public String selected = "";

    private List<Map.Entry<String, String>> mDataList;

    protected abstract String[] getLabels();

    /**
     * The default keys are 1-based positions, so index 0 gives "1" and index 2 gives "3".
     * Subclasses can override this to use other keys.
     */
    protected int makeKey(int index) {
        return index + 1;
    }

    /**
     * The list is built once and then reused, so later changes in what getLabels returns are not
     * picked up.
     */
    public List<Map.Entry<String, String>> getCacheDataList() {
        if (mDataList == null) {
            String[] labels = getLabels();
            List<Map.Entry<String, String>> list = new ArrayList<>();
            for (int i = 0; i < labels.length; i++) {
                list.add(new AbstractMap.SimpleImmutableEntry<>(String.valueOf(makeKey(i)), labels[i]));
            }
            mDataList = list;
        }
        return mDataList;
    }

    public String getData() {
        return getData(selected);
    }

    public String getData(int mode) {
        return getData(selected, mode);
    }

    /**
     * Returns an empty string when no entry has exactly this key, and also when the key is null.
     */
    public String getData(String key) {
        for (Map.Entry<String, String> entry : getCacheDataList()) {
            if (entry.getKey().equals(key)) return entry.getValue();
        }
        return "";
    }

    /**
     * For example, key "5" over keys 1, 2 and 4 keeps entries 1 and 4, giving "A, C". A
     * non-numeric key gives "", and "0" matches nothing. This only gives distinct sets when the
     * keys are powers of two.
     */
    public String getData(String key, int mode) {
        if (mode != MODE_MULTI) return getData(key);
        if (!StringUtils.isNumeric(key)) return "";
        int mask = Integer.parseInt(key);
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, String> entry : getCacheDataList()) {
            if (isContains(mask, Integer.parseInt(entry.getKey()))) labels.add(entry.getValue());
        }
        return TextUtils.join(", ", labels);
    }

    public void showPicker(FragmentManager manager, int titleRes, boolean multi, OnDataPickedListener listener) {
        XPickerDialog.newInstance(titleRes, multi).setPicker(this, listener).show(manager, "XPickerDialog");
    }

    /**
     * True when every bit of flag is set in mask, so a flag of 0 is always contained.
     */
    public static boolean isContains(int mask, int flag) {
        return (mask & flag) == flag;
    }
}
