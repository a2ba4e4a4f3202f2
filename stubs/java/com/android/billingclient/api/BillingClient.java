// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A store that sells nothing: the connection succeeds, no product has details, nothing is owned,
 * and every purchase flow ends as cancelled by the user. Answers arrive on the main thread.
 * <p>
 * Test hook: only a test fills TEST_PRODUCTS / TEST_PURCHASES / TEST_FLOW_PURCHASES; the app never
 * does, so in the app nothing is ever bought.
 */
public final class BillingClient {

    public static final List<ProductDetails> TEST_PRODUCTS = new CopyOnWriteArrayList<>();
    public static final List<Purchase> TEST_PURCHASES = new CopyOnWriteArrayList<>();
    public static final List<Purchase> TEST_FLOW_PURCHASES = new CopyOnWriteArrayList<>();

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final PurchasesUpdatedListener mListener;

    private BillingClient(PurchasesUpdatedListener listener) {
        mListener = listener;
    }

    /**
     * The context is ignored and no Play service is bound, unlike the Play Billing library.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Does nothing here, while the Play Billing library turns on support for pending
         * purchases.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    private static BillingResult result(int code) {
        return new BillingResult(code);
    }

    /**
     * Reports OK without binding to any service, so this stub never calls
     * onBillingServiceDisconnected.
     */
    public void startConnection(final BillingClientStateListener listener) {
        MAIN.post(() -> listener.onBillingSetupFinished(result(BillingResponseCode.OK)));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            for (ProductDetails details : TEST_PRODUCTS) {
                if (details.getProductId().equals(product.productId) && details.mProductType.equals(product.productType)) {
                    found.add(details);
                }
            }
        }
        MAIN.post(() -> listener.onProductDetailsResponse(result(BillingResponseCode.OK), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
        final List<Purchase> owned = new ArrayList<>(TEST_PURCHASES);
        MAIN.post(() -> listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), owned));
    }

    /**
     * Shows no purchase screen, unlike the Play Billing library; the outcome arrives only through
     * the builder's listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
        Purchase bought = null;
        for (Purchase purchase : TEST_FLOW_PURCHASES) {
            if (purchase.getProducts().contains(productId)) {
                bought = purchase;
                break;
            }
        }
        if (bought == null) {
            MAIN.post(() -> mListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null));
        } else {
            TEST_FLOW_PURCHASES.remove(bought);
            TEST_PURCHASES.add(bought);
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(bought);
            MAIN.post(() -> mListener.onPurchasesUpdated(result(BillingResponseCode.OK), purchases));
        }
        return result(BillingResponseCode.OK);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        for (Purchase purchase : TEST_PURCHASES) {
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                TEST_PURCHASES.remove(purchase);
            }
        }
        MAIN.post(() -> listener.onConsumeResponse(result(BillingResponseCode.OK), params.purchaseToken));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
        for (Purchase purchase : TEST_PURCHASES) {
            if (purchase.getPurchaseToken() != null && purchase.getPurchaseToken().equals(params.purchaseToken)) {
                purchase.mAcknowledged = true;
            }
        }
        MAIN.post(() -> listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK)));
    }
}
