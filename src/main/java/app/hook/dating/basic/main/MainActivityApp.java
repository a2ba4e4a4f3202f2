/*
 * Customises the main tabbed screen on top of the shared MainActivity. It reads the launch intent
 * to choose a starting tab, and a type-1000 push bundle connects the message manager, opens tab 3
 * and opens a chat with the sender. Tab clicks recolour the status bar: tab 2 gets the primary
 * colour and other tabs the default. Tab 4 swaps in the swipe fragment here, while other tabs go
 * to the superclass. currentPageStr is shared with onResume, which recolours from it. Notice
 * counts drive the tab badges, and bus events are taken on the main thread.
 */
package app.hook.dating.basic.main;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.api.model.NoticeBean;
import x.dating.api.model.ProfileBean;
import x.dating.basic.main.MainActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.manager.IMessageManager;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.MsgUpdateEvent;
import x.dating.lib.rxbus.event.NetworkChangeEvent;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.TabSwitchEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.thd.statusbar.StatusBarCompat;

@XLyt(hasToolBar = false, lyt = "atty_main")
public class MainActivityApp extends MainActivity {


    @Override
    protected void setStatusBarColor() {
        // API 23 (M) and later use the tool bar theme colour, while older versions fall back to
        // black.
        StatusBarCompat.setStatusBarColor(this,
            XVUtils.getColor(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                R.color.theme_tool_bar_bg : R.color.color_black), true);
    }

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        if (null != intent) {
            // -1 means no tab was requested, which lets the resource default further down apply.
            currentMenuItem = intent.getIntExtra("extra_target_menu_item", -1);

            if (null != intent.getBundleExtra("push_notice_bundle_extra")) {
                Bundle bundle = intent.getBundleExtra("push_notice_bundle_extra");
                // getInt defaults to 1000, so a push bundle with no "type" key is handled as a
                // chat push too.
                if (null != bundle && 1000 == bundle.getInt("type", 1000)) {
                    // The manager is looked up by name and may be null; then the connect step is
                    // skipped, but the tab and chat steps still run.
                    IMessageManager messageManager = (IMessageManager) RouteM.get("MessageManagerImp");
                    if (null != messageManager) messageManager.connectServer();

                    // toConversationPage
                    currentMenuItem = 3;

                    // open the chat with the sender
                    if (!isFinished()) {
                        // Only the id is set on the profile handed to toChat; a missing "senderID"
                        // key reads as 0.
                        ProfileBean profileBean = new ProfileBean();
                        profileBean.setId(bundle.getInt("senderID"));

                        AppUtils.toChat(mContext, profileBean);
                    }
                }
            }
        }

        // The resource default is used only when neither the extra nor a push set a tab; a chat
        // push always forces 3, overriding any requested tab.
        if (-1 == currentMenuItem) currentMenuItem = XVUtils.getInteger(R.integer.app_default_menu_item);
    }

    @Override
    protected void openVisitors() {
        RouteX.getInstance().make(mContext).build("VisitorsActivity").navigation();
    }

    @Override
    protected void openLikes(boolean isLiked) {
        Bundle bundle = new Bundle();
        // A liked request opens LikesActivity on tab 0, and anything else opens it on tab 4.
        bundle.putInt("extra_target_tab", isLiked ? 0 : 4);

        RouteX.getInstance().make(mContext).build("LikesActivity").with(bundle).navigation();
    }

    @Override
    public void onTabItemClick(int pos) {
        // Runs before the tab switch, so the colour changes even for tabs handled by the
        // superclass.
        if (2 == pos) {
            StatusBarCompat.setStatusBarColor(this, XVUtils.getColor(R.color.colorPrimary), false);
        }
        else {
            setStatusBarColor();
        }

        // only the swipe tab is handled here
        if (4 != pos) {
            super.onTabItemClick(pos); return;
        }

        // Only pos 4 reaches this point, because all other positions returned to the superclass
        // above.
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        if (4 == pos) {
            // The router gets the target and the current page name, and places the fragment in
            // flContentFrame using this transaction.
            RouteX.getInstance().make(fm).build("SwipeFragment", currentPageStr)
                .navigation(R.id.flContentFrame, ft, true);

            // onResume and later switches read this name, so it must follow the fragment actually
            // shown.
            currentPageStr = "SwipeFragment";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Mirrors onTabItemClick so returning from another screen restores the right colour: the
        // Me page gets colorPrimary and every other page the default.
        if (currentPageStr.equals("MeFragment")) {
            StatusBarCompat.setStatusBarColor(this, XVUtils.getColor(R.color.colorPrimary), false);
        }
        else {
            setStatusBarColor();
        }
    }

    @Override
    protected void onNoticeGot(NoticeBean noticeBean) {
        int newLikes = noticeBean.getNewLikes();
        int newMatches = noticeBean.getNewMatches();
        int newVisitors = noticeBean.getNewVisitors();
        // The Me badge shows the sum of the three counts; for example 2 likes, 1 match and 3
        // visitors give 6.
        mTabMenuLayout.showMeRed(newLikes + newMatches + newVisitors);

        int unreadMessageCnt = noticeBean.getUnreadMessageCnt();
        mTabMenuLayout.showMessageRed(unreadMessageCnt);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onTabSwitch(TabSwitchEvent event) {
        super.onTabSwitch(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onNetworkChangeEvent(NetworkChangeEvent event) {
        super.onNetworkChangeEvent(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        super.onNoticeUpdateEvent(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onMsgUpdateEvent(MsgUpdateEvent event) {
        super.onMsgUpdateEvent(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Shows the in-app notice, then re-requests notices 2000 ms later; the no-argument Handler
        // posts to the current (main) thread's looper.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));

        new Handler().postDelayed(() -> httpGetNotice(), 2000);
    }
}
