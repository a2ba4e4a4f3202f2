package x.dating.api.response;

import java.util.List;

import x.dating.api.model.ProfileBean;

/**
 * A page of the matched, liked-me or my-likes list.
 */
public class GetLikesRes extends XResp {

    private List<ProfileBean> res;

    public List<ProfileBean> getRes() {
        return res;
    }
}
