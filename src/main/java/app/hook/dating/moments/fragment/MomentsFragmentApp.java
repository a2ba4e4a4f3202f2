/*
 * Plugs the app's adapter and crop ratio into the shared moments list fragment. initList builds a
 * vertical linear list, creates the app adapter over the fragment's dataList, and gives it the
 * fragment manager and the delete flag before attaching it. Each event handler only forwards to
 * the parent. The handlers are declared again here with RxBus @Subscribe on this class, and the
 * two notice handlers name the main thread explicitly.
 */
package app.hook.dating.moments.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.hook.dating.moments.adapter.MomentsAdapterApp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.moments.event.MomentCommentsEvent;
import x.dating.moments.event.MomentDelEvent;
import x.dating.moments.event.MomentPostEvent;
import x.dating.moments.event.MomentVoteEvent;
import x.dating.moments.fragment.MomentsFragment;

/**
 * 朋友圈
 */
@XLyt(lyt = "frag_moments")
public class MomentsFragmentApp extends MomentsFragment {

    @Override
    protected void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        adapter = new MomentsAdapterApp(mActivity, dataList);
        // The fragment manager and the delete flag are set before setAdapter, so the adapter
        // already has them when it binds its first rows.
        adapter.setFragmentManager(getFragmentManager());
        adapter.setShowDel(isShowDel);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected CropImageView.CropMode getCropMode() {
        // The parent reads this mode when cropping; here it is a fixed 4:3 ratio.
        return CropImageView.CropMode.RATIO_4_3;
    }

    /**
     * The body only calls the parent, so any change in how a photo upload is handled belongs in
     * the parent's method.
     */
    @Subscribe
    @Override
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }

    @Subscribe
    @Override
    public void onMomentPostEvent(MomentPostEvent event) {
        super.onMomentPostEvent(event);
    }

    @Subscribe
    @Override
    public void onMomentCommentsEvent(MomentCommentsEvent event) {
        super.onMomentCommentsEvent(event);
    }

    @Subscribe
    @Override
    public void onMomentVoteEvent(MomentVoteEvent event) {
        super.onMomentVoteEvent(event);
    }

    @Subscribe
    @Override
    public void onMomentDelEvent(MomentDelEvent event) {
        super.onMomentDelEvent(event);
    }

    @Subscribe
    @Override
    public void onEventBlockChanged(BlockChangedEvent event) {
        super.onEventBlockChanged(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        super.onNoticeUpdateEvent(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        super.onInnerNoticeEvent(event);
    }
}
