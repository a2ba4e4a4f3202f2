package x.dating.moments.event;

/**
 * Posted after I liked a moment.
 */
public class MomentVoteEvent {

    public String momentId;

    public MomentVoteEvent(String momentId) {
        this.momentId = momentId;
    }
}
