package x.dating.api.response;

import java.util.List;

import x.dating.api.model.MessageBean;

/**
 * A page of chat messages with one user.
 */
public class GetMessagesRes extends XResp {

    private List<MessageBean> res;

    public List<MessageBean> getRes() {
        return res;
    }
}
