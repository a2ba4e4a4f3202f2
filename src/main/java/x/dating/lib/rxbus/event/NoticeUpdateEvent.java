package x.dating.lib.rxbus.event;

import x.dating.api.model.NoticeBean;

/**
 * Carries fresh notice counts (likes, matches, visitors, unread messages).
 */
public class NoticeUpdateEvent {

    public NoticeBean mNoticeBean;

    public NoticeUpdateEvent(NoticeBean noticeBean) {
        this.mNoticeBean = noticeBean;
    }

    public NoticeBean getNoticeBean() {
        return mNoticeBean;
    }
}
