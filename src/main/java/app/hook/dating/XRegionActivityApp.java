/*
 * Region picker screen that sets up its inherited picker with a location title, city selection
 * turned on, styled section headers, and in-app notices while it is open.
 */
package app.hook.dating;

import android.content.Intent;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.app.XRegionActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.sortedrecycleview.TitleDecoration;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "aty_region_picker")
public class XRegionActivityApp extends XRegionActivity {

    @Override
    protected void onExtraDataGot(Intent extras) {
        super.onExtraDataGot(extras);
    }

    /**
     * Overrides without calling super, so any base content setup is skipped.
     */
    @Override
    protected void initContentView() {

    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_location);
    }

    @Override
    protected TitleDecoration.TitleAttributes initTitleDecoration() {
        TitleDecoration.TitleAttributes attributes = new TitleDecoration.TitleAttributes(mContext);
        // Headers use the region-picker decoration colour as background and the accent colour for
        // text, with 40 passed as the item height.
        attributes.setBackgroundColor(XVUtils.getColor(R.color.color_region_picker_title_decoration))
                .setTextColor(XVUtils.getColor(R.color.colorAccent))
                .setItemHeight(40);
        return attributes;
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Delivered on the main thread so the notice can be shown over this activity.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @Override
    protected boolean canPickCity() {
        return true;
    }
}
