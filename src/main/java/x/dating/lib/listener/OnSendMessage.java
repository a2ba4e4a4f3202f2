package x.dating.lib.listener;

/**
 * Told the outcome of MessageManagerImp.sendMsg.
 */
public interface OnSendMessage {
}
