/*
 * Checks the subscription screen, BillingActivityApp, against the billing client's static test
 * lists and TestServer. setUp clears those lists, registers and logs in a user, caches the login
 * result and lists three subscription products with prices. flowPurchase queues the purchase that
 * the next purchase flow returns, and TestServer.markPurchaseValid decides whether the server
 * verifies it. A verified purchase makes the user gold, acknowledges the purchase, posts a
 * UserUpgradeEvent and finishes the screen. An empty flow or an unverified purchase leaves gold at
 * 0 and the screen open.
 */
package app.hook.dating.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.hwangjr.rxbus.annotation.Subscribe;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.hook.dating.R;
import app.hook.dating.search.FilterActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.lib.app.XApp;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.UserUpgradeEvent;

/**
 * The subscription screen against the billing stand-in and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityAppTest {

    /** Counts UserUpgradeEvents. */
    public static class UpgradeListener {
        /**
         * Starts at -1 so an event that never arrives can be told apart from one that carries 0.
         */
        int gold = -1;

        @Subscribe
        public void onUpgrade(UserUpgradeEvent e) {
            // Keeps only the gold value of the last event received.
            gold = e.gold;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The lists are static and outlive a test, so clearing them keeps an earlier test's
        // products and purchases out of this one.
        BillingClient.TEST_PRODUCTS.clear();
        BillingClient.TEST_PURCHASES.clear();
        BillingClient.TEST_FLOW_PURCHASES.clear();
        TestServer.url();
        TestServer.User me = TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, "Me",
                XFields.F_GENDER, "1", XFields.F_BIRTHDAY, "1990-01-01");
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        // The login request carries the password as Base64 of its UTF-8 bytes, not the plain text
        // used to register.
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        // The user is signed in through a real login and SignUtils, not a hand-built CUserBean as
        // in SignedIn.as, so the cached user also carries the server's gold value that gold()
        // reads.
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
        // Product ids with price strings; the prices reappear in the purchase buttons' texts.
        for (String[] p : new String[][]{{"hook_1m", "$10.00"}, {"hook_3m", "$24.00"}, {"hook_6m", "$42.00"}}) {
            BillingClient.TEST_PRODUCTS.add(new ProductDetails(p[0], BillingClient.ProductType.SUBS, p[1]));
        }
    }

    private static void tap(Activity a, int id) {
        // Advancing the clock one second before each click gets past the fast-click guard; unlike
        // SignedIn.tap, the looper is not idled after the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        a.findViewById(id).performClick();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A purchase the stand-in's next flow for this product ends with; returns its token. */
    private static String flowPurchase(String product) throws Exception {
        // A random token per call keeps purchases apart across calls and tests, because
        // markPurchaseValid is given this token.
        String token = "tok-" + UUID.randomUUID();
        // The purchase is built from JSON text whose order id is the token prefixed with "o-".
        BillingClient.TEST_FLOW_PURCHASES.add(new Purchase("{\"orderId\":\"o-" + token + "\",\"productId\":\""
                + product + "\",\"purchaseToken\":\"" + token + "\"}"));
        return token;
    }

    private static int gold() {
        return XApp.getInstance().getCachedUser().getGold();
    }

    @Test
    public void goldGateListsPlansAndVerifiedPurchaseMakesGold() throws Exception {
        FilterActivityApp filter = Robolectric.buildActivity(FilterActivityApp.class).setup().get();
        // For a user who is not gold, tapping the religion filter starts BillingActivityApp; after
        // the upgrade, the same tap starts nothing.
        tap(filter, R.id.tvReligion);
        Intent intent = shadowOf(filter).getNextStartedActivity();
        assertEquals(BillingActivityApp.class.getName(), intent.getComponent().getClassName());
        BillingActivityApp billing = Robolectric.buildActivity(BillingActivityApp.class, intent).setup().get();
        // Button text is the plan, the price and a saving line, and 1 Month has no saving line;
        // the savings match the monthly price, since six months at $10.00 is $60.00 and $42.00 is
        // 30% less, and three months is $30.00 and $24.00 is 20% less.
        TestServer.await(() -> text(billing, R.id.btnPurchase6M).equals("6 Months\n$42.00\nSave 30%"));
        assertEquals("3 Months\n$24.00\nSave 20%", text(billing, R.id.btnPurchase3M));
        assertEquals("1 Month\n$10.00", text(billing, R.id.btnPurchase1M));

        // Queues a 3-month purchase for the next flow and marks its token valid on the server
        // before the tap.
        TestServer.markPurchaseValid(flowPurchase("hook_3m"));
        UpgradeListener listener = new UpgradeListener();
        // The listener is registered only around this purchase, and unregistering keeps it off the
        // shared bus for later tests.
        XEventBus.getInstance().register(listener);
        tap(billing, R.id.btnPurchase3M);
        TestServer.await(billing::isFinishing);
        XEventBus.getInstance().unregister(listener);
        assertEquals(1, listener.gold);
        assertEquals(1, gold());
        // The verified purchase is the first entry in TEST_PURCHASES and is acknowledged; the next
        // test shows an unverified one is not.
        assertTrue(BillingClient.TEST_PURCHASES.get(0).isAcknowledged());

        tap(filter, R.id.tvReligion);
        // A gold user passes the gate, so no activity is started.
        assertNull(shadowOf(filter).getNextStartedActivity());
    }

    @Test
    public void unpaidOrUnverifiedPurchaseChangesNothing() throws Exception {
        BillingActivityApp billing = Robolectric.buildActivity(BillingActivityApp.class).setup().get();
        TestServer.await(() -> text(billing, R.id.btnPurchase1M).contains("$10.00"));
        tap(billing, R.id.btnPurchase1M);
        shadowOf(Looper.getMainLooper()).idle();
        // With no flow purchase queued, the tap records no purchase at all.
        assertTrue(BillingClient.TEST_PURCHASES.isEmpty());

        // This time the purchase is queued but its token is not marked valid, so the server
        // rejects it, a toast appears and the screen stays open.
        flowPurchase("hook_1m");
        tap(billing, R.id.btnPurchase1M);
        TestServer.await(() -> "The purchase could not be verified".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(billing.isFinishing());
        assertEquals(0, gold());
        assertFalse(BillingClient.TEST_PURCHASES.get(0).isAcknowledged());
    }
}
