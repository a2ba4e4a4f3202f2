/*
 * Application start-up that configures the app's shared singletons after super.onCreate runs. In
 * order, it sets up crash logging, the layout prefix, enabled plugin modules, API like-checking
 * and the whitelist, cached page names, the match-gender picker key, swipe card size and payment
 * SKUs. Each step writes to a process-wide singleton, so these values apply across the whole app.
 */
package app.hook.dating.app;

import app.hook.dating.BuildConfig;
import app.hook.dating.R;

import java.util.List;

import x.dating.api.XApiConfig;
import x.dating.billing.manager.PaymentConfig;
import x.dating.lib.app.XApp;
import x.dating.lib.handler.CrashHandler;
import x.dating.lib.http.XApiWL;
import x.dating.lib.inject.PreManager;
import x.dating.lib.route.Plugin;
import x.dating.lib.route.UpgradePageM;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.stackcards.StackCardConfig;
import x.dating.lib.utils.XVUtils;

/**
 * 模版Application
 */
public class HKApp extends XApp {

    @Override
    public void onCreate() {
        super.onCreate();

        CrashHandler.getInstance().init();
        // The "_hk_" prefix matches the one on this package's crash-log activity class and on the
        // whitelisted API paths.
        PreManager.getInstance().setLayoutPre("_hk_");
        configPlugins();
        XApiConfig.getInstance().setIsCheckLike(0);//初始化api是否验证喜欢
        configApiWhiteList();

        List<String> cacheDate = UpgradePageM.getInstance().getCacheDate();
        cacheDate.add("VisitorsActivity");
        cacheDate.add("LikesMeFragment");

        XPickerM.getInstance().getMatchGender().totalKey = "7";
        configStackCard();

        initPayment();
    }

    private void configPlugins() {
        Plugin.getInstance()
                .configPlugins("App",
                        "Basic",
                        "Billing",
                        "IM",

                        "Lib",
                        "Moments",

                        "Search",
                        "Swipe",
                        "Track"
                );
    }

    private void configApiWhiteList() {
        // Each path is "api/_hk_/" followed by a fixed segment, and all eight are passed together
        // in one call.
        final String a1 = "api/_hk_" + "/" + "s1087762610";
        final String a2 = "api/_hk_" + "/" + "p1067967361";
        final String a3 = "api/_hk_" + "/" + "p118965342567";
        final String a4 = "api/_hk_" + "/" + "p1228337442";
        final String a5 = "api/_hk_" + "/" + "p1356266126";

        final String a6 = "api/_hk_" + "/" + "p1793481890";
        final String a7 = "api/_hk_" + "/" + "p1126701588";
        final String a8 = "api/_hk_" + "/" + "p236642357";
        XApiWL.getInstance().addWhiteList(a1, a2, a3, a4, a5, a6, a7, a8);

    }

    private void configStackCard() {
        StackCardConfig stackCardConfig = StackCardConfig.getInstance();
        // Card width is the screen width minus the margin on both sides; for example, 1080 px wide
        // with a 16 px margin gives 1048.
        int itemWidth = XVUtils.getScreenWidth() - 2 * XVUtils.getDimensionPixelSize(R.dimen.stack_cards_default_margin);
        int topTool = 0;
        int screenHeight = XVUtils.getScreenHeight();
        // This is the height-to-width ratio. For example, 2340/1080 ≈ 2.17 takes the else branch
        // and reserves four toolbar heights, while 1920/1080 ≈ 1.78 reserves three.
        double relative = screenHeight / (double) XVUtils.getScreenWidth();
        // Taller screens reserve more toolbar space above the cards
        if (relative < 2) {
            topTool = 3 * XVUtils.getDimensionPixelSize(R.dimen.toolbar_min_height);
        } else {
            topTool = 4 * XVUtils.getDimensionPixelSize(R.dimen.toolbar_min_height);
        }
        // Height subtracts one margin rather than two, plus the reserved toolbar space and the
        // page title space, from the full screen height.
        int itemHeight = XVUtils.getScreenHeight() - XVUtils.getDimensionPixelSize(R.dimen.stack_cards_default_margin) - topTool - XVUtils.getDimensionPixelSize(R.dimen.page_title_space);
        stackCardConfig.setDefaultItemWidth(itemWidth);
        stackCardConfig.setDefaultItemHeight(itemHeight);
    }

    private void initPayment() {
        // Cleared first so the three subscription SKUs below are put in afresh, with sku_6m as the
        // default; the boost SKUs from BuildConfig are not added here.
        PaymentConfig.getInstance().clear();
        PaymentConfig.getInstance().put("sku_1m", BuildConfig.PAY_SKU_1_M);
        PaymentConfig.getInstance().put("sku_3m", BuildConfig.PAY_SKU_3_M);
        PaymentConfig.getInstance().put("sku_6m", BuildConfig.PAY_SKU_6_M);
        PaymentConfig.getInstance().setDefaultSku("sku_6m");
    }
}
