/*
 * Draws a horizontal track with two round thumbs that choose a whole-number range, and lets the
 * user drag the nearer thumb. Callers set start values and a minimum gap through the chained
 * setters, then call apply, which clamps and rounds them into mSelectedMin and mSelectedMax. Every
 * change from apply or a drag goes through onValuesChanged, which reports to the change listener,
 * hands both thumb rectangles to the thumb listener and redraws. Lifting the finger reports the
 * final pair. Values map linearly to x positions between the padded edges, inset by the thumb
 * radius.
 */
package x.dating.lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import x.dating.lib.R;
import x.dating.lib.rangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import x.dating.lib.rangeseekbar.interfaces.OnRangeSeekbarFinalValueListener;

/**
 * A two-thumb bar over whole numbers from min_value to max_value (layout attributes). The thumbs
 * keep at least the gap between them. Values are reported as Integer.
 */
public class AgeRangeSeekBar extends View {

    /**
     * Receives each thumb's bounds in this view's coordinates, for example to position other views
     * over the thumbs.
     */
    public interface OnSetupThumbListener {
        void onSetupThumb(RectF thumbRect, boolean isMinThumb);
    }

    /**
     * Thumb radius, 12 dp in pixels; it also sets the view's height and the track's inset on each
     * side.
     */
    private final float mRadius;
    private final float mMinValue;
    private final float mMaxValue;
    /**
     * Least distance between the two selected values. It is 0 unless setGap is called, and a new
     * gap only takes effect on the next apply or drag.
     */
    private float mGap;
    /**
     * Requested starting values, read only by apply.
     */
    private float mMinStart;
    private float mMaxStart;
    private int mSelectedMin;
    private int mSelectedMax;
    /**
     * Null when no drag is in progress, true while the min thumb is dragged and false while the
     * max thumb is dragged.
     */
    private Boolean mDraggingMin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSetupThumbListener mThumbListener;
    private OnRangeSeekbarChangeListener mChangeListener;
    private OnRangeSeekbarFinalValueListener mFinalListener;

    public AgeRangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 12 * getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AgeRangeSeekBar);
        mMinValue = a.getFloat(R.styleable.AgeRangeSeekBar_min_value, 0f);
        mMaxValue = a.getFloat(R.styleable.AgeRangeSeekBar_max_value, 100f);
        a.recycle();
        mMinStart = mMinValue;
        mMaxStart = mMaxValue;
        mSelectedMin = Math.round(mMinValue);
        mSelectedMax = Math.round(mMaxValue);
    }

    /**
     * The setters only store their value; nothing moves or is reported until apply.
     */
    public AgeRangeSeekBar setMinStartValue(float value) {
        mMinStart = value;
        return this;
    }

    public AgeRangeSeekBar setMaxStartValue(float value) {
        mMaxStart = value;
        return this;
    }

    public AgeRangeSeekBar setGap(float gap) {
        mGap = gap;
        return this;
    }

    public void apply() {
        // The min is kept in [min_value, max_value - gap] and the max in [selectedMin + gap,
        // max_value]. For example, with range 18 to 80, gap 5, and starts 78 and 70, the min
        // becomes 75 and the max 80.
        mSelectedMin = Math.round(Math.max(mMinValue, Math.min(mMinStart, mMaxValue - mGap)));
        mSelectedMax = Math.round(Math.min(mMaxValue, Math.max(mMaxStart, mSelectedMin + mGap)));
        onValuesChanged();
    }

    public void setListener(OnSetupThumbListener listener) {
        mThumbListener = listener;
        notifyThumbs();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        mChangeListener = listener;
        // A new listener receives the current pair at once, so it can fill its labels without
        // waiting for a change.
        if (listener != null) listener.valueChanged(mSelectedMin, mSelectedMax);
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        mFinalListener = listener;
    }

    public float getThumbWidth() {
        return 2 * mRadius;
    }

    private void onValuesChanged() {
        if (mChangeListener != null) mChangeListener.valueChanged(mSelectedMin, mSelectedMax);
        notifyThumbs();
        invalidate();
    }

    private void notifyThumbs() {
        // Before layout the width is 0 and the positions would be wrong, so this waits; onLayout
        // calls it again once sizes are known.
        if (mThumbListener == null || getWidth() == 0) return;
        mThumbListener.onSetupThumb(thumbRect(mSelectedMin), true);
        mThumbListener.onSetupThumb(thumbRect(mSelectedMax), false);
    }

    private float valueToX(float value) {
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        float span = mMaxValue - mMinValue;
        // A zero or negative span puts every value at the left edge instead of dividing by zero.
        return left + (span <= 0 ? 0 : (value - mMinValue) / span * (right - left));
    }

    private int xToValue(float x) {
        float left = getPaddingLeft() + mRadius;
        float right = getWidth() - getPaddingRight() - mRadius;
        // x becomes a fraction of the track clamped to 0..1, so dragging past either end stops at
        // min_value or max_value. For example, with width 224 px, no padding and radius 24 px, the
        // track runs from 24 to 200. There, x 112 with range 18 to 80 gives 18 + 0.5 * 62 = 49.
        float ratio = right <= left ? 0 : Math.max(0f, Math.min(1f, (x - left) / (right - left)));
        return Math.round(mMinValue + ratio * (mMaxValue - mMinValue));
    }

    private RectF thumbRect(int value) {
        float cx = valueToX(value);
        float cy = getPaddingTop() + mRadius;
        return new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is the thumb diameter plus vertical padding; width takes whatever the parent
        // allows.
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        notifyThumbs();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + mRadius;
        mPaint.setStrokeWidth(mRadius / 3);
        mPaint.setColor(Color.LTGRAY);
        // The grey full track is drawn first, then the pink selected segment over it, then each
        // thumb as a pink disc with a white center at 70% of the radius.
        canvas.drawLine(valueToX(mMinValue), cy, valueToX(mMaxValue), cy, mPaint);
        mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
        canvas.drawLine(valueToX(mSelectedMin), cy, valueToX(mSelectedMax), cy, mPaint);
        for (int value : new int[]{mSelectedMin, mSelectedMax}) {
            mPaint.setColor(Color.rgb(0xE9, 0x1E, 0x63));
            canvas.drawCircle(valueToX(value), cy, mRadius, mPaint);
            mPaint.setColor(Color.WHITE);
            canvas.drawCircle(valueToX(value), cy, mRadius * 0.7f, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float toMin = Math.abs(x - valueToX(mSelectedMin));
                float toMax = Math.abs(x - valueToX(mSelectedMax));
                // The nearer thumb is picked. When both are equally near, as when they overlap, a
                // touch left of them takes the min thumb and any other touch takes the max, so
                // overlapping thumbs can still be pulled apart.
                mDraggingMin = toMin < toMax || toMin == toMax && x < valueToX(mSelectedMin);
                // Keeps a scrolling parent from taking over the gesture in the middle of a drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // A move without a preceding down on this view is not handled.
                if (mDraggingMin == null) return false;
                int value = xToValue(x);
                if (mDraggingMin) {
                    // Each thumb stops one gap away from the other, rounded; with max 40 and gap
                    // 2.5, the min can reach round(37.5) = 38.
                    value = Math.min(value, Math.round(mSelectedMax - mGap));
                    // An unchanged value returns early, so listeners fire only on real changes.
                    if (value == mSelectedMin) return true;
                    mSelectedMin = value;
                } else {
                    value = Math.max(value, Math.round(mSelectedMin + mGap));
                    if (value == mSelectedMax) return true;
                    mSelectedMax = value;
                }
                onValuesChanged();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDraggingMin == null) return false;
                // Clearing the flag ends the drag, so later moves are ignored until the next down.
                mDraggingMin = null;
                if (mFinalListener != null) mFinalListener.finalValue(mSelectedMin, mSelectedMax);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
