/*
 * Holds the application context set by init and offers resource lookups, screen metrics, dp
 * conversion, a double-click guard and count badges on top of it. Every resource helper goes
 * through sContext, so init must run before any of them. makeBadgeView keeps one BadgeDrawable per
 * target view in a weak map and adds it to the parent's overlay. At each draw the drawable
 * positions itself against the target.
 */
package x.dating.lib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * View and resource helpers over the application context, which XApp hands over with init.
 */
public class XVUtils {

    /**
     * Two clicks closer together than this many milliseconds count as one.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static Context sContext;
    /**
     * Starting one interval in the past lets the very first click pass, even at elapsed time 0: 0
     * minus -500 is 500, which is not below the interval.
     */
    private static long sLastClickTime = -FAST_CLICK_INTERVAL;
    /**
     * Weak keys let a badge entry disappear with its target view instead of keeping the view
     * alive.
     */
    private static final Map<View, BadgeDrawable> sBadges = new WeakHashMap<>();

    public static void init(Context context) {
        // Only the application context is kept, so passing an activity here does not hold that
        // activity.
        sContext = context.getApplicationContext();
    }

    static Context getContext() {
        return sContext;
    }

    private static Resources res() {
        return sContext.getResources();
    }

    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // With clicks at 1000 and 1300 ms, the second returns true and leaves the stored time at
        // 1000. A third click at 1550 then passes and becomes the new reference.
        if (now >= sLastClickTime && now - sLastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        sLastClickTime = now;
        return false;
    }

    public static int getInteger(int resId) {
        return res().getInteger(resId);
    }

    public static boolean getBoolean(int resId) {
        return res().getBoolean(resId);
    }

    public static String getString(int resId) {
        return res().getString(resId);
    }

    /**
     * Any Integer argument that is a string resource id is swapped for its text before formatting.
     * So getString(R.string.a, R.string.b) fills a's placeholder with b's text. The caller's args
     * array is changed in place.
     */
    public static String getString(int resId, Object... args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] instanceof Integer && isStringRes((Integer) args[i])) {
                args[i] = res().getString((Integer) args[i]);
            }
        }
        return res().getString(resId, args);
    }

    private static boolean isStringRes(int id) {
        try {
            // An id that names no resource makes getResourceTypeName throw, and the argument is
            // then treated as a plain number, such as a count of 5.
            return "string".equals(res().getResourceTypeName(id));
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public static String[] getStringArray(int resId) {
        return res().getStringArray(resId);
    }

    public static String getQuantityString(int resId, int quantity, Object... args) {
        return res().getQuantityString(resId, quantity, args);
    }

    public static int getColor(int resId) {
        // The null theme means the color is read as defined, without resolving theme attributes.
        return res().getColor(resId, null);
    }

    public static Drawable getDrawable(int resId) {
        return res().getDrawable(resId, null);
    }

    public static int getDimensionPixelSize(int resId) {
        return res().getDimensionPixelSize(resId);
    }

    public static int getScreenWidth() {
        return res().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return res().getDisplayMetrics().heightPixels;
    }

    public static float dip2px(float dp) {
        // Converts dp to pixels by screen density without rounding; for example, 16 dp at density
        // 2.0 gives 32.0 px.
        return dp * res().getDisplayMetrics().density;
    }

    public static View findViewById(View parent, int id) {
        return parent.findViewById(id);
    }

    public static void makeBadgeView(Context context, View target, int gravity, float offset, int count) {
        // The badge lives in the parent's overlay, so a target without a ViewGroup parent gets
        // none.
        if (!(target.getParent() instanceof ViewGroup)) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        BadgeDrawable badge = sBadges.get(target);
        // A count of zero or less removes any existing badge together with its map entry.
        if (count <= 0) {
            if (badge != null) {
                parent.getOverlay().remove(badge);
                sBadges.remove(target);
            }
            return;
        }
        if (badge == null) {
            // The offset is given in dp and converted to pixels here. Later calls for the same
            // target keep the first gravity and offset and only update the text.
            badge = new BadgeDrawable(target, gravity, offset * context.getResources().getDisplayMetrics().density,
                    context.getResources().getDisplayMetrics().density);
            sBadges.put(target, badge);
            // A parent without a background skips draw(), and with it the overlay when drawn in software.
            parent.setWillNotDraw(false);
            parent.getOverlay().add(badge);
        }
        // Counts above 99 read "99+", so 150 shows as 99+.
        badge.text = count > 99 ? "99+" : String.valueOf(count);
        // The overlay is drawn with the parent, so invalidating the parent repaints the new text.
        parent.invalidate();
    }

    /**
     * A red rounded badge with white centered text. It draws in the parent's coordinates, so the
     * target's left, top, right and bottom place it directly.
     */
    static class BadgeDrawable extends Drawable {
        final View target;
        final int gravity;
        /**
         * Vertical shift in pixels, passed to Gravity.apply as the y adjustment.
         */
        final int offsetPx;
        final float density;
        String text = "";
        private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Rect mRect = new Rect();

        BadgeDrawable(View target, int gravity, float offsetPx, float density) {
            this.target = target;
            this.gravity = gravity;
            this.offsetPx = (int) offsetPx;
            this.density = density;
            bgPaint.setColor(Color.RED);
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(10 * density);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            // A hidden or gone target also hides its badge, without removing it.
            if (target.getVisibility() != View.VISIBLE) return;
            int h = (int) (16 * density);
            // Height is 16 dp, and width is the text width plus 8 dp, never less than the height.
            // At density 2, short text gives a 32 by 32 circle, while wider text such as 99+
            // stretches it into a pill.
            int w = Math.max(h, (int) (textPaint.measureText(text) + 8 * density));
            Rect container = new Rect(target.getLeft(), target.getTop(), target.getRight(), target.getBottom());
            // Places the badge inside the target's rectangle by gravity; for example, TOP|END puts
            // it in the target's top right corner, pushed down by offsetPx.
            Gravity.apply(gravity, w, h, container, 0, offsetPx, mRect);
            // The parent's bounds clip its overlay, so the badge is moved inside them to show whole.
            View parent = (View) target.getParent();
            Gravity.applyDisplay(gravity, new Rect(0, 0, parent.getWidth(), parent.getHeight()), mRect);
            canvas.drawRoundRect(new RectF(mRect), h / 2f, h / 2f, bgPaint);
            // Shifting the baseline by half of ascent plus descent centers the glyphs vertically
            // on the rectangle's middle.
            canvas.drawText(text, mRect.exactCenterX(), mRect.exactCenterY() - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            bgPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            bgPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
