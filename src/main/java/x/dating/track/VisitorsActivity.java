/*
 * Reuses the LikesActivity flow with the tab strip hidden. makePage ignores the tab and always
 * returns the routed VisitorsFragment, so the showTab call in initUI shows that single page.
 */
package x.dating.track;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.R;
import x.dating.lib.route.RouteM;
import x.dating.lib.route.UpgradePageM;
import x.dating.lib.rxbus.event.UserUpgradeEvent;

/**
 * Who viewed my profile: the likes screen with one page and no tabs.
 */
public class VisitorsActivity extends LikesActivity {

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_viewed_me);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Hidden before super.initUI, which still wires the hidden tabs and calls
        // showTab(currentTab).
        lytTabs.setVisibility(View.GONE);
        super.initUI(savedInstanceState);
    }

    @Override
    protected Fragment makePage(int tab) {
        return (Fragment) RouteM.get("VisitorsFragment");
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUpgrade(UserUpgradeEvent event) {
        // Rebuilds the page only when "VisitorsActivity" is listed in the UpgradePageM cache.
        if (UpgradePageM.getInstance().getCacheDate().contains("VisitorsActivity")) showTab(currentTab);
    }
}
