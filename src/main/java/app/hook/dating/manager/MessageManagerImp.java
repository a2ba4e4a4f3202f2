/*
 * Implements the message-manager contract with mostly empty methods. Only connecting,
 * disconnecting and checking the connection are passed on to IMService.
 */
package app.hook.dating.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import x.dating.im.IMService;
import x.dating.lib.listener.OnSendMessage;
import x.dating.lib.manager.IMessageManager;

public class MessageManagerImp implements IMessageManager {

    public void clearCurrentUser() {

    }

    public void deleteAllUser() {

    }

    /**
     * Both counters always return 0, so callers see no unread messages and no contacts.
     */
    public long getAllUnreadMessage() {
        return 0;
    }

    public long getDistinctContactCnt() {
        return 0;
    }

    public void loginRC() {

    }

    public boolean isConnectedServer() {
        return IMService.getInstance().isConnectedServer();
    }

    public void connectServer() {
        // Login is skipped when already connected. loginRC is still called every time, but it is
        // empty.
        if (!isConnectedServer()) {
            IMService.getInstance().loginInIM();
        }
        loginRC();
    }

    public void disconnectServer() {
        // Closes the IM connection unconditionally, even if it is not connected.
        IMService.getInstance().closeConnection();
    }

    /**
     * This method and all the methods below it do nothing, so chats, sends, calls and token
     * refreshes requested through this manager have no effect.
     */
    public void startChat(Context context, String targetID, String nickName, Bundle extras) {

    }

    public void sendMsg(String content, String targetId, String mType, OnSendMessage listener) {

    }

    public void makeVoipCall(Activity activity, long targetId, FragmentManager fragmentManager) {

    }

    public void refreshFCMToken(Context context, String token) {

    }

    public void refreshIMToken(Context context, String token) {

    }
}
