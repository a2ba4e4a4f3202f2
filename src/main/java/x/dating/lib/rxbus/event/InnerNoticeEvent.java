package x.dating.lib.rxbus.event;

/**
 * A push received while the app is open. pushType is a numeric code: 1000 message, 1001 visitor,
 * 1003 match, 1004 match-like, 1005 like-moment, 1006 comment-moment.
 */
public class InnerNoticeEvent {

    public String pushType;
    public String userID;
    public String userName;

    public InnerNoticeEvent(String pushType, String userID, String userName) {
        this.pushType = pushType;
        this.userID = userID;
        this.userName = userName;
    }

    public String getPushType() {
        return pushType;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }
}
