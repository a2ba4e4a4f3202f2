package x.dating.api.model;

/**
 * A chat message. The tree uses it only as a type (ChatActivity.onMsgSent).
 */
public class MessageBean {
}
