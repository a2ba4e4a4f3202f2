/*
 * Holds the default swipe card width and height in pixels for the whole process, created lazily
 * with double-checked locking. Both values stay 0 until their setters are called, so any reader
 * must run after the setup code has set them.
 */
package x.dating.lib.stackcards;

/**
 * Size of the swipe cards in pixels, set once at start-up from the screen metrics.
 */
public class StackCardConfig {

    private static volatile StackCardConfig mInstance;

    private int defaultItemWidth;
    private int defaultItemHeight;

    public static StackCardConfig getInstance() {
        if (mInstance == null) {
            synchronized (StackCardConfig.class) {
                if (mInstance == null) {
                    mInstance = new StackCardConfig();
                }
            }
        }
        return mInstance;
    }

    public int getDefaultItemWidth() {
        return defaultItemWidth;
    }

    public void setDefaultItemWidth(int defaultItemWidth) {
        this.defaultItemWidth = defaultItemWidth;
    }

    public int getDefaultItemHeight() {
        return defaultItemHeight;
    }

    public void setDefaultItemHeight(int defaultItemHeight) {
        this.defaultItemHeight = defaultItemHeight;
    }
}
