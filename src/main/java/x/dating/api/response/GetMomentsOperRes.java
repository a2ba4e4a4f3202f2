package x.dating.api.response;

import java.util.List;

import x.dating.api.model.MomentOperBean;

/**
 * A page of a moment's comments or votes.
 */
public class GetMomentsOperRes extends XResp {

    private List<MomentOperBean> res;

    public List<MomentOperBean> getRes() {
        return res;
    }
}
