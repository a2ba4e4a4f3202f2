/*
 * Moment details screen that swaps in the app's MomentViewApp and shows incoming inner notices on
 * the main thread.
 */
package app.hook.dating.moments;

import app.hook.dating.R;
import app.hook.dating.moments.view.MomentViewApp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.moments.DetailsActivity;

@XLyt(lyt = "atty_moment_details")
public class DetailsActivityApp extends DetailsActivity {

    protected void initTopBar() {
        setCenterTitle(R.string.label_details);
    }

    protected void initMomentView() {
        // The casts below hold because mMomentView is assigned this MomentViewApp just above.
        mMomentView = new MomentViewApp(mContext);
        mMomentView.setFragmentManager(getSupportFragmentManager());
        mMomentView.setListener(this);
        // When isPullData is set, the view is left without moment data at this point.
        if (!isPullData) {
            mMomentView.initUI(mMomentBean);
        }
        ((MomentViewApp) mMomentView).setOperateListener(this);
        ((MomentViewApp) mMomentView).setReportUserListener(this);
    }

    /**
     * Notice events are delivered on the main thread, which showing a banner needs.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
