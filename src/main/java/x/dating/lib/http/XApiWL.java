/*
 * Collects the API paths registered through addWhiteList into one process-wide set.
 */
package x.dating.lib.http;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * API paths sent without Access-Token (login, register, settings, ...), written like XApi's
 * paths: "api/_hk_/p1793481890".
 */
public class XApiWL {

    private static volatile XApiWL mInstance;

    /**
     * Keeps insertion order and ignores a path that is added twice.
     */
    private final Set<String> whiteList = new LinkedHashSet<>();

    public static XApiWL getInstance() {
        if (mInstance == null) {
            synchronized (XApiWL.class) {
                if (mInstance == null) {
                    mInstance = new XApiWL();
                }
            }
        }
        return mInstance;
    }

    public void addWhiteList(String... paths) {
        Collections.addAll(whiteList, paths);
    }

    /**
     * Returns the set itself, so changes the caller makes show up in every later read.
     */
    public Set<String> getWhiteList() {
        return whiteList;
    }
}
