package x.dating.api.response;

import java.util.List;

import x.dating.api.model.ProfileBean;

/**
 * The next round of swipe cards, and the server's position in the deck.
 */
public class GetSwipeListRes extends XResp {

    private List<ProfileBean> res;
    private String index;

    public List<ProfileBean> getRes() {
        return res;
    }

    public String getIndex() {
        return index;
    }
}
