package x.dating.lib.manager;

import android.app.Activity;

import x.dating.lib.rxbus.event.InnerNoticeEvent;

/**
 * Shows a push notice inside the running app (route "InnerAppNoticeManager").
 */
public interface IInnerAppNoticeManager {

    void showNotice(Activity activity, InnerNoticeEvent event);
}
