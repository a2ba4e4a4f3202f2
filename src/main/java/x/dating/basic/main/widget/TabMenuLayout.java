/*
 * Turns every child view into a tab, in child order. A click selects the tapped child's index,
 * selection marks only that child and notifies the listener, and two badges show counts.
 */
package x.dating.basic.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;

/**
 * Bottom tab bar of the main screen. Its children are the tabs, in position order; the "me" and
 * "messages" tabs carry the count badges tvMeRed and tvMessageRed.
 */
public class TabMenuLayout extends LinearLayout implements View.OnClickListener {

    public interface OnTabItemClickListener {
        void onTabItemClick(int pos);
    }

    @XView
    private TextView tvMeRed, tvMessageRed;

    private OnTabItemClickListener mListener;

    public TabMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Injection runs here because the badge views exist only after inflation; each child then
        // becomes a clickable tab.
        XInject.getInstance().inject(this, this);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(this);
        }
    }

    public void setOnTabItemClickListener(OnTabItemClickListener listener) {
        this.mListener = listener;
    }

    public void setCurrentItem(int pos) {
        // Out-of-range positions, such as -1 from a view that is not a child, are ignored without
        // touching selection or the listener.
        if (pos < 0 || pos >= getChildCount()) return;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == pos);
        }
        // The listener is called even when pos is already selected; MainActivity ignores such a
        // repeat.
        if (null != mListener) mListener.onTabItemClick(pos);
    }

    @Override
    public void onClick(View v) {
        setCurrentItem(indexOfChild(v));
    }

    public void showMeRed(int cnt) {
        showRed(tvMeRed, cnt);
    }

    public void showMessageRed(int cnt) {
        showRed(tvMessageRed, cnt);
    }

    private void showRed(TextView tvRed, int cnt) {
        // Counts above 99 show as "99+", and zero or below hides the badge: 150 shows "99+" and 0
        // hides it.
        tvRed.setText(cnt > 99 ? "99+" : String.valueOf(cnt));
        tvRed.setVisibility(cnt > 0 ? VISIBLE : GONE);
    }
}
