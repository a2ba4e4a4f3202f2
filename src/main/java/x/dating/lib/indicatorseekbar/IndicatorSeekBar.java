/*
 * Draws its own track, tick dots and thumb beneath a child indicator view, and turns touches or
 * setProgress calls into an integer progress from 0 to the max attribute. Every change goes
 * through updateProgress, which clamps the value, snaps it to ticks, stores it, centres the
 * indicator over the thumb, redraws and notifies the listener. The vertical layout holds two
 * children: the indicator on top and an empty view that only reserves height for the track.
 */
package x.dating.lib.indicatorseekbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import x.dating.lib.R;

/**
 * A seek bar with an indicator view that stays above the thumb. Attributes: see
 * res/values/uib.xml.
 */
public class IndicatorSeekBar extends LinearLayout {

    private final View mIndicatorContentView;
    private final View mTrackSpace;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMax;
    private final int mTicksCount;
    private final float mThumbRadius;
    private int mProgress;
    private OnSeekChangeListener mListener;

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // LinearLayout skips onDraw by default, so without this call the track and thumb would not
        // appear.
        setWillNotDraw(false);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar);
        mMax = a.getInt(R.styleable.IndicatorSeekBar_isb_max, 100);
        mTicksCount = a.getInt(R.styleable.IndicatorSeekBar_isb_ticks_count, 0);
        int indicatorLayout = a.getResourceId(R.styleable.IndicatorSeekBar_isb_indicator_content_layout, 0);
        a.recycle();
        mThumbRadius = 10 * getResources().getDisplayMetrics().density;
        // When no indicator layout is set, a plain TextView with the id tvProgress is used
        // instead.
        if (indicatorLayout != 0) {
            mIndicatorContentView = LayoutInflater.from(context).inflate(indicatorLayout, this, false);
        } else {
            mIndicatorContentView = new TextView(context);
            mIndicatorContentView.setId(R.id.tvProgress);
        }
        addView(mIndicatorContentView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mTrackSpace = new View(context);
        addView(mTrackSpace, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (2 * mThumbRadius)));
    }

    public View getIndicatorContentView() {
        return mIndicatorContentView;
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(float progress) {
        updateProgress(progress);
    }

    private void updateProgress(float progress) {
        // Clamps to 0..mMax and then, with more than two ticks, snaps to the nearest tick. For
        // example, max 100 and 5 ticks give a step of 25, so 37 becomes 1.48 steps, rounds to 1
        // and yields 25.
        progress = Math.max(0, Math.min(progress, mMax));
        if (mTicksCount > 2) {
            float step = (float) mMax / (mTicksCount - 1);
            progress = Math.round(progress / step) * step;
        }
        int newProgress = Math.round(progress);
        // An unchanged value stops here, so a drag within one tick causes no listener call and no
        // redraw.
        if (newProgress == mProgress) {
            return;
        }
        mProgress = newProgress;
        placeIndicator();
        invalidate();
        if (mListener != null) {
            mListener.onSeeking(new SeekParams(mProgress));
        }
    }

    private float trackLeft() {
        return getPaddingLeft() + mThumbRadius;
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - mThumbRadius;
    }

    private float thumbX() {
        return trackLeft() + (trackRight() - trackLeft()) * mProgress / mMax;
    }

    private void placeIndicator() {
        // Centres the indicator on the thumb and then keeps it inside the padding. Translation is
        // relative to where layout placed the child, hence the subtraction of getLeft().
        float left = thumbX() - mIndicatorContentView.getWidth() / 2f;
        left = Math.max(getPaddingLeft(), Math.min(left, getWidth() - getPaddingRight() - mIndicatorContentView.getWidth()));
        mIndicatorContentView.setTranslationX(left - mIndicatorContentView.getLeft());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Before the first layout getWidth() is 0, so a progress set earlier only gets its correct
        // position here.
        placeIndicator();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = mTrackSpace.getTop() + mThumbRadius;
        float thumbX = thumbX();
        mPaint.setStrokeWidth(mThumbRadius / 3);
        mPaint.setColor(Color.LTGRAY);
        canvas.drawLine(thumbX, y, trackRight(), y, mPaint);
        mPaint.setColor(getContext().getColor(R.color.colorAccent));
        canvas.drawLine(trackLeft(), y, thumbX, y, mPaint);
        // The tick dots use the accent colour still set on the paint and run along the whole
        // track.
        for (int i = 0; mTicksCount > 2 && i < mTicksCount; i++) {
            float x = trackLeft() + (trackRight() - trackLeft()) * i / (mTicksCount - 1);
            canvas.drawCircle(x, y, mThumbRadius / 3, mPaint);
        }
        canvas.drawCircle(thumbX, y, mThumbRadius, mPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (mListener != null) {
                    mListener.onStartTrackingTouch(this);
                }
            // ACTION_DOWN falls through to here, so the press itself moves the thumb to the touch
            // point.
            case MotionEvent.ACTION_MOVE:
                // Maps x to progress: a touch three quarters of the way along the track gives 0.75
                // * mMax before clamping and snapping.
                updateProgress((event.getX() - trackLeft()) / (trackRight() - trackLeft()) * mMax);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mListener != null) {
                    mListener.onStopTrackingTouch(this);
                }
                break;
        }
        return true;
    }
}
