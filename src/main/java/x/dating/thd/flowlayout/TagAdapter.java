/*
 * Wraps an item list. The TagFlowLayout it is attached to asks it for the count, the items and the
 * views, and reads the checked positions on every rebuild.
 */
package x.dating.thd.flowlayout;

import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Makes the tag views of a {@link TagFlowLayout} and holds the positions that start selected.
 */
public abstract class TagAdapter<T> {

    private final List<T> mTagDatas;
    final Set<Integer> mCheckedPosList = new HashSet<>();
    TagFlowLayout mLayout;

    public TagAdapter(List<T> datas) {
        mTagDatas = datas;
    }

    int getCount() {
        // A null list counts as no tags.
        return mTagDatas == null ? 0 : mTagDatas.size();
    }

    T getItem(int position) {
        return mTagDatas.get(position);
    }

    public abstract View getView(FlowLayout parent, int position, T t);

    public void setSelectedList(Set<Integer> set) {
        // Replaces the checked positions with a copy of the given set, or with none for null; if
        // attached, the layout rebuilds every tag view.
        mCheckedPosList.clear();
        if (set != null) {
            mCheckedPosList.addAll(set);
        }
        if (mLayout != null) {
            mLayout.onChanged();
        }
    }
}
