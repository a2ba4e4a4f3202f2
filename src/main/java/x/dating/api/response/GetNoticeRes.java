package x.dating.api.response;

import x.dating.api.model.NoticeBean;

/**
 * The signed-in user's notice counters.
 */
public class GetNoticeRes extends XResp {

    private NoticeBean res;

    public NoticeBean getRes() {
        return res;
    }
}
