/*
 * Holds one page of browse-result profiles in res, beside code and message.
 */
package x.dating.api.response;

import java.util.List;

import x.dating.api.model.ProfileBean;

/**
 * A page of browse results.
 */
public class GetSearchRes extends XResp {

    private List<ProfileBean> res;

    public List<ProfileBean> getRes() {
        return res;
    }
}
