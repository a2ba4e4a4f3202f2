package x.dating.lib.selector.listener;

import java.util.Map;
import java.util.Set;

public interface OnDataPickedListener {

    /**
     * @param picked the picked (key, label) entries
     * @param key    the picked key; for a multiple choice the sum of the picked keys, as text
     * @param text   the picked labels, joined with ", "
     * @param keySum the sum of the picked keys (the key itself for a single choice)
     */
    void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum);

    void clear();

    void back();
}
