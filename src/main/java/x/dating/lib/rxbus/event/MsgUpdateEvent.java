package x.dating.lib.rxbus.event;

/**
 * Posted when messages arrived or were read, so unread counts are refreshed.
 */
public class MsgUpdateEvent {
}
