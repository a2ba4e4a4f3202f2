/*
 * Runs the signed-in home screen. A tab click routes the matching page name into flContentFrame,
 * and currentPageStr remembers what is shown so a repeat click does nothing. On start it connects
 * live messaging, checks rate permission and opens visitors or likes when launched from a push.
 * Badge counts are fetched again on resume and on network, message and in-app notice events, or
 * taken straight from a NoticeUpdateEvent.
 */
package x.dating.basic.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.NoticeBean;
import x.dating.api.response.GetNoticeRes;
import x.dating.basic.R;
import x.dating.basic.main.widget.TabMenuLayout;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.manager.IMessageManager;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.MsgUpdateEvent;
import x.dating.lib.rxbus.event.NetworkChangeEvent;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.TabSwitchEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.RateUsUtils;
import x.dating.lib.utils.XVUtils;

/**
 * Home screen: a bottom tab bar whose tabs show their pages, by route, in flContentFrame.
 * The "me" and "messages" tabs carry badges from the server's notice counts.
 */
@XLyt(hasToolBar = false, lyt = "atty_main")
public class MainActivity extends XActivity implements TabMenuLayout.OnTabItemClickListener {

    /**
     * Index order must match the order of TabMenuLayout's children, because onTabItemClick maps a
     * tab position straight to a route name here.
     */
    protected static final String[] TAB_PAGES = {"MomentsFragment", "SearchFragment", "MeFragment",
            "ConversationsFragment", "SwipeFragment"};

    @XView
    protected TabMenuLayout mTabMenuLayout;

    protected int currentMenuItem;
    /**
     * Route name of the page now in flContentFrame; it is empty before the first tab is shown and
     * is passed to the router with each new target.
     */
    protected String currentPageStr = "";

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        // -1 marks a missing intent or extra, and then the default tab from resources is used.
        currentMenuItem = null == intent ? -1 : intent.getIntExtra("extra_target_menu_item", -1);
        if (-1 == currentMenuItem) currentMenuItem = XVUtils.getInteger(R.integer.app_default_menu_item);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // setCurrentItem calls back onTabItemClick only when a listener is set, so this line must
        // come first or the first page would never load.
        mTabMenuLayout.setOnTabItemClickListener(this);
        mTabMenuLayout.setCurrentItem(currentMenuItem);

        // The signed-in app starts here: live messages and the server's rate permission.
        IMessageManager messageManager = (IMessageManager) RouteM.get("MessageManagerImp");
        // The manager is looked up by route name and may be absent, in which case connecting is
        // skipped.
        if (null != messageManager) messageManager.connectServer();
        RateUsUtils.getCanRate();

        Bundle push = null == getIntent() ? null : getIntent().getBundleExtra("push_notice_bundle_extra");
        if (null != push) {
            // Type 1001 opens visitors, 1003 and 1004 open likes, and the default 1000 or any
            // other value opens nothing.
            int type = push.getInt("type", 1000);
            if (1001 == type) {
                openVisitors();
            } else if (1003 == type || 1004 == type) {
                openLikes(1003 == type);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Badges refresh on every resume, so counts changed on other screens show when the user
        // returns.
        httpGetNotice();
    }

    protected void openVisitors() {
        RouteX.getInstance().make(mContext).build("VisitorsActivity").navigation();
    }

    protected void openLikes(boolean isLiked) {
        Bundle bundle = new Bundle();
        // 1003 arrives as isLiked true and opens tab 0; 1004 opens tab 4.
        bundle.putInt("extra_target_tab", isLiked ? 0 : 4);
        RouteX.getInstance().make(mContext).build("LikesActivity").with(bundle).navigation();
    }

    @Override
    public void onTabItemClick(int pos) {
        currentMenuItem = pos;
        String target = TAB_PAGES[pos];
        // Re-selecting the tab already shown returns here, so its page is not rebuilt.
        if (target.equals(currentPageStr)) return;
        FragmentManager fm = getSupportFragmentManager();
        RouteX.getInstance().make(fm).build(target, currentPageStr)
                .navigation(R.id.flContentFrame, fm.beginTransaction(), true);
        // Recorded after navigation so the next switch passes this page along as the current one.
        currentPageStr = target;
    }

    protected void httpGetNotice() {
        XClient.getNotice().enqueue(new XCallBack<GetNoticeRes>() {
            @Override
            public void onSuccess(Call<GetNoticeRes> call, GetNoticeRes res) {
                // The answer can land after the activity finished; then, or with no counts in it,
                // the badges are left alone.
                if (!isFinished() && null != res && null != res.getRes()) {
                    onNoticeGot(res.getRes());
                }
            }
        });
    }

    protected void onNoticeGot(NoticeBean noticeBean) {
        // The me badge is the sum of new likes, matches and visitors: 2 + 1 + 4 shows 7, and
        // TabMenuLayout caps the text at 99+.
        mTabMenuLayout.showMeRed(noticeBean.getNewLikes() + noticeBean.getNewMatches()
                + noticeBean.getNewVisitors());
        mTabMenuLayout.showMessageRed(noticeBean.getUnreadMessageCnt());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onTabSwitch(TabSwitchEvent event) {
        // Goes through setCurrentItem, so the page swaps too; an out-of-range position is ignored
        // there.
        mTabMenuLayout.setCurrentItem(event.position);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        // Counts may have been missed while offline, so they are fetched again.
        httpGetNotice();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        // Uses the counts carried in the event without sending a request.
        if (null != event.getNoticeBean()) onNoticeGot(event.getNoticeBean());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onMsgUpdateEvent(MsgUpdateEvent event) {
        // A message change can move the unread count, so the badges are refreshed.
        httpGetNotice();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
        // The notice may change counts, so badges refresh after the banner is shown.
        httpGetNotice();
    }
}
