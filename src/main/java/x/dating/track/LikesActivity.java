/*
 * Hosts the likes pages. Clicks on the even-indexed children of lytTabs call showTab, which marks
 * that child selected and replaces flContent with a page newly built by makePage, so every switch
 * creates a fresh fragment. The first tab comes from the "extra_target_tab" extra. An upgrade
 * event can rebuild the current page, and destroying the screen fetches notice counts and posts
 * them on the event bus.
 */
package x.dating.track;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.GetNoticeRes;
import x.dating.lib.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.UpgradePageM;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.track.adapter.LikesListAdapter;
import x.dating.track.fragment.LikesMeFragment;

/**
 * Likes me (tab 0), my likes (2) and matches (4); lytTabs holds the tabs at those child indexes with dividers between.
 */
@XLyt(lyt = "atty_likes")
public class LikesActivity extends XActivity {

    @XView
    protected ViewGroup lytTabs;
    protected int currentTab;

    @Override
    protected void getExtraData() {
        currentTab = getIntent().getIntExtra("extra_target_tab", 0);
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_likes_me);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Stepping by 2 skips the dividers at odd indexes, so a tab's number equals its child
        // index.
        for (int i = 0; i < lytTabs.getChildCount(); i += 2) {
            final int tab = i;
            lytTabs.getChildAt(i).setOnClickListener(v -> showTab(tab));
        }
        showTab(currentTab);
    }

    protected Fragment makePage(int tab) {
        // Tab 0 comes from the route. Tab 2 shows my likes, and any other tab, such as 4, shows
        // matches.
        return tab == 0 ? (Fragment) RouteM.get("LikesMeFragment") : LikesMeFragment.newInstance(
                tab == 2 ? LikesListAdapter.TYPE_MY_LIKES : LikesListAdapter.TYPE_MATCHES);
    }

    protected void showTab(int tab) {
        currentTab = tab;
        for (int i = 0; i < lytTabs.getChildCount(); i += 2) lytTabs.getChildAt(i).setSelected(i == tab);
        // commitAllowingStateLoss lets a switch go through even after state was saved, as can
        // happen when the bus event arrives.
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, makePage(tab)).commitAllowingStateLoss();
    }

    /** A page listed in UpgradePageM (tab 0 is "LikesMeFragment") is built again after an upgrade, without the blur. */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUpgrade(UserUpgradeEvent event) {
        if (UpgradePageM.getInstance().getCacheDate().contains(currentTab == 0 ? "LikesMeFragment" : "")) showTab(currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the screen is gone; the event is posted only when a response with a non-null
        // result arrives.
        XClient.getNotice().enqueue(new XCallBack<GetNoticeRes>() {
            @Override
            public void onSuccess(Call<GetNoticeRes> call, GetNoticeRes res) {
                if (res != null && res.getRes() != null) XEventBus.getInstance().post(new NoticeUpdateEvent(res.getRes()));
            }
        });
    }
}
