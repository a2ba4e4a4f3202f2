/*
 * Runs XInject and RInject on a Sub object over a hand-built FrameLayout that holds a title and
 * two buttons, then checks the fields and click bindings. Base and Sub both declare a private
 * tvTitle and both bind btnRefresh. This shows how same-named fields and overlapping click ids are
 * resolved across the class hierarchy.
 */
package x.dating.lib.inject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.hook.dating.R;

/**
 * Injection goes by name: view ids by field/id name through the class hierarchy (subclass click
 * bindings win, absent views are skipped), layout ids by camelCase field name with the "_hk_" prefix.
 */
@RunWith(RobolectricTestRunner.class)
public class XInjectTest {

    static class Base {
        @XView
        private TextView tvTitle;
        /**
         * No view with the vVerified id is added to the root, so this field checks that a missing
         * view is skipped and left null.
         */
        @XView
        View vVerified;
        /**
         * RInject is expected to fill this with R.layout._hk_lyt_tool_bar, a name derived from the
         * camelCase field name.
         */
        @XResource
        int lytToolBar;
        String clicked;

        TextView baseTitle() {
            return tvTitle;
        }

        @XClick(ids = {"btnRefresh", "btnMore"})
        public void onBaseClick(View v) {
            clicked = "base";
        }
    }

    static class Sub extends Base {
        @XView
        private TextView tvTitle;

        /**
         * This binding overlaps Base's on btnRefresh. The test expects this subclass method to win
         * there, while btnMore still reaches Base.
         */
        @XClick(ids = "btnRefresh")
        public void onSubClick(View v) {
            clicked = "sub";
        }
    }

    @Test
    public void bindsByNameThroughTheHierarchy() {
        FrameLayout root = new FrameLayout(RuntimeEnvironment.getApplication());
        TextView title = new TextView(root.getContext());
        title.setId(R.id.tvTitle);
        View refresh = new View(root.getContext());
        refresh.setId(R.id.btnRefresh);
        View more = new View(root.getContext());
        more.setId(R.id.btnMore);
        root.addView(title);
        root.addView(refresh);
        root.addView(more);

        Sub target = new Sub();
        XInject.getInstance().inject(target, root);
        RInject.getInstance().inject(target);

        // Both private tvTitle fields get the same view: Sub's directly, and Base's as read
        // through baseTitle.
        assertSame(title, target.tvTitle);
        assertSame(title, target.baseTitle());
        assertNull(target.vVerified);
        refresh.performClick();
        assertEquals("sub", target.clicked);
        more.performClick();
        assertEquals("base", target.clicked);
        assertEquals(R.layout._hk_lyt_tool_bar, target.lytToolBar);
    }
}
