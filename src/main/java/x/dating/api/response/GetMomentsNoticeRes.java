/*
 * Wraps a list of moment notices in res; res stays null when absent.
 */
package x.dating.api.response;

import java.util.List;

import x.dating.api.model.MomentOperBean;

/**
 * A page of moment notices.
 */
public class GetMomentsNoticeRes extends XResp {

    private List<MomentOperBean> res;

    public List<MomentOperBean> getRes() {
        return res;
    }
}
