/*
 * Albums screen that keeps the parent's resume and photo-upload handling and shows in-app notices,
 * with bus subscriptions declared on this class.
 */
package app.hook.dating.basic.profile;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.basic.profiles.AlbumsActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.AppUtils;

@XLyt(lyt = "atty_albums")
public class AlbumsActivityApp extends AlbumsActivity {


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Has no thread argument, unlike the notice handler below, which runs on the main thread.
     */
    @Subscribe
    @Override
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Shows the notice without the delayed refresh the main screen adds.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
