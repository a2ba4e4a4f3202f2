package x.dating.im.event;

import x.dating.api.model.MessageBean;

/**
 * Posted by IMService for each message the relay delivered to this user.
 */
public class EventDBMessageBeanAdd {

    public final MessageBean message;

    public EventDBMessageBeanAdd(MessageBean message) {
        this.message = message;
    }
}
