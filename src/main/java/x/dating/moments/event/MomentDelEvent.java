/*
 * Posted by MomentView after a successful delete; MomentsFragment drops that moment.
 */
package x.dating.moments.event;

public class MomentDelEvent {

    public String momentId;

    public MomentDelEvent(String momentId) {
        this.momentId = momentId;
    }
}
