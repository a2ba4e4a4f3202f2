/*
 * Posted by MomentView after a successful like; MomentsFragment marks that moment voted.
 */
package x.dating.moments.event;

public class MomentVoteEvent {

    public String momentId;

    public MomentVoteEvent(String momentId) {
        this.momentId = momentId;
    }
}
