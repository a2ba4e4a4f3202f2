/*
 * Header view for a pull-to-refresh layout that rotates an arrow and changes its caption as the
 * pull progresses, then swaps the arrow for a spinner during refresh. onPullingDown and
 * onPullReleasing drive the caption and rotation from the pull fraction, startAnim shows the
 * spinner with the refreshing caption, and reset restores the arrow and first caption. The three
 * caption strings start as resources and can be replaced through the setters.
 */
package app.hook.dating.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.hook.dating.R;

import com.github.ybq.android.spinkit.SpinKitView;

import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.XVUtils;
import x.dating.thd.refreshlayout.IHeaderView;
import x.dating.thd.refreshlayout.OnAnimEndListener;

public class XRefreshView extends FrameLayout implements IHeaderView {

    /**
     * These three views are assigned only through the XInject call in the constructor; no line
     * here sets them.
     */
    @XView
    private ImageView ivArrow;
    @XView
    private TextView tvTips;
    @XView
    private SpinKitView skvLoading;

    /**
     * Captions are resolved from resources when the view is created; a setter changes only text
     * set afterwards, not text already showing.
     */
    private String pullDownStr = XVUtils.getString(R.string.label_pull_refresh);
    private String releaseRefreshStr = XVUtils.getString(R.string.label_release_refresh);
    private String refreshingStr = XVUtils.getString(R.string.label_is_refreshing);

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Full width and content height, so the header spans the refresh layout and takes the
        // height of the inflated row.
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout._hk_lyt_x_refresh, this);
        // Placed after inflate so the views it binds are already children of this layout.
        XInject.getInstance().inject(this, this);
    }

    public void setArrowResource(int resId) {
        ivArrow.setImageResource(resId);
    }

    public void setTextColor(int textColor) {
        tvTips.setTextColor(textColor);
    }

    public void setPullDownStr(String pullDownStr) {
        this.pullDownStr = pullDownStr;
    }

    public void setReleaseRefreshStr(String releaseRefreshStr) {
        this.releaseRefreshStr = releaseRefreshStr;
    }

    public void setRefreshingStr(String refreshingStr) {
        this.refreshingStr = refreshingStr;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        // A fraction of exactly 1 matches neither branch and leaves the caption as it was; below 1
        // it asks to keep pulling, above 1 to release.
        if (fraction < 1f) {
            tvTips.setText(pullDownStr);
        }
        if (fraction > 1f) {
            tvTips.setText(releaseRefreshStr);
        }
        // The angle scales with the fraction and the header's share of its maximum height:
        // fraction 0.5 with head 60 of max 120 gives 0.5 * 60 / 120 * 180 = 45 degrees. A zero
        // maxHeadHeight gives an infinite or NaN angle.
        ivArrow.setRotation(fraction * headHeight / maxHeadHeight * 180);
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        // Only the range below 1 is handled while releasing, so a release from past the threshold
        // keeps the release caption until startAnim replaces it.
        if (fraction < 1f) {
            tvTips.setText(pullDownStr);
            ivArrow.setRotation(fraction * headHeight / maxHeadHeight * 180);
            // Brings the arrow back if an earlier refresh left the spinner showing in its place.
            if (ivArrow.getVisibility() == GONE) {
                ivArrow.setVisibility(VISIBLE);
                skvLoading.setVisibility(GONE);
            }
        }
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        tvTips.setText(refreshingStr);
        ivArrow.setVisibility(GONE);
        skvLoading.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // No closing animation is played; the listener is told at once, so the layout goes on
        // without delay.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        ivArrow.setVisibility(VISIBLE);
        skvLoading.setVisibility(GONE);
        tvTips.setText(pullDownStr);
    }

    @Override
    public View getView() {
        return this;
    }
}
