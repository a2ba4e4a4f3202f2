package app.hook.dating.swipe;

import app.hook.dating.R;
import x.dating.api.XApiConfig;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.PreManager;
import x.dating.lib.route.Plugin;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.stackcards.StackCardConfig;
import x.dating.lib.utils.XVUtils;

// TEMPORARY (swipe part, until HKApp compiles): HKApp's set-up without payment. Remove before hand-off.
public class TmpSwipeApp extends XApp {
    @Override
    public void onCreate() {
        super.onCreate();
        PreManager.getInstance().setLayoutPre("_hk_");
        Plugin.getInstance().configPlugins("App", "Basic", "Billing", "IM", "Lib", "Moments", "Search", "Swipe", "Track");
        XApiConfig.getInstance().setIsCheckLike(0);
        x.dating.lib.http.XApiWL.getInstance().addWhiteList("api/_hk_/s1087762610", "api/_hk_/p1067967361", "api/_hk_/p118965342567",
                "api/_hk_/p1228337442", "api/_hk_/p1356266126", "api/_hk_/p1793481890", "api/_hk_/p1126701588", "api/_hk_/p236642357");
        XPickerM.getInstance().getMatchGender().totalKey = "7";
        StackCardConfig c = StackCardConfig.getInstance();
        int m = XVUtils.getDimensionPixelSize(R.dimen.stack_cards_default_margin);
        c.setDefaultItemWidth(XVUtils.getScreenWidth() - 2 * m);
        c.setDefaultItemHeight(XVUtils.getScreenHeight() - m - 3 * XVUtils.getDimensionPixelSize(R.dimen.toolbar_min_height)
                - XVUtils.getDimensionPixelSize(R.dimen.page_title_space));
    }
}
