/*
 * XPickerDialog callbacks: picked entries with their key sum, a clear, or back.
 */
package x.dating.lib.selector.listener;

import java.util.Map;
import java.util.Set;

public interface OnDataPickedListener {

    void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum);

    void clear();

    void back();
}
