/*
 * Holds one page of moments in res, beside the inherited code and message.
 */
package x.dating.api.response;

import java.util.List;

import x.dating.api.model.MomentBean;

/**
 * A page of moments.
 */
public class GetMomentsRes extends XResp {

    private List<MomentBean> res;

    public List<MomentBean> getRes() {
        return res;
    }
}
