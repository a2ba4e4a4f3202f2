package x.dating.lib.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import x.dating.lib.listener.OnSendMessage;

/**
 * Instant-messaging entry points (route "MessageManagerImp").
 */
public interface IMessageManager {

    void clearCurrentUser();

    void deleteAllUser();

    long getAllUnreadMessage();

    long getDistinctContactCnt();

    void loginRC();

    boolean isConnectedServer();

    void connectServer();

    void disconnectServer();

    void startChat(Context context, String targetID, String nickName, Bundle extras);

    void sendMsg(String content, String targetId, String mType, OnSendMessage listener);

    void makeVoipCall(Activity activity, long targetId, FragmentManager fragmentManager);

    void refreshFCMToken(Context context, String token);

    void refreshIMToken(Context context, String token);
}
