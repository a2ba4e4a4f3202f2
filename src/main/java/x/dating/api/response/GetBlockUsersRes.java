package x.dating.api.response;

import java.util.List;

import x.dating.api.model.ProfileBean;

/**
 * A page of the users the signed-in user blocked.
 */
public class GetBlockUsersRes extends XResp {

    private List<ProfileBean> res;

    public List<ProfileBean> getRes() {
        return res;
    }
}
