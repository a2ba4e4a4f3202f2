/*
 * Customizes the swipe screen: a like-count badge, bottom action buttons, filter and likes
 * navigation, and undo gated on gold status. Notice data arrives from a network call when the view
 * is created, again 2000 ms after each InnerNoticeEvent, and through NoticeUpdateEvent. Every path
 * ends in onNoticeGot, which redraws the badge. Visibility of the bottom bar is driven both by
 * card-layout status changes and by the card data listener.
 */
package app.hook.dating.swipe.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import app.hook.dating.R;
import app.hook.dating.swipe.SwipeFiltersActivity;
import app.hook.dating.utils.AppRateUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.NoticeBean;
import x.dating.api.response.GetNoticeRes;
import x.dating.lib.app.XApp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.rxbus.event.TabSwitchEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.fragment.SwipeFragment;
import x.dating.swipe.widget.CardLayout;

/**
 * The layout is named frag_swipe, and the fields annotated with XView are filled from it.
 */
@XLyt(lyt = "frag_swipe")
public class SwipeFragmentApp extends SwipeFragment {

    @XView
    private View ivLike;

    @XView
    private ViewGroup mBottomLayout;

    @Override
    public void onViewCreated(View v, Bundle state) {
        super.onViewCreated(v, state);
        httpGetNotice();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected CardLayout.OnLikedListener getLikedListener() {
        // Each like hands only the liked profile's id to the rate-us logic; the isMatch flag is
        // ignored here.
        return (bean, isMatch) -> AppRateUtils.doRateUsWhenLike(getFragmentManager(),
                bean.getId());
    }

    /**
     * A null response or null payload is dropped without any badge change. Otherwise the notice is
     * broadcast to other subscribers and this fragment's own badge is updated directly.
     */
    private void httpGetNotice() {
        XClient.getNotice().enqueue(new XCallBack<GetNoticeRes>() {
            @Override
            public void onSuccess(Call<GetNoticeRes> call, GetNoticeRes res) {
                if (res == null || res.getRes() == null) {
                    return;
                }
                XEventBus.getInstance().post(new NoticeUpdateEvent(res.getRes()));
                onNoticeGot(res.getRes());
            }
        });
    }

    @Override
    protected void onNoticeGot(NoticeBean bean) {
        // The badge shows new likes plus new matches. For example, 3 + 2 draws 5 above ivLike,
        // with an offset of -12.
        int cnt = bean.getNewLikes() + bean.getNewMatches();
        XVUtils.makeBadgeView(mContext, ivLike, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -12.0F, cnt);
    }

    @Override
    public void onStatusChange(int fromStatus, int toStatus) {
        super.onStatusChange(fromStatus, toStatus);
        // 257 shows the bottom bar and 258 or 256 hide it; any other status leaves its visibility
        // as it was.
        if (toStatus == 257)
            mBottomLayout.setVisibility(View.VISIBLE);
        else if (toStatus == 258 ||
                toStatus == 256)
            mBottomLayout.setVisibility(View.GONE);
    }

    @Override
    protected void setCardDataListener() {
        mCardLayout.setDataListener(list -> {
            // The bar is visible only when the list is non-null and non-empty, and the listener
            // always returns true.
            mBottomLayout.setVisibility(list != null && !list.isEmpty()
                    ? View.VISIBLE : View.GONE);
            return true;
        });
    }

    @Override
    @XClick(ids = "ivLike")
    public void onLikeClick(View v) {
        // Each click handler first returns early on rapid repeat taps through isFastClick.
        if (XVUtils.isFastClick()) return;
        RouteX.getInstance().make(mContext).build("LikesActivity").navigation();
    }

    @XClick(ids = "btnRefresh")
    public void onBrowseClick(View v) {
        if (XVUtils.isFastClick()) return;
        // Switches to tab index 1 through the bus instead of navigating directly.
        XEventBus.getInstance().post(new TabSwitchEvent(1));
    }

    @XClick(ids = "btnFilter")
    public void onMenuClick(View v) {
        if (XVUtils.isFastClick()) return;
        startActivity(new Intent(mContext, SwipeFiltersActivity.class));
    }

    @Override
    @XClick(ids = {"btnLike", "btnMessage", "btnDislike", "btnUndo"})
    public void onOperateClick(View v) {
        if (XVUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnLike) {
            mCardLayout.swipeCard(true);
        } else if (id == R.id.btnMessage) {
            mCardLayout.openChat();
        } else if (id == R.id.btnDislike) {
            mCardLayout.swipeCard(false);
        } else if (id == R.id.btnUndo) {
            // Undo does nothing when no card can be rewound. A non-gold user is sent to billing,
            // and only a gold user actually rewinds.
            if (!mCardLayout.canRewound()) return;
            if (!AppUtils.isGold(XApp.getInstance().getCachedUser().getGold())) {
                RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
            } else
                mCardLayout.rewound();
        }
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProfilesUpdate(ProfilesUpdateEvent event) {
        super.onProfilesUpdate(event);
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        onNoticeGot(event.mNoticeBean);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Waits 2000 ms before refetching notices rather than fetching immediately.
        new Handler().postDelayed(this::httpGetNotice, 2000);
    }

    @Override
    public void onHiddenChanged() {

    }

}
