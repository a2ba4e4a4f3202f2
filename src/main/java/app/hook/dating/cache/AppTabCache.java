/*
 * A process-wide holder for the contacts tab index, created lazily with double-checked locking on
 * a volatile instance. The index starts at 0 until it is set.
 */
package app.hook.dating.cache;

public class AppTabCache {
    private static volatile AppTabCache mInstance;

    private int contactsTab = 0;

    public static AppTabCache getInstance() {
        if (mInstance == null) {
            synchronized (AppTabCache.class) {
                if (mInstance == null) {
                    mInstance = new AppTabCache();
                }
            }
        }
        return mInstance;
    }

    public int getContactsTab() {
        return contactsTab;
    }

    public void setContactsTab(int contactsTab) {
        this.contactsTab = contactsTab;
    }
}
