package x.dating.lib.manager;

/**
 * Instant-messaging entry points (route "MessageManagerImp").
 */
public interface IMessageManager {

    void loginRC();

    boolean isConnectedServer();

    void connectServer();

    void disconnectServer();
}
