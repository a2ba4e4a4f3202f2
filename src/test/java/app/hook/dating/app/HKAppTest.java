package app.hook.dating.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import x.dating.billing.manager.PaymentConfig;
import x.dating.lib.app.XApp;
import x.dating.lib.http.XApiWL;
import x.dating.lib.route.Plugin;
import x.dating.lib.route.UpgradePageM;
import x.dating.lib.stackcards.StackCardConfig;

/**
 * Starting the app configures routes (App table first), the token white list, the upgrade pages,
 * the swipe card size for the screen (320x470 px here) and the subscription SKUs.
 */
@RunWith(RobolectricTestRunner.class)
public class HKAppTest {

    @Test
    public void startConfiguresTheApp() {
        assertSame(RuntimeEnvironment.getApplication(), XApp.getInstance());
        assertEquals("SwipeFragmentApp", Plugin.getInstance().getRoute("SwipeFragment").simpleName);
        assertEquals("SplashActivity", Plugin.getInstance().getRoute("SplashActivity").simpleName);
        assertEquals(8, XApiWL.getInstance().getWhiteList().size());
        assertTrue(XApiWL.getInstance().getWhiteList().contains("api/_hk_/p1356266126"));
        assertTrue(UpgradePageM.getInstance().getCacheDate().contains("LikesMeFragment"));
        // 320 - 2 * 16 wide; 470 - 16 - 3 * 56 - 48 high (a screen under 2:1 reserves three toolbars)
        assertEquals(288, StackCardConfig.getInstance().getDefaultItemWidth());
        assertEquals(238, StackCardConfig.getInstance().getDefaultItemHeight());
        assertEquals("hook_6m", PaymentConfig.getInstance().get("sku_6m"));
        assertEquals("hook_6m", PaymentConfig.getInstance().getDefaultSku());
    }
}
