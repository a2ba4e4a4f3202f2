/*
 * Draws section headers for a vertical RecyclerView whose items are grouped by a title from
 * TitleProvider. getItemOffsets reserves itemHeight pixels above each item that opens a section,
 * and onDraw paints that header into the gap. onDrawOver paints the first visible item's title
 * pinned at the top, and when the next item opens a new section and the first item's bottom rises
 * into the pinned bar, the bar moves up with it. Items with an empty title get no header.
 */
package x.dating.lib.sortedrecycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Section titles for a sorted vertical list: a title bar opens every run of items that share a
 * title, and the title of the first visible item sticks to the top, pushed up by the next one.
 */
public class TitleDecoration extends RecyclerView.ItemDecoration {

    public interface TitleProvider {
        String getTitle(int position);
    }

    public static class TitleAttributes {
        private final float density;
        /**
         * The TitleDecoration constructor reads the colours and the text size only once, while
         * itemHeight is read again on every layout and draw.
         */
        int backgroundColor = Color.LTGRAY;
        int textColor = Color.DKGRAY;
        int itemHeight;

        public TitleAttributes(Context context) {
            density = context.getResources().getDisplayMetrics().density;
            // The default header height is 30 dp, which is 90 px at density 3.
            itemHeight = (int) (30 * density);
        }

        public TitleAttributes setBackgroundColor(int backgroundColor) {
            this.backgroundColor = backgroundColor;
            return this;
        }

        public TitleAttributes setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Takes a value in dp and stores it in pixels, so 40 at density 2.5 becomes 100.
         */
        public TitleAttributes setItemHeight(int itemHeight) {
            this.itemHeight = (int) (itemHeight * density);
            return this;
        }
    }

    private final TitleAttributes mAttributes;
    private final TitleProvider mProvider;
    private final Paint mBgPaint = new Paint();
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TitleDecoration(TitleAttributes attributes, TitleProvider provider) {
        mAttributes = attributes;
        mProvider = provider;
        mBgPaint.setColor(attributes.backgroundColor);
        mTextPaint.setColor(attributes.textColor);
        // The text size is 45% of the header height, so a 90 px header gets 40.5 px text.
        mTextPaint.setTextSize(attributes.itemHeight * 0.45f);
    }

    /**
     * A section starts at position 0 or wherever the title differs from the previous item's title.
     * Empty titles never start a section, so a run of them gets no header.
     */
    private boolean startsSection(int position) {
        String title = mProvider.getTitle(position);
        return !TextUtils.isEmpty(title)
                && (position == 0 || !title.equals(mProvider.getTitle(position - 1)));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && startsSection(position)) {
            outRect.set(0, mAttributes.itemHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsSection(position)) {
                // The header fills the gap of itemHeight that getItemOffsets reserved just above
                // this child.
                drawTitle(c, parent, mProvider.getTitle(position), child.getTop() - mAttributes.itemHeight);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String title = mProvider.getTitle(position);
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // By default the pinned bar sits at the top padding.
        int top = parent.getPaddingTop();
        // This is the push-up case. With itemHeight 90, padding 0, and the next item opening a
        // section, a first child whose bottom is at 60 moves the bar to -30, which hides 30 px of
        // it.
        if (position + 1 < parent.getAdapter().getItemCount() && startsSection(position + 1)
                && first.getBottom() < top + mAttributes.itemHeight) {
            top = first.getBottom() - mAttributes.itemHeight;
        }
        drawTitle(c, parent, title, top);
    }

    private void drawTitle(Canvas c, RecyclerView parent, String title, int top) {
        int left = parent.getPaddingLeft();
        c.drawRect(left, top, parent.getWidth() - parent.getPaddingRight(), top + mAttributes.itemHeight, mBgPaint);
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Centres the text vertically. fm.top is negative, so the baseline is top + (height -
        // bottom - top) / 2, which places the glyph box in the middle of the bar.
        float baseline = top + (mAttributes.itemHeight - fm.bottom - fm.top) / 2;
        // The text is inset from the left padding by 40% of the header height.
        c.drawText(title, left + mAttributes.itemHeight * 0.4f, baseline, mTextPaint);
    }
}
