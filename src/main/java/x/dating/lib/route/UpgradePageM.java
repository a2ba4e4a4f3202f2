/*
 * Keeps one app-wide list of aliases behind a lazily created singleton.
 */
package x.dating.lib.route;

import java.util.ArrayList;
import java.util.List;

/**
 * Route aliases of the pages whose content depends on the gold level.
 */
public class UpgradePageM {

    private static volatile UpgradePageM mInstance;

    private final List<String> cacheDate = new ArrayList<>();

    public static UpgradePageM getInstance() {
        if (mInstance == null) {
            synchronized (UpgradePageM.class) {
                if (mInstance == null) {
                    mInstance = new UpgradePageM();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the list itself, not a copy, so callers fill and read it directly; it starts empty
     * and this class adds nothing.
     */
    public List<String> getCacheDate() {
        return cacheDate;
    }
}
