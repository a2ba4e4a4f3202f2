/*
 * Loads moments page by page into dataList, which the adapter shares, and redraws through onLoaded
 * after every response or bus event. A null profileId fetches the general feed and shows the top
 * bar; otherwise that member's moments are fetched. Refresh and load-more both go through
 * loadPage, which clears the list only for page 1. Bus events either patch one moment in place
 * (comments, likes, deletes) or reload page 1 (posts, some uploads, blocks, some pushes).
 */
package x.dating.moments.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.*;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MomentBean;
import x.dating.api.model.NoticeBean;
import x.dating.api.response.GetMomentsRes;
import x.dating.api.response.XResp;
import x.dating.lib.app.XFragment;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.*;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.*;
import x.dating.lib.utils.XVUtils;
import x.dating.moments.adapter.MomentsAdapter;
import x.dating.moments.event.*;
import x.dating.thd.refreshlayout.RefreshListenerAdapter;
import x.dating.thd.refreshlayout.TwinklingRefreshLayout;

/**
 * The moments feed (tab 0; publish and notices entries), or one member's with "extra_target_id":
 * pull to refresh, paging, kept current from the bus.
 */
@XLyt(lyt = "frag_moments")
public class MomentsFragment extends XFragment {

    /**
     * Sent as the page size; a page with fewer results than this turns load-more off.
     */
    protected static final int PAGE_SIZE = 20;

    @XView
    protected TwinklingRefreshLayout mRefreshLayout;
    @XView
    protected RecyclerView mRecyclerView;
    @XView
    protected View lytTopBar, btnNotices;
    protected MomentsAdapter adapter;
    protected List<MomentBean> dataList = new ArrayList<>();
    protected boolean isShowDel = true;
    protected String profileId;
    /**
     * Last page that loaded successfully. It changes only in onSuccess, so a failed load-more asks
     * for the same next page again.
     */
    protected int pageNum = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Any arguments bundle makes profileId non-null, even one without extra_target_id, which
        // gives "0" and still hides the top bar.
        if (null != getArguments()) profileId = String.valueOf(getArguments().getLong("extra_target_id"));
        lytTopBar.setVisibility(null == profileId ? View.VISIBLE : View.GONE);
        initList();
        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                loadPage(1);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                loadPage(pageNum + 1);
            }
        });
        // Registered before the first load and unregistered in onDestroyView, so events arrive
        // only while the view exists.
        XEventBus.getInstance().register(this);
        loadPage(1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        XEventBus.getInstance().unregister(this);
    }

    protected void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter keeps this same list instance, so changes to dataList show up after
        // notifyDataSetChanged.
        adapter = new MomentsAdapter(mActivity, dataList);
        adapter.setFragmentManager(getParentFragmentManager());
        adapter.setShowDel(isShowDel);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Sent to the target screen under "arg_crop_mode"; subclasses can return another mode.
     */
    protected CropImageView.CropMode getCropMode() {
        return CropImageView.CropMode.FIT_IMAGE;
    }

    @XClick(ids = {"btnPublish", "btnNotices"})
    public void onTopBarClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("arg_crop_mode", getCropMode());
        // Compared by identity with btnNotices; every other click, btnPublish included, opens
        // PublishActivity.
        RouteX.getInstance().make(mContext).build(v == btnNotices ? "NoticesActivity" : "PublishActivity")
                .with(bundle).navigation();
    }

    protected void loadPage(final int page) {
        XClient.getMomentsList(profileId, null, page, PAGE_SIZE).enqueue(new XCallBack<GetMomentsRes>() {
            @Override
            public void onSuccess(Call<GetMomentsRes> call, GetMomentsRes result) {
                // Clearing happens only on success, so a failed refresh keeps the old moments.
                // Example: page 1 with 20 results replaces the list and enables load-more; page 2
                // with 7 appends them and disables it.
                if (page == 1) dataList.clear();
                if (null != result.getRes()) dataList.addAll(result.getRes());
                pageNum = page;
                mRefreshLayout.setEnableLoadmore(null != result.getRes() && result.getRes().size() >= PAGE_SIZE);
                onLoaded();
            }

            @Override
            public void onError(XResp resp) {
                onLoaded();
            }
        });
    }

    /**
     * Returns early once the view is gone, because responses can arrive after onDestroyView.
     * dataList is still updated in that case. Both spinners are stopped because the caller may be
     * either a refresh or a load-more.
     */
    private void onLoaded() {
        if (null == getView()) return;
        mRefreshLayout.finishRefreshing();
        mRefreshLayout.finishLoadmore();
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear search by id; returns null when no moment matches.
     */
    private MomentBean find(String momentId) {
        for (MomentBean bean : dataList) {
            if (bean.getId().equals(momentId)) return bean;
        }
        return null;
    }

    @Subscribe
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        // Only uploadType 1 reloads the feed; other uploads are ignored.
        if (1 == event.uploadType) loadPage(1);
    }

    @Subscribe
    public void onMomentPostEvent(MomentPostEvent event) {
        loadPage(1);
    }

    @Subscribe
    public void onMomentCommentsEvent(MomentCommentsEvent event) {
        MomentBean bean = find(event.momentId);
        // Patches the count locally instead of refetching; unknown ids are skipped, but onLoaded
        // still redraws.
        if (null != bean) bean.setCommentCnt(bean.getCommentCnt() + 1);
        onLoaded();
    }

    @Subscribe
    public void onMomentVoteEvent(MomentVoteEvent event) {
        MomentBean bean = find(event.momentId);
        if (null != bean) bean.setVoted();
        onLoaded();
    }

    @Subscribe
    public void onMomentDelEvent(MomentDelEvent event) {
        // For an unknown id, find returns null and remove(null) drops only a null entry, so the
        // list normally stays as it is.
        dataList.remove(find(event.momentId));
        onLoaded();
    }

    @Subscribe
    public void onEventBlockChanged(BlockChangedEvent event) {
        loadPage(1);
    }

    @Subscribe
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        NoticeBean notice = event.getNoticeBean();
        // The badge shows new likes plus new comments; for example, 3 likes and 2 comments show 5.
        // It is skipped when the view is gone or the notice is null.
        if (null != getView() && null != notice) XVUtils.makeBadgeView(mContext, btnNotices, Gravity.TOP | Gravity.END, 0,
                notice.getNewMomentsLikes() + notice.getNewMomentsComments());
    }

    @Subscribe
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Only these two push types reload the first page; all other pushes are ignored.
        if ("1005".equals(event.getPushType()) || "1006".equals(event.getPushType())) loadPage(1);
    }
}
