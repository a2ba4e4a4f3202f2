/*
 * Maps footer callbacks onto alpha alone. Pulling and releasing set alpha to the fraction capped
 * at 1, loading pins it at 1, and finishing or resetting hides it at 0.
 */
package x.dating.thd.refreshlayout.Footer;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import x.dating.thd.refreshlayout.IBottomView;

/**
 * Load-more footer: an indeterminate spinner that fades in as the list is pulled up and stays
 * fully shown while loading.
 */
public class LoadingView extends ProgressBar implements IBottomView {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
        // Starts hidden, so the footer is not seen before the first pull.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingUp(float fraction, float maxBottomHeight, float bottomHeight) {
        // A pull of half the bottom height gives alpha 0.5; any pull past it stays fully opaque.
        setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void startAnim(float maxBottomHeight, float bottomHeight) {
        setAlpha(1f);
    }

    @Override
    public void onPullReleasing(float fraction, float maxBottomHeight, float bottomHeight) {
        setAlpha(Math.min(fraction, 1f));
    }

    @Override
    public void onFinish() {
        reset();
    }

    @Override
    public void reset() {
        setAlpha(0f);
    }
}
