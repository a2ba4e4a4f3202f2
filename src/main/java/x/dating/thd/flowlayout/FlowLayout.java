/*
 * Measures every child first, then places them with one routine, place(). Measuring calls it for
 * the content height and widest line, and layout calls it again to position the children. Because
 * both passes share the same routine, the measured size and the layout agree. GONE children take
 * no space.
 */
package x.dating.thd.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right, starting a new line when the next child does not fit.
 * Children may have margins.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Widest line of the last place() call, without padding; onMeasure reads it right after its
     * own call.
     */
    private int mMaxLineWidth;

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With an unspecified width the wrap limit is effectively unbounded, so everything goes on
        // one line.
        int contentHeight = place(widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : widthSize, false);
        // Unless the width is exact, the view is sized to its widest line plus padding.
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize : mMaxLineWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width,
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Places with the actual laid-out width, in this view's own coordinates.
        place(r - l, true);
    }

    private int place(int width, boolean layout) {
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        mMaxLineWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Wraps only if the line already holds a child, so a child wider than the space gets
            // its own line and overflows. With a width of 300 and no padding, three children 120
            // wide wrap at the third child, since 240 + 120 > 300.
            if (x + childWidth > maxRight && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight;
                lineHeight = 0;
            }
            if (layout) {
                int left = x + lp.leftMargin;
                int top = y + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
            x += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            // Tracks the right edge of the widest line for onMeasure.
            mMaxLineWidth = Math.max(mMaxLineWidth, x - getPaddingLeft());
        }
        // Content height is the top of the last line plus its height; it is 0 when every child is
        // GONE.
        return y + lineHeight - getPaddingTop();
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        // measureChildren calls this for each non-GONE child, and routing it here subtracts the
        // child's margins from the space it is offered.
        measureChildWithMargins(child, parentWidthMeasureSpec, 0, parentHeightMeasureSpec, 0);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // place() casts every child's params, so addView converts any other kind through
        // generateLayoutParams(p).
        return p instanceof MarginLayoutParams;
    }
}
