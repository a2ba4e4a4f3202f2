package x.dating.api.response;

import x.dating.api.model.UserBean;

/**
 * The signed-in account, with its access token, after login or register.
 */
public class PostLoginRes extends XResp {

    private UserBean res;

    public UserBean getRes() {
        return res;
    }
}
