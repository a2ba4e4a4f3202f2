/*
 * Represents the stack as the index of the top card plus that card's offset (mDx, mDy). Every
 * layout, drag move and animation frame derives all scales, translations, pivots and rotations
 * from these values in transform(). Drags set the offset directly. Releases, swipe() and rewind()
 * slide it with one ValueAnimator, then run a follow-up step. A completed swipe advances the index
 * and requests a layout, which lays out the new window and reports the new top card. A drag cannot
 * start while an animation runs, and swipe() and rewind() are refused during a drag or an
 * animation.
 */
package x.dating.thd.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Lays out the top card (at getTopPosition()) over up to visibleCount - 1 cards behind it, each
 * scaled by scaleInterval and moved translationInterval px towards the stackFrom edge. The top
 * card follows the user's drag, tilting up to maxDegree; let go past swipeThreshold of the card
 * size in one of the directions it leaves the stack, otherwise it goes back. swipe() and rewind()
 * of {@link CardStackView} animate the same moves. See {@link CardStackListener} for the events.
 */
public class CardsStackLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Called without a null check for every stack event.
     */
    private final CardStackListener mListener;
    /**
     * How far the finger must move from the down point before a drag starts.
     */
    private final int mTouchSlop;
    private StackFrom mStackFrom = StackFrom.Top;
    /**
     * Number of cards laid out at once, top card included.
     */
    private int mVisibleCount = 3;
    /**
     * Pixels that each step back moves a card towards the stackFrom edge.
     */
    private float mTranslationInterval = 8f;
    /**
     * Applied once per step back: the card two places behind the top is scaled by 0.95^2, about
     * 0.90.
     */
    private float mScaleInterval = 0.95f;
    /**
     * Fraction of the width or height that a released drag must reach to swipe the card.
     */
    private float mSwipeThreshold = 0.3f;
    /**
     * Rotation of the top card when it is dragged one full width sideways.
     */
    private float mMaxDegree = 20f;
    /**
     * Only checked when a drag is released; swipe() uses its setting's direction as given.
     */
    private List<Direction> mDirections = Direction.HORIZONTAL;
    /**
     * When an axis is disabled, the drag offset along that axis stays 0.
     */
    private boolean mCanScrollHorizontal = true;
    private boolean mCanScrollVertical = true;
    private SwipeableMethod mSwipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator mOverlayInterpolator;
    private SwipeAnimationSetting mSwipeAnimationSetting = new SwipeAnimationSetting.Builder().build();
    private RewindAnimationSetting mRewindAnimationSetting = new RewindAnimationSetting.Builder().build();

    /**
     * Adapter position of the card on top; it equals the item count once every card has been
     * swiped.
     */
    private int mTopPosition;
    /**
     * Offset of the top card from its resting place, in pixels, whether dragged or animated.
     */
    private float mDx;
    private float mDy;
    private ValueAnimator mAnimator;
    /**
     * Set when a swipe ends, so the next layout reports onCardAppeared for the new top card.
     */
    private boolean mNotifyAppeared;
    /**
     * Touch-down point; the drag offset is always measured from it.
     */
    private float mDownX;
    private float mDownY;
    /**
     * True from the moment the slop is crossed until the finger goes up or the gesture is
     * cancelled.
     */
    private boolean mDragging;

    public CardsStackLayoutManager(Context context, CardStackListener listener) {
        mListener = listener;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setStackFrom(StackFrom stackFrom) {
        mStackFrom = stackFrom;
    }

    public void setVisibleCount(int visibleCount) {
        mVisibleCount = visibleCount;
    }

    public void setTranslationInterval(float translationInterval) {
        mTranslationInterval = translationInterval;
    }

    public void setScaleInterval(float scaleInterval) {
        mScaleInterval = scaleInterval;
    }

    public void setSwipeThreshold(float swipeThreshold) {
        mSwipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        mMaxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        mDirections = directions;
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        mCanScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        mCanScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        mSwipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        mOverlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting swipeAnimationSetting) {
        mSwipeAnimationSetting = swipeAnimationSetting;
    }

    public void setRewindAnimationSetting(RewindAnimationSetting rewindAnimationSetting) {
        mRewindAnimationSetting = rewindAnimationSetting;
    }

    public int getTopPosition() {
        return mTopPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        // Every card fills the whole view.
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        // A data-set change puts the stack back at the first item.
        mTopPosition = 0;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // All views are scrapped and only the visible window is re-added, so cards leaving the
        // window get recycled.
        detachAndScrapAttachedViews(recycler);
        // With top 5, visible count 3 and 6 items, end is min(8, 6) = 6, so only position 5 is
        // laid out.
        int end = Math.min(mTopPosition + mVisibleCount, state.getItemCount());
        // Adding from the back card forwards puts the top card last, so it is drawn above the
        // others.
        for (int i = end - 1; i >= mTopPosition; i--) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        }
        transform();
        // Reports after a completed swipe or any structure change, such as the first load. A
        // rewind reports its own appearance when its animation ends, so it does not set the flag.
        if (mNotifyAppeared || state.didStructureChange()) {
            mNotifyAppeared = false;
            View top = getTopView();
            if (top != null) {
                mListener.onCardAppeared(top, mTopPosition);
            }
        }
    }

    private View getTopView() {
        // Finds the top card by adapter position; returns null when the stack is used up.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == mTopPosition) {
                return child;
            }
        }
        return null;
    }

    private float ratio() {
        if (getWidth() == 0 || getHeight() == 0) {
            return 0;
        }
        // Takes the larger of the two fractions, capped at 1: on a 1000x1600 view, dx -300 and dy
        // 200 give max(0.3, 0.125) = 0.3.
        return Math.min(1, Math.max(Math.abs(mDx) / getWidth(), Math.abs(mDy) / getHeight()));
    }

    private Direction direction() {
        // Ties go to the horizontal axis, so a zero offset counts as Right.
        if (Math.abs(mDy) > Math.abs(mDx)) {
            return mDy < 0 ? Direction.Top : Direction.Bottom;
        }
        return mDx < 0 ? Direction.Left : Direction.Right;
    }

    private void transform() {
        float ratio = ratio();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = getPosition(child) - mTopPosition;
            // Cards behind move forward as the top card leaves: the second card at ratio 0.3 sits
            // at place 0.7, which gives scale 0.95^0.7 ≈ 0.965 and a shift of 5.6 px.
            float place = index == 0 ? 0 : index - ratio;
            float scale = (float) Math.pow(mScaleInterval, place);
            child.setPivotX(child.getWidth() / 2f);
            // Cards behind are scaled about the stackFrom edge, while the top card scales and
            // rotates about its centre.
            child.setPivotY(index == 0 ? child.getHeight() / 2f : mStackFrom == StackFrom.Top ? 0 : child.getHeight());
            child.setScaleX(scale);
            child.setScaleY(scale);
            child.setTranslationX(index == 0 ? mDx : 0);
            child.setTranslationY(index == 0 ? mDy
                    : place * mTranslationInterval * (mStackFrom == StackFrom.Top ? -1 : 1));
            // Rotation is not capped: dx 500 on width 1000 gives 10 degrees at maxDegree 20, and
            // the swipe-out target of two widths reaches 40.
            child.setRotation(index == 0 && getWidth() > 0 ? mDx / getWidth() * mMaxDegree : 0);
        }
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    private void animate(float toX, float toY, int duration, Interpolator interpolator, Runnable onEnd) {
        final float fromX = mDx;
        final float fromY = mDy;
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(interpolator);
        mAnimator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            // Interpolates from the offset at start, so a release continues from wherever the
            // finger left the card.
            mDx = fromX + (toX - fromX) * f;
            mDy = fromY + (toY - fromY) * f;
            transform();
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        mAnimator.start();
    }

    private float outX(Direction direction) {
        // Aims two widths out on the chosen side; vertical directions leave x at 0.
        return direction == Direction.Left ? -2f * getWidth() : direction == Direction.Right ? 2f * getWidth() : 0;
    }

    private float outY(Direction direction) {
        return direction == Direction.Top ? -2f * getHeight() : direction == Direction.Bottom ? 2f * getHeight() : 0;
    }

    private void swipeOut(Direction direction, int duration, Interpolator interpolator) {
        View top = getTopView();
        if (top != null) {
            mListener.onCardDisappeared(top, mTopPosition);
        }
        // Only the axis of the direction is driven out; the other axis keeps its current offset,
        // so a diagonal drag leaves at its angle.
        float toX = direction == Direction.Left || direction == Direction.Right ? outX(direction) : mDx;
        float toY = direction == Direction.Top || direction == Direction.Bottom ? outY(direction) : mDy;
        animate(toX, toY, duration, interpolator, () -> {
            // The offset is cleared before the layout; otherwise the new top card would be placed
            // at the old card's off-screen offset.
            mDx = 0;
            mDy = 0;
            mTopPosition++;
            mNotifyAppeared = true;
            requestLayout();
            mListener.onCardSwiped(direction);
        });
    }

    void swipe() {
        // Refused once the top position reaches the item count, and the setting's direction is not
        // checked against the allowed drag directions.
        if (!isAnimating() && !mDragging && mTopPosition < getItemCount()) {
            swipeOut(mSwipeAnimationSetting.direction, mSwipeAnimationSetting.duration,
                    mSwipeAnimationSetting.interpolator);
        }
    }

    void rewind() {
        // At position 0 there is no swiped card to bring back.
        if (isAnimating() || mDragging || mTopPosition == 0) {
            return;
        }
        View top = getTopView();
        if (top != null) {
            mListener.onCardDisappeared(top, mTopPosition);
        }
        // Steps back and places the returning card off screen on the rewind side, e.g. 2x height
        // below for Bottom; the layout then adds it before it slides to rest.
        mTopPosition--;
        mDx = outX(mRewindAnimationSetting.direction);
        mDy = outY(mRewindAnimationSetting.direction);
        requestLayout();
        animate(0, 0, mRewindAnimationSetting.duration, mRewindAnimationSetting.interpolator, () -> {
            mListener.onCardRewound();
            View view = getTopView();
            if (view != null) {
                mListener.onCardAppeared(view, mTopPosition);
            }
        });
    }

    boolean onTouch(View view, MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = e.getX();
                mDownY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    // A drag needs no running animation, a top card and slop distance: with slop
                    // 16 px, a move of (10, 12) is only 15.6 px away and is not yet a drag.
                    if (isAnimating() || getTopView() == null
                            || Math.hypot(e.getX() - mDownX, e.getY() - mDownY) < mTouchSlop) {
                        break;
                    }
                    mDragging = true;
                    // Once dragging, ancestors such as a scrolling parent may no longer take the
                    // gesture.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The offset is the absolute distance from the down point, so the first drag frame
                // already includes the slop distance.
                mDx = mCanScrollHorizontal ? e.getX() - mDownX : 0;
                mDy = mCanScrollVertical ? e.getY() - mDownY : 0;
                transform();
                mListener.onCardDragging(direction(), ratio());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    Direction direction = direction();
                    // On a 1000 px wide view, dx 320 gives ratio 0.32 ≥ 0.3 and swipes Right; with
                    // the default horizontal list, a mostly vertical release always springs back.
                    if (ratio() >= mSwipeThreshold && mDirections.contains(direction)) {
                        // A null interpolator makes the animator interpolate linearly.
                        swipeOut(direction, Duration.Normal.duration, null);
                    } else {
                        // Springs back to rest, then reports the cancel.
                        animate(0, 0, Duration.Normal.duration, null, mListener::onCardCanceled);
                    }
                }
                break;
        }
        // True only during a drag, which is when CardStackView intercepts; a release returns
        // false.
        return mDragging;
    }
}
