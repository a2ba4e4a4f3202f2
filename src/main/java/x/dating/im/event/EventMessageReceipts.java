package x.dating.im.event;

/**
 * Posted by IMService when a user read the messages this user sent them.
 */
public class EventMessageReceipts {

    public final long readerId;

    public EventMessageReceipts(long readerId) {
        this.readerId = readerId;
    }
}
