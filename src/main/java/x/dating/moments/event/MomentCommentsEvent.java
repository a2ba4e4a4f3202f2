/*
 * Bus event naming a moment that gained one comment; MomentsFragment adds one to its count.
 */
package x.dating.moments.event;

public class MomentCommentsEvent {

    public String momentId;

    public MomentCommentsEvent(String momentId) {
        this.momentId = momentId;
    }
}
