/*
 * Runs the swipe screen: a scanning animation while CardLayout loads, then the card stack with
 * like, dislike and message buttons, or an end layout. CardLayout reports its state through
 * onStatusChange, which stores currentState and switches the visible layout and buttons. The data
 * listener also hides the buttons when a load returns no cards. Notice counts are fetched from
 * XClient, posted on the event bus and shown as a badge on ivLike. Bus registration happens in
 * onViewCreated and is undone in onDetach and onDestroy.
 */
package x.dating.swipe.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.NoticeBean;
import x.dating.api.response.GetNoticeRes;
import x.dating.lib.app.XApp;
import x.dating.lib.app.XFragment;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.R;
import x.dating.swipe.listener.OnStatusChangeListener;
import x.dating.swipe.widget.CardLayout;
import x.dating.swipe.widget.ScanningLayout;

@XLyt(lyt = "frag_swipe")
public class SwipeFragment extends XFragment implements OnStatusChangeListener {
    @XView
    private ScanningLayout mCardScanningLayout;
    @XView
    protected CardLayout mCardLayout;
    @XView
    private LinearLayout mTerminatedLayout;

    @XView
    protected View btnDislike;
    @XView
    protected View btnMessage;
    @XView
    protected View btnLike;

    @XView
    private View ivLike;

    // 256 加载中, 257 已就绪, 258 已结束
    private int currentState = 256;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // 首次启动
        mCardScanningLayout.setVisibility(View.VISIBLE);
        mCardScanningLayout.start();
        // The listeners and hosts are set before startLoading so the first status change and data
        // load reach this fragment.
        mCardLayout.setListener(this);
        mCardLayout.setFragmentManager(getFragmentManager());
        mCardLayout.setActivity(mActivity);
        mCardLayout.setLikedListener(getLikedListener());
        mCardLayout.startLoading();
        // 加载数据的时候 处理 按钮状态
        setCardDataListener();
        httpGetNotice();
        // 注册事件 更新数据
        if (!XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().register(this);
        }
    }

    @Override
    public void onHiddenChanged() {
        // Only a stack already in the ready state (257) is reloaded when it is shown again; while
        // loading or ended it is left as is. Notices are fetched again each time it becomes
        // visible.
        if (isVisible) {
            if (currentState == 257) {
                // 已经加载过的数据再次启动填补 初始化数据
                mCardLayout.testHasPhoto();
                mCardLayout.startLoading();
            }
            httpGetNotice();
        }
    }

    /**
     * 加载数据的时候 可以操作的状态 （上下左右 键以及 入口）
     */
    protected void setCardDataListener() {
        mCardLayout.setDataListener(data -> {
            // A null or empty result hides all three buttons; btnMessage may be absent from the
            // layout, hence its null check.
            int visibility = data == null || data.isEmpty() ? View.GONE : View.VISIBLE;
            btnDislike.setVisibility(visibility);
            btnLike.setVisibility(visibility);
            if (btnMessage != null) {
                btnMessage.setVisibility(visibility);
            }
            return true;
        });
    }

    private void httpGetNotice() {
        XClient.getNotice().enqueue(new XCallBack<GetNoticeRes>() {
            @Override
            public void onSuccess(Call<GetNoticeRes> call, GetNoticeRes res) {
                // Empty or failed responses leave the badge unchanged.
                if (res != null && res.getRes() != null) {
                    // 推送全局
                    XEventBus.getInstance().post(new NoticeUpdateEvent(res.getRes()));
                    onNoticeGot(res.getRes());
                }
            }
        });
    }

    protected void onNoticeGot(NoticeBean bean) {
        // Example: 2 new likes and 3 new matches give a badge of 5.
        int showNum = bean.getNewLikes() + bean.getNewMatches();
        XVUtils.makeBadgeView(mContext, ivLike, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -12.0F, showNum);
    }

    @Override
    public void onDataLoaded(String id) {

    }

    @Override
    public void onStatusChange(int lastStatus, int currentStatus) {
        currentState = currentStatus;
        // All buttons are hidden first and shown again only in the ready state, so the loading and
        // ended states show none.
        btnDislike.setVisibility(View.GONE);
        btnLike.setVisibility(View.GONE);
        if (btnMessage != null) {
            btnMessage.setVisibility(View.GONE);
        }
        if (currentStatus == 257) {
            // Ready: the scan animation is stopped before it is hidden, and the cards and buttons
            // appear.
            mCardScanningLayout.stop();
            mCardScanningLayout.setVisibility(View.GONE);
            mCardLayout.setVisibility(View.VISIBLE);
            btnDislike.setVisibility(View.VISIBLE);
            btnLike.setVisibility(View.VISIBLE);
            if (btnMessage != null) {
                btnMessage.setVisibility(View.VISIBLE);
            }
        } else if (currentStatus == 258) {
            // Ended: both the scan and the cards are hidden in favour of the end layout.
            mCardScanningLayout.setVisibility(View.GONE);
            mCardLayout.setVisibility(View.GONE);
            mTerminatedLayout.setVisibility(View.VISIBLE);
        } else if (currentStatus == 256) {
            // Loading: the end layout is hidden, the scan restarts and the cards reload.
            mTerminatedLayout.setVisibility(View.GONE);
            mCardLayout.setVisibility(View.GONE);
            mCardScanningLayout.setVisibility(View.VISIBLE);
            mCardScanningLayout.start();
            mCardLayout.startLoading();
        }
    }

    @XClick(ids = {"ivLike"})
    public void onLikeClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }
        RouteX.getInstance().make(mContext).build("LikesActivity").navigation();
    }

    /**
     * Start and Refresh restart by calling onStatusChange as if moving from ended (258) to loading
     * (256).
     */
    @Override
    @XClick(ids = {"btnStart", "btnRefresh"})
    public void onClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }
        // 重新开始->保持中间态
        onStatusChange(258, 256);
    }

    @XClick(ids = {"btnLike", "btnMessage", "btnDislike", "btnUndo"})
    public void onOperateClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }
        int id = view.getId();
        // Like swipes the top card right (true); dislike swipes it left (false).
        if (id == R.id.btnLike) {
            // 当牌右滑 右划时
            mCardLayout.swipeCard(true);
        } else if (id == R.id.btnMessage) { // 跳转聊天对话框
            mCardLayout.openChat();
        } else if (id == R.id.btnDislike) { // 当牌左滑 左划时
            mCardLayout.swipeCard(false);
        } else if (id == R.id.btnUndo) {
            // 当牌返回 反向滑动时 此时为会员功能
            boolean canBack = mCardLayout.canRewound();
            // Undo does nothing when there is no card to rewind.
            if (!canBack) {
                return;
            }
            // Users without gold are sent to BillingActivity instead of rewinding.
            boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
            if (!isGold) {
                RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
            } else {
                mCardLayout.rewound();
            }
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProfilesUpdate(ProfilesUpdateEvent event) {
        // Profile updates reload the stack only in the ready state and are ignored while loading
        // or ended.
        if (currentState == 257) {
            // 已经加载过数据
            mCardLayout.startLoading();
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        // Applies counts posted on the bus, including those posted by httpGetNotice.
        onNoticeGot(event.mNoticeBean);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Both onDetach and onDestroy release the card layout and unregister; the null check
        // covers a view that was never injected, and isRegistered makes a second unregister a
        // no-op.
        if (mCardLayout != null) {
            mCardLayout.onDestroyView();
        }
        if (XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().unregister(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCardLayout != null) {
            mCardLayout.onDestroyView();
        }
        if (XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().unregister(this);
        }
    }

    /**
     * No liked listener by default; subclasses override this to give CardLayout one in
     * onViewCreated.
     */
    protected CardLayout.OnLikedListener getLikedListener() {
        return null;
    }
}
