/*
 * Wraps an empty RecyclerView in a hand-built TwinklingRefreshLayout and drives it with synthetic
 * MotionEvents through touch. At each stage the test checks the header's tip text, arrow rotation
 * and loading view. The layout field is shared so that touch can dispatch into it. The stages must
 * run in this order: pull below the header height, pull past it, release to refresh, then
 * finishRefreshing to reset.
 */
package app.hook.dating.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import x.dating.thd.refreshlayout.RefreshListenerAdapter;
import x.dating.thd.refreshlayout.TwinklingRefreshLayout;

/**
 * The pull-to-refresh header: a list in a refresh layout gets the app's XRefreshView through the
 * "RefreshManager" route; the header follows the pull, spins while refreshing and resets after.
 */
@RunWith(RobolectricTestRunner.class)
public class XRefreshViewTest {

    private TwinklingRefreshLayout layout;

    /**
     * Each event has downTime 0 and x fixed at 100, so only y changes between events. The event is
     * dispatched to the whole layout, as a real touch would be.
     */
    private void touch(int action, float y) {
        layout.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 100, y, 0));
    }

    @Test
    public void headerFollowsPullAndRefresh() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new TwinklingRefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        layout.addView(list);
        activity.setContentView(layout);
        // A one-element array, so the anonymous listener can count refreshes from inside.
        int[] refreshes = {0};
        layout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshes[0]++;
            }
        });
        // Runs queued work so the header is attached before its child views are looked up by id.
        shadowOf(Looper.getMainLooper()).idle();
        TextView tvTips = layout.findViewById(R.id.tvTips);
        View ivArrow = layout.findViewById(R.id.ivArrow);
        View skvLoading = layout.findViewById(R.id.skvLoading);
        float density = activity.getResources().getDisplayMetrics().density;
        // The layout takes half the finger's way; the header is 80 dp high, 150 dp at most.
        float start = 10 + ViewConfiguration.get(activity).getScaledTouchSlop() + 1;

        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, start);
        // A further 80 dp of finger travel becomes 40 dp of pull, which is below the header
        // height, so the tip still says pull. The arrow turns 40 / 150 * 180 = 48 degrees.
        touch(MotionEvent.ACTION_MOVE, start + 80 * density);
        assertEquals(activity.getString(R.string.label_pull_refresh), tvTips.getText().toString());
        assertEquals(0.5f * 80 / 150 * 180, ivArrow.getRotation(), 0.5f);

        // 200 dp of finger travel gives 100 dp of pull, which is past the 80 dp header, so the tip
        // switches to release. The arrow turns 100 / 150 * 180 = 120 degrees.
        touch(MotionEvent.ACTION_MOVE, start + 200 * density);
        assertEquals(activity.getString(R.string.label_release_refresh), tvTips.getText().toString());
        assertEquals(120f, ivArrow.getRotation(), 0.5f);

        touch(MotionEvent.ACTION_UP, start + 200 * density);
        // One second of looper time lets the release settle at the header height. By then
        // onRefresh has fired once and the list sits 80 dp down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, refreshes[0]);
        assertEquals(activity.getString(R.string.label_is_refreshing), tvTips.getText().toString());
        assertEquals(View.GONE, ivArrow.getVisibility());
        assertEquals(View.VISIBLE, skvLoading.getVisibility());
        assertEquals(80 * density, list.getTranslationY(), 0.5f);

        // After finishRefreshing and another second of looper time, the header is back in its pull
        // state and the list returns to translation 0.
        layout.finishRefreshing();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.label_pull_refresh), tvTips.getText().toString());
        assertEquals(View.VISIBLE, ivArrow.getVisibility());
        assertEquals(View.GONE, skvLoading.getVisibility());
        assertEquals(0f, list.getTranslationY(), 0f);
    }
}
