/*
 * Drives the region picker activity through three levels of rows and checks the pick it announces
 * on the app event bus. A Picks subscriber is registered before the activity starts and collects
 * each OnRegionPickedEvent. rows() runs pending main-looper work and lays the RecyclerView out so
 * its children exist, and click() finds a row by its shown name. The test walks country, state and
 * city, then unregisters the subscriber before asserting.
 */
package app.hook.dating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import x.dating.lib.model.LocationBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;

@RunWith(RobolectricTestRunner.class)
public class XRegionActivityAppTest {

    /**
     * Subscriber registered by instance, so its list holds only the events posted while this
     * instance is on the bus.
     */
    public static class Picks {
        final List<OnRegionPickedEvent> events = new ArrayList<>();

        @Subscribe(thread = EventThread.MAIN_THREAD)
        public void onRegionPicked(OnRegionPickedEvent event) {
            events.add(event);
        }
    }

    private static List<String> rows(RecyclerView rv) {
        // Runs pending main-looper work first, so a list update posted by the last click is
        // applied before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        rv.measure(0, 0);
        // A 4000 px tall layout attaches every row of these short lists as a child; a short layout
        // would attach only the rows that fit, and getChildAt would miss the rest.
        rv.layout(0, 0, 480, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            // Child order is adapter order here, because the list is freshly laid out from the
            // top.
            names.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvRegionName)).getText().toString());
        }
        return names;
    }

    private static void click(RecyclerView rv, String name) {
        // indexOf returns -1 for a name not shown, and getChildAt(-1) returns null, so a missing
        // row fails with a NullPointerException instead of clicking another row.
        rv.getChildAt(rows(rv).indexOf(name)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksCountryStateAndCity() {
        Picks picks = new Picks();
        // Registered before the activity is built, so the pick made at the city level is caught.
        XEventBus.getInstance().register(picks);
        // An empty LocationBean is passed as the starting location, and the first level shown is
        // the country list.
        Intent intent = new Intent().putExtra("extra_location_bean", new LocationBean());
        XRegionActivityApp activity = Robolectric.buildActivity(XRegionActivityApp.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.rvRegion);

        assertEquals(List.of("Australia", "Canada", "Hong Kong", "United Kingdom", "United States"), rows(rv));
        click(rv, "United States");
        assertEquals(List.of("California", "New York", "Texas"), rows(rv));
        click(rv, "Texas");
        assertEquals(List.of("Austin", "Dallas", "Houston"), rows(rv));
        click(rv, "Houston");

        // Unregistered before any assertion, so a failing assertion cannot leave this subscriber
        // on the app-wide bus.
        XEventBus.getInstance().unregister(picks);
        // Exactly one event is expected: the country and state clicks only change the level, and
        // the city click posts the pick.
        assertEquals(1, picks.events.size());
        LocationBean bean = picks.events.get(0).locationBean;
        assertFalse(picks.events.get(0).isCancel);
        // Country and region come back as code strings and the city as a numeric id.
        assertEquals("6252001", bean.getCountryCode());
        assertEquals("4736286", bean.getRegionCode());
        assertEquals(4699066L, bean.getCityId());
        assertEquals("Houston, Texas, United States",
                bean.getCityName() + ", " + bean.getStateName() + ", " + bean.getCountryName());
        // Picking a city closes the picker.
        assertTrue(activity.isFinishing());
    }
}
