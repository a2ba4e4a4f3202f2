package x.dating.lib.rxbus.event;

/**
 * Posted when the photo verification status changed.
 */
public class VerifyStatusChangedEvent {

    public int status;

    public VerifyStatusChangedEvent(int status) {
        this.status = status;
    }
}
