package x.dating.moments.event;

/**
 * Posted after my moment was deleted.
 */
public class MomentDelEvent {

    public String momentId;

    public MomentDelEvent(String momentId) {
        this.momentId = momentId;
    }
}
