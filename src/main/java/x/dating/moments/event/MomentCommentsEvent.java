package x.dating.moments.event;

/**
 * Posted after I commented on a moment.
 */
public class MomentCommentsEvent {

    public String momentId;

    public MomentCommentsEvent(String momentId) {
        this.momentId = momentId;
    }
}
