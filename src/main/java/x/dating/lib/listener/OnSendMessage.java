package x.dating.lib.listener;

/**
 * Told the outcome of IMessageManager.sendMsg.
 */
public interface OnSendMessage {
}
