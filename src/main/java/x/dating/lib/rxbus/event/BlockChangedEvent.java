package x.dating.lib.rxbus.event;

/**
 * Posted after a user was blocked or unblocked.
 */
public class BlockChangedEvent {

    private long userID;
    private boolean blocked;

    public BlockChangedEvent(long userID, boolean blocked) {
        this.userID = userID;
        this.blocked = blocked;
    }

    public long getUserID() {
        return userID;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
