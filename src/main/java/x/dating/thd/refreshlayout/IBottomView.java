package x.dating.thd.refreshlayout;

import android.view.View;

/**
 * The footer of a {@link TwinklingRefreshLayout}. fraction is the pulled distance divided by
 * bottomHeight, so it passes 1 where releasing starts a load-more.
 */
public interface IBottomView {
    View getView();

    void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight);

    void startAnim(float maxBottomHeight, float bottomHeight);

    void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight);

    void onFinish();

    void reset();
}
