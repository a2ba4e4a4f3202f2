/*
 * Draws three rings around the centre of the view, each growing to half the shorter side while its
 * alpha drops from 120 to 0. A repeating 2.4-second linear animator writes a shared phase that
 * onDraw reads. When the animator is null nothing is drawn, so after stop() the rings clear at the
 * next redraw.
 */
package x.dating.swipe.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

import x.dating.lib.utils.XVUtils;
import x.dating.swipe.R;

/**
 * The radar shown while the cards load: rings grow from the centre and fade out, behind any
 * children. start() runs it, stop() ends it.
 */
public class ScanningLayout extends FrameLayout {

    private static final int RINGS = 3;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public ScanningLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the rings would never be drawn.
        setWillNotDraw(false);
        mPaint.setColor(XVUtils.getColor(R.color.colorPrimary));
    }

    public void start() {
        // A second start() while running keeps the current animator instead of adding another one.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(2400);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(a -> {
            mPhase = (float) a.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancel the endless animator so it stops invalidating a view that has left the window.
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float max = Math.min(getWidth(), getHeight()) / 2f;
        for (int i = 0; i < RINGS; i++) {
            // The rings are a third of a cycle apart: at phase 0.5 their fractions are 0.5, 0.833
            // and 0.167, giving alphas 60, 20 and 100.
            float f = (mPhase + i / (float) RINGS) % 1f;
            mPaint.setAlpha((int) (120 * (1 - f)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * f, mPaint);
        }
    }
}
