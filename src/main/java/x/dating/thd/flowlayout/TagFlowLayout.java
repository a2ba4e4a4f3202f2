/*
 * setAdapter links adapter and layout both ways, then builds one child per position, so a child's
 * index equals its position; toggle() relies on this. Selection is kept in mSelectedView and
 * seeded from the adapter's checked positions on each rebuild. Taps change it without writing back
 * to the adapter.
 */
package x.dating.thd.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashSet;
import java.util.Set;

/**
 * A {@link FlowLayout} of tags from a {@link TagAdapter}. A tap toggles a tag (shown with
 * View#setSelected) and reports every selected position.
 */
public class TagFlowLayout extends FlowLayout {

    public interface OnSelectListener {
        void onSelected(Set<Integer> selectPosSet);
    }

    private TagAdapter mAdapter;
    private OnSelectListener mOnSelectListener;
    /**
     * Positions selected right now, as opposed to the adapter's starting set.
     */
    private final Set<Integer> mSelectedView = new HashSet<>();

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public void setAdapter(TagAdapter adapter) {
        mAdapter = adapter;
        mAdapter.mLayout = this;
        onChanged();
    }

    @SuppressWarnings("unchecked")
    public void onChanged() {
        // A rebuild drops the old views and every tap-made selection, then re-applies only the
        // adapter's checked positions.
        removeAllViews();
        mSelectedView.clear();
        for (int i = 0; i < mAdapter.getCount(); i++) {
            View tagView = mAdapter.getView(this, i, mAdapter.getItem(i));
            final int position = i;
            tagView.setOnClickListener(v -> toggle(position));
            addView(tagView);
            if (mAdapter.mCheckedPosList.contains(i)) {
                mSelectedView.add(i);
                tagView.setSelected(true);
            }
        }
    }

    private void toggle(int position) {
        View tagView = getChildAt(position);
        // A tap on a selected position deselects it, and a second tap selects it again.
        if (mSelectedView.remove(position)) {
            tagView.setSelected(false);
        } else {
            mSelectedView.add(position);
            tagView.setSelected(true);
        }
        if (mOnSelectListener != null) {
            // The listener gets a copy, so changing it does not alter this layout's selection.
            mOnSelectListener.onSelected(new HashSet<>(mSelectedView));
        }
    }
}
