/*
 * Publish-moment screen whose post button goes through a fast-click guard. It re-registers the
 * photo-upload and inner-notice handlers for the event bus and shows no options menu items.
 */
package app.hook.dating.moments;

import android.view.Menu;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.moments.PublishActivity;

@XLyt(lyt = "atty_publish_moment")
public class PublishActivityApp extends PublishActivity {

    @XClick(ids = "btnPost")
    public void onPostClick(View v) {
        // Repeated quick taps are dropped so that one burst triggers a single doHttpPost.
        if (XVUtils.isFastClick()) {
            return;
        }
        doHttpPost();
    }

    /**
     * Re-annotated so the bus registers it on this class; the handling stays in PublishActivity.
     */
    @Subscribe
    @Override
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }
}
