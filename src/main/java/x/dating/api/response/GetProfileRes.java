/*
 * Wraps one profile in res; ProfileActivity skips the page when null.
 */
package x.dating.api.response;

import x.dating.api.model.ProfileBean;

/**
 * A profile's details.
 */
public class GetProfileRes extends XResp {

    private ProfileBean res;

    public ProfileBean getRes() {
        return res;
    }
}
