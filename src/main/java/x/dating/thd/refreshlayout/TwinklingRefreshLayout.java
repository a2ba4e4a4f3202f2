/*
 * Moves the one scrolling child up or down by a clamped offset while the user drags past its top
 * or its end, and grows the top or bottom container to fill the gap. onInterceptTouchEvent and
 * onTouchEvent use startPull to decide whether a drag becomes a pull. onPull turns half the finger
 * travel into setOffset calls. onRelease then animates either to a resting height, which starts a
 * refresh or load-more, or back to zero. A positive offset belongs to the header and a negative
 * one to the footer. The mRefreshing and mLoadingMore flags, and a running mAnimator, block new
 * pulls until finishRefreshing or finishLoadmore animates the offset home.
 */
package x.dating.thd.refreshlayout;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import x.dating.lib.manager.RefreshManager;
import x.dating.lib.route.RouteM;

/**
 * Pull-to-refresh layout around one scrolling child (e.g. a RecyclerView). Pulling the child down
 * at its top reveals the header, pulling it up at its end reveals the footer; releasing past the
 * head (bottom) height starts a refresh (load-more) until finishRefreshing() (finishLoadmore()).
 * Header and footer come from the "RefreshManager" route.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    /**
     * Length in milliseconds of every offset animation started by animateOffset.
     */
    private static final int ANIM_DURATION = 300;

    /**
     * Pixel heights scaled by screen density. The head height is the offset at which releasing
     * starts a refresh, and the max height caps the pull. At density 2 that gives 160 px and 300
     * px.
     */
    private final float mHeadHeight;
    private final float mMaxHeadHeight;
    private final float mBottomHeight;
    private final float mMaxBottomHeight;
    private final int mTouchSlop;
    private final FrameLayout mHeadLayout;
    private final FrameLayout mBottomLayout;
    private IHeaderView mHeaderView;
    private IBottomView mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableLoadmore = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private ValueAnimator mAnimator;

    /**
     * mDownY is moved to the point where a pull starts, so the offset grows from zero instead of
     * jumping by the touch slop.
     */
    private float mOffset;
    private float mDownY;
    private boolean mPulling;
    private boolean mPullDown;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mHeadHeight = 80 * density;
        mMaxHeadHeight = 150 * density;
        mBottomHeight = 60 * density;
        mMaxBottomHeight = 120 * density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeadLayout = new FrameLayout(context);
        // Both containers start at height 0 and only setOffset resizes them. Because they are
        // added here, getChildView has to skip them to find the content.
        addView(mHeadLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.TOP));
        mBottomLayout = new FrameLayout(context);
        addView(mBottomLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, Gravity.BOTTOM));

        RefreshManager manager = (RefreshManager) RouteM.get("RefreshManager");
        mHeaderView = manager.getHeaderView(context);
        // The header has a fixed height and sits at the bottom of its growing container, so it
        // slides into view just above the moved child.
        mHeadLayout.addView(mHeaderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT,
                (int) mHeadHeight, Gravity.BOTTOM));
        mBottomView = manager.getBottomView(context);
        mBottomLayout.addView(mBottomView.getView(), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableLoadmore(boolean enableLoadmore) {
        mEnableLoadmore = enableLoadmore;
    }

    /**
     * Does nothing unless a refresh is running. The header plays its own closing step first, and
     * only its callback animates the offset to 0 and resets it.
     */
    public void finishRefreshing() {
        if (!mRefreshing) {
            return;
        }
        mRefreshing = false;
        mHeaderView.onFinish(() -> animateOffset(0, mHeaderView::reset));
    }

    public void finishLoadmore() {
        if (!mLoadingMore) {
            return;
        }
        mLoadingMore = false;
        // Unlike the header, the footer gets no end callback, so the offset starts returning at
        // once.
        mBottomView.onFinish();
        animateOffset(0, mBottomView::reset);
    }

    /**
     * Returns the first child that is neither container, or null when the layout holds only the
     * two containers.
     */
    private View getChildView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeadLayout && child != mBottomLayout) {
                return child;
            }
        }
        return null;
    }

    private boolean isBusy() {
        return mRefreshing || mLoadingMore || (mAnimator != null && mAnimator.isRunning());
    }

    /**
     * dy is measured from mDownY. A pull down needs the child to be unable to scroll up. A pull up
     * also needs load-more enabled and the child unable to scroll further down. With a slop of 16,
     * dy = 20 at the top starts a downward pull.
     */
    private boolean startPull(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        View child = getChildView();
        if (isBusy() || child == null) {
            return false;
        }
        if ((dy > mTouchSlop && !child.canScrollVertically(-1))
                || (dy < -mTouchSlop && mEnableLoadmore && !child.canScrollVertically(1))) {
            mPulling = true;
            mPullDown = dy > 0;
            mDownY = ev.getY();
        }
        return mPulling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN clears any pull, and a MOVE tries to start one. Once mPulling is true, later events
        // are taken from the child and reach onTouchEvent.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            return startPull(ev);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Also receives events the child did not consume. Returning true keeps the rest of the
        // gesture arriving here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mPulling || startPull(ev)) {
                    // Halving the travel makes the pull resist the finger: a 200 px drag gives an
                    // offset of 100.
                    onPull((ev.getY() - mDownY) / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    onRelease();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void onPull(float offset) {
        if (mPullDown) {
            // The offset is clamped to [0, mMaxHeadHeight]. With a 160 px head, an offset of 120
            // reports a fraction of 0.75.
            setOffset(Math.max(0, Math.min(offset, mMaxHeadHeight)));
            mHeaderView.onPullingDown(mOffset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
        } else {
            setOffset(Math.min(0, Math.max(offset, -mMaxBottomHeight)));
            mBottomView.onPullingUp(-mOffset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
        }
    }

    private void onRelease() {
        // With a 160 px head, an offset of 200 animates back to 160 and then starts the refresh.
        // An offset of 100 returns to 0. The footer side mirrors this with negative values.
        if (mOffset >= mHeadHeight) {
            animateOffset(mHeadHeight, this::onRefreshStart);
        } else if (mOffset > 0) {
            animateOffset(0, mHeaderView::reset);
        } else if (mOffset <= -mBottomHeight) {
            // mLoadingMore is set only after the animation ends. Until then, isBusy blocks new
            // pulls only through the running animator.
            animateOffset(-mBottomHeight, () -> {
                mLoadingMore = true;
                mBottomView.startAnim(mMaxBottomHeight, mBottomHeight);
                if (mListener != null) {
                    mListener.onLoadMore(this);
                }
            });
        } else if (mOffset < 0) {
            animateOffset(0, mBottomView::reset);
        }
    }

    private void onRefreshStart() {
        mRefreshing = true;
        mHeaderView.startAnim(mMaxHeadHeight, mHeadHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Animates from the current mOffset. Each frame calls setOffset and reports release progress
     * to whichever side is showing, and onEnd runs once the animation ends.
     */
    private void animateOffset(float to, Runnable onEnd) {
        mAnimator = ValueAnimator.ofFloat(mOffset, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(animation -> {
            setOffset((float) animation.getAnimatedValue());
            if (mOffset > 0) {
                mHeaderView.onPullReleasing(mOffset / mHeadHeight, mMaxHeadHeight, mHeadHeight);
            } else if (mOffset < 0) {
                mBottomView.onPullReleasing(-mOffset / mBottomHeight, mMaxBottomHeight, mBottomHeight);
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        mAnimator.start();
    }

    private void setOffset(float offset) {
        mOffset = offset;
        View child = getChildView();
        if (child != null) {
            child.setTranslationY(offset);
        }
        // Container heights follow the offset, truncated to whole pixels. The side that is not
        // showing stays at 0.
        mHeadLayout.getLayoutParams().height = (int) Math.max(offset, 0);
        mHeadLayout.requestLayout();
        mBottomLayout.getLayoutParams().height = (int) Math.max(-offset, 0);
        mBottomLayout.requestLayout();
    }
}
