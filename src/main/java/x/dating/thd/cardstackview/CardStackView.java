/*
 * Hands swipe, rewind and every touch event to the layout manager. The cast in manager() throws if
 * a different layout manager, or none, is set.
 */
package x.dating.thd.cardstackview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView showing its items as a {@link CardsStackLayoutManager} card stack, which must be
 * set as its layout manager.
 */
public class CardStackView extends RecyclerView {

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private CardsStackLayoutManager manager() {
        return (CardsStackLayoutManager) getLayoutManager();
    }

    public void swipe() {
        manager().swipe();
    }

    public void rewind() {
        manager().rewind();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepts only once the manager reports a drag past touch slop, so taps still reach the
        // card views until then.
        return manager().onTouch(this, e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        manager().onTouch(this, e);
        // Returns true whatever the manager reports, so this view keeps receiving the rest of the
        // gesture after ACTION_DOWN.
        return true;
    }
}
