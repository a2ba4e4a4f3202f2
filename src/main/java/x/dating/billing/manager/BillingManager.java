/*
 * Routes the store's purchase updates to one listener by response code.
 */
package x.dating.billing.manager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.util.List;

import x.dating.lib.app.XApp;

/**
 * Builds store clients whose purchase results go to an OnBillingUpdatedListener.
 */
public class BillingManager {

    public interface OnBillingUpdatedListener {
        void onPaySuccess(List<Purchase> purchases);

        void onUserCancel();

        void responseCode(int code);
    }

    /**
     * The client is built on the application object, not on the listener, and it allows pending
     * purchases.
     */
    public static BillingClient makeBillingClient(final OnBillingUpdatedListener listener) {
        return BillingClient.newBuilder(XApp.getInstance())
                .setListener((result, purchases) -> {
                    // OK with a null purchase list does not reach onPaySuccess; it falls through
                    // to responseCode with the OK code. Any code other than OK or USER_CANCELED
                    // also goes to responseCode.
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                        listener.onPaySuccess(purchases);
                    } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                        listener.onUserCancel();
                    } else {
                        listener.responseCode(result.getResponseCode());
                    }
                })
                .enablePendingPurchases()
                .build();
    }
}
