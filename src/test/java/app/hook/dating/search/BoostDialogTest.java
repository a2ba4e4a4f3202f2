/*
 * Seeds a registered, signed-in user and three boost products, queues one purchase for the
 * five-pack that the billing flow will return, and marks its token valid on the server. It then
 * opens the main screen on menu item 2 and taps the boost button. Once the BoostDialog fragment
 * appears, it picks the five-pack and buys it. The count label is expected to go from hidden to
 * showing four boosts, and the purchase is expected to leave no pending or stored record behind.
 */
package app.hook.dating.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.search.dialog.BoostDialog;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XClient;
import x.dating.api.field.XFields;
import x.dating.basic.sign.utils.SignUtils;
import x.dating.billing.repository.PurchaseRepository;
import x.dating.lib.utils.XVUtils;

/**
 * Buying boosts from the me tab against the billing stand-in and the replacement server.
 */
@RunWith(RobolectricTestRunner.class)
public class BoostDialogTest {

    private static void tap(View v) {
        XVUtils.isFastClick(); // the guard's last time may be left from an earlier test in this sandbox
        // Advancing the main looper's clock by a second after the guard's call makes the click
        // come a full second of looper time later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        v.performClick();
    }

    @Test
    public void verifiedBoostPurchaseIsConsumedAndCountFollows() throws Exception {
        // The billing lists are static fields, so anything an earlier test in this JVM left in
        // them is cleared before seeding.
        BillingClient.TEST_PRODUCTS.clear();
        BillingClient.TEST_PURCHASES.clear();
        BillingClient.TEST_FLOW_PURCHASES.clear();
        // Points XClient at the shared server before the login call below builds its request.
        TestServer.url();
        TestServer.User me = TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, "Me",
                XFields.F_GENDER, "1", XFields.F_BIRTHDAY, "1990-01-01");
        Map<String, Object> params = new HashMap<>();
        params.put(XFields.F_EMAIL, me.email);
        // The login call takes the password Base64-encoded, the same way TestServer.register sends
        // it.
        params.put(XFields.F_PASSWORD, Base64.getEncoder().encodeToString(me.password.getBytes(StandardCharsets.UTF_8)));
        SignUtils.cacheSignedUser(XClient.login(params).execute().body().getRes());
        for (String[] p : new String[][]{{"hook_boost_1", "$1.99"}, {"hook_boost_5", "$7.99"}, {"hook_boost_10", "$9.99"}}) {
            BillingClient.TEST_PRODUCTS.add(new ProductDetails(p[0], BillingClient.ProductType.INAPP, p[1]));
        }
        // Building the token from the user id keeps it unique even though server data lasts for
        // the whole JVM; the order id is built from the same token.
        String token = "tok-" + me.id;
        BillingClient.TEST_FLOW_PURCHASES.add(new Purchase("{\"orderId\":\"o-" + token
                + "\",\"productId\":\"hook_boost_5\",\"purchaseToken\":\"" + token + "\"}"));
        // The server refuses any purchase token that was not marked, so without this the five-pack
        // purchase would be rejected.
        TestServer.markPurchaseValid(token);

        MainActivityApp main = Robolectric.buildActivity(MainActivityApp.class,
                new Intent().putExtra("extra_target_menu_item", 2)).setup().get();
        TextView tvCnt = main.findViewById(R.id.tvCnt);
        tap(main.findViewById(R.id.btnBoost));
        TestServer.await(() -> main.getSupportFragmentManager().findFragmentByTag("BoostDialog") != null);
        BoostDialog dialog = (BoostDialog) main.getSupportFragmentManager().findFragmentByTag("BoostDialog");
        TextView pack5 = dialog.getView().findViewById(R.id.btnBoostPurchase2);
        // The per-boost price is the pack price over its count: $7.99 / 5 = $1.598, shown rounded
        // as $1.60. Waiting on this text makes sure the product details have reached the dialog
        // before it is tapped.
        TestServer.await(() -> pack5.getText().toString().equals("5 Boosts\n$1.60 each"));
        // With no boosts owned yet, the count label stays hidden.
        assertEquals(View.GONE, tvCnt.getVisibility());

        tap(pack5);
        tap(dialog.getView().findViewById(R.id.btnBuy));
        // 5 bought, then the dialog boosts at once with one of them
        TestServer.await(() -> tvCnt.getVisibility() == View.VISIBLE && "4 Boosts".equals(tvCnt.getText().toString()));
        // Both checks show the purchase did not stay pending: the billing purchase list is empty,
        // and no stored purchase remains under order id o-tok-<id>.
        assertTrue(BillingClient.TEST_PURCHASES.isEmpty());
        assertNull(PurchaseRepository.getByOrderId("o-" + token));
    }
}
