package x.dating.thd.refreshlayout;

/**
 * Called when a header has finished its closing animation.
 */
public interface OnAnimEndListener {
    void onAnimEnd();
}
