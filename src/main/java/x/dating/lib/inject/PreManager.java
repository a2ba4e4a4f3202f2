/*
 * Keeps one process-wide prefix that RInject places in front of each layout name it looks up.
 */
package x.dating.lib.inject;

/**
 * Holds the prefix of the app's layout names, e.g. "_hk_".
 */
public class PreManager {

    private static volatile PreManager mInstance;

    private String layoutPre = "";

    public static PreManager getInstance() {
        if (mInstance == null) {
            synchronized (PreManager.class) {
                if (mInstance == null) {
                    mInstance = new PreManager();
                }
            }
        }
        return mInstance;
    }

    public void setLayoutPre(String layoutPre) {
        // Null becomes empty, so the prefix can always be concatenated without producing the text
        // null.
        this.layoutPre = layoutPre == null ? "" : layoutPre;
    }

    public String getLayoutPre() {
        return layoutPre;
    }
}
