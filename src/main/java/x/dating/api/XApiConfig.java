/*
 * Holds a few integer settings in one lazily created, process-wide instance: a range from 1 to 48,
 * a range from 0 to 6, and a like flag defaulting to 0. Callers read and overwrite them through
 * the getters and setters or the public fields directly.
 */
package x.dating.api;

public class XApiConfig {

    public static final String VISIBLE_TYPE_LIKE_ME = "like_me";
    public static final String VISIBLE_TYPE_VIEWED_ME = "viewed_me";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built object; without
     * it a thread could see a non-null reference before construction finished.
     */
    private volatile static XApiConfig mInstance;

    /**
     * No setter checks that a minimum stays at or below its maximum.
     */
    public int keyMinHeight = 1;
    public int keyMaxHeight = 48;
    public int keyMinDisIndex = 0;
    public int keyMaxDisIndex = 6;

    /**
     * An int rather than a boolean; only 0 is set here, and other values mean whatever callers
     * give them.
     */
    public int isCheckLike = 0;

    private XApiConfig() {
    }

    public static XApiConfig getInstance() {
        // The outer check skips locking once the instance exists; the inner check, inside the
        // lock, stops two threads that both saw null from each building one.
        if (mInstance == null) {
            synchronized (XApiConfig.class) {
                if (mInstance == null) {
                    mInstance = new XApiConfig();
                }
            }
        }
        return mInstance;
    }

    public int getKeyMinHeight() {
        return keyMinHeight;
    }

    public void setKeyMinHeight(int keyMinHeight) {
        this.keyMinHeight = keyMinHeight;
    }

    public int getKeyMaxHeight() {
        return keyMaxHeight;
    }

    public void setKeyMaxHeight(int keyMaxHeight) {
        this.keyMaxHeight = keyMaxHeight;
    }

    public int getKeyMinDisIndex() {
        return keyMinDisIndex;
    }

    public void setKeyMinDisIndex(int keyMinDisIndex) {
        this.keyMinDisIndex = keyMinDisIndex;
    }

    public int getKeyMaxDisIndex() {
        return keyMaxDisIndex;
    }

    public void setKeyMaxDisIndex(int keyMaxDisIndex) {
        this.keyMaxDisIndex = keyMaxDisIndex;
    }

    public int getIsCheckLike() {
        return isCheckLike;
    }

    public void setIsCheckLike(int isCheckLike) {
        this.isCheckLike = isCheckLike;
    }
}
