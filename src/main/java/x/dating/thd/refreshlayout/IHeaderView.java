package x.dating.thd.refreshlayout;

import android.view.View;

/**
 * The header of a {@link TwinklingRefreshLayout}. fraction is the pulled distance divided by
 * headHeight, so it passes 1 where releasing starts a refresh.
 */
public interface IHeaderView {
    View getView();

    void onPullingDown(float fraction, float maxHeadHeight, float headHeight);

    void onPullReleasing(float fraction, float maxHeadHeight, float headHeight);

    void startAnim(float maxHeadHeight, float headHeight);

    void onFinish(OnAnimEndListener animEndListener);

    void reset();
}
