package x.dating.api.response;

import java.util.List;

import x.dating.api.model.MessageBean;
import x.dating.api.model.ProfileBean;

/**
 * A page of conversations: the other user, the latest message and how many of theirs are unread.
 */
public class GetConversationsRes extends XResp {

    private List<Conversation> res;

    public List<Conversation> getRes() {
        return res;
    }

    public static class Conversation {
        public ProfileBean profile;
        public MessageBean lastMessage;
        public int unreadCnt;
    }
}
