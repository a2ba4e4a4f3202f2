package x.dating.im.event;

/**
 * Posted by IMService when the relay connection comes up or goes down.
 */
public class EventIMConnectionChange {

    public final boolean connected;

    public EventIMConnectionChange(boolean connected) {
        this.connected = connected;
    }
}
