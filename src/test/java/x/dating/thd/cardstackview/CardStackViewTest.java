/*
 * Drives a CardStackView with a CardsStackLayoutManager inside a Robolectric activity, records the
 * swipe, rewind, cancel, appear and disappear callbacks as text, and compares the recorded list
 * after each step. The one test builds the view, its manager and a three-item adapter. Its steps
 * share the events list and the top position, so each step depends on the one before: a
 * programmatic right swipe, a drag on a locked stack, the same drag unlocked, and a rewind. idle
 * follows each action so that animated outcomes have been reported before the asserts.
 */
package x.dating.thd.cardstackview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The card stack's events, in order: a swipe, a drag let go on a locked stack, a drag that swipes
 * and rewinds.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStackViewTest {

    /**
     * Each callback appends one line here, so an assert checks both which callbacks ran and in
     * what order; it is cleared before each step.
     */
    private final List<String> events = new ArrayList<>();
    private CardStackView view;

    /**
     * Dragging callbacks are not recorded: they fire on each move, which would tie the expected
     * lists to the number of touch events.
     */
    private final CardStackListener listener = new CardStackListener() {
        public void onCardDragging(Direction direction, float ratio) {
        }

        public void onCardSwiped(Direction direction) {
            events.add("swiped " + direction);
        }

        public void onCardRewound() {
            events.add("rewound");
        }

        public void onCardCanceled() {
            events.add("canceled");
        }

        public void onCardAppeared(View v, int position) {
            events.add("appeared " + position);
        }

        public void onCardDisappeared(View v, int position) {
            events.add("disappeared " + position);
        }
    };

    /**
     * Runs the main looper's tasks due within one simulated second, so swipe, cancel and rewind
     * animations end and their callbacks arrive before the asserts.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Sends a down, a move half way, a move all the way and an up, all stamped with one time. toX
     * is the horizontal offset from x 200, so -300 ends at x -100.
     */
    private void drag(float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + toX / 2, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 200 + toX, 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 200 + toX, 200, 0));
        idle();
    }

    @Test
    public void swipeDragAndRewindReportInOrder() {
        // setup takes the activity through create, start and resume, so the view added below is
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new CardStackView(activity);
        CardsStackLayoutManager manager = new CardsStackLayoutManager(activity, listener);
        view.setLayoutManager(manager);
        // Three plain views with nothing bound; only the positions matter to the callbacks.
        view.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 3;
            }
        });
        // A fixed 400 × 600 size gives the manager room to lay out the cards; at first only
        // position 0 is reported as appeared.
        activity.setContentView(view, new ViewGroup.LayoutParams(400, 600));
        idle();
        assertEquals(List.of("appeared 0"), events);

        events.clear();
        // swipe() reads its direction from this setting, here Right.
        manager.setSwipeAnimationSetting(new SwipeAnimationSetting.Builder().setDirection(Direction.Right).build());
        view.swipe();
        idle();
        assertEquals(List.of("disappeared 0", "swiped Right", "appeared 1"), events);
        // One swipe moves the top from position 0 to 1.
        assertEquals(1, manager.getTopPosition());

        // A locked stack lets a dragged card go back, however far it went.
        events.clear();
        manager.setDirections(Direction.LOCK);
        // -300 px is three quarters of the 400 px width, which is far enough to swipe once the
        // lock is lifted below.
        drag(-300);
        assertEquals(List.of("canceled"), events);

        events.clear();
        manager.setDirections(Direction.HORIZONTAL);
        drag(-300);
        // The same drag now swipes, and because it goes left it reports Left; the top becomes 2.
        assertEquals(List.of("disappeared 1", "swiped Left", "appeared 2"), events);

        events.clear();
        // Rewinding brings back the card swiped last, so the top goes from 2 back to 1.
        view.rewind();
        idle();
        assertEquals(List.of("disappeared 2", "rewound", "appeared 1"), events);
        assertEquals(1, manager.getTopPosition());
    }
}
