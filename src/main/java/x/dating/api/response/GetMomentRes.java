/*
 * Carries one moment in res, beside the inherited code and message.
 */
package x.dating.api.response;

import x.dating.api.model.MomentBean;

/**
 * One moment.
 */
public class GetMomentRes extends XResp {

    private MomentBean res;

    public MomentBean getRes() {
        return res;
    }
}
