// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

/**
 * A product the store offers. One-time products (INAPP) carry a one-time offer; subscriptions
 * (SUBS) carry one offer with one pricing phase. Only tests create these (see BillingClient).
 */
public final class ProductDetails {

    private final String mProductId;
    final String mProductType;
    private final OneTimePurchaseOfferDetails mOneTime;
    private final List<SubscriptionOfferDetails> mSubscriptionOffers;

    /**
     * A public constructor from plain values, which the Play Billing library does not offer;
     * there, details are built from the store's answer to a query.
     */
    public ProductDetails(String productId, String productType, String formattedPrice) {
        mProductId = productId;
        mProductType = productType;
        boolean subs = BillingClient.ProductType.SUBS.equals(productType);
        mOneTime = subs ? null : new OneTimePurchaseOfferDetails(formattedPrice);
        mSubscriptionOffers = subs
                ? Collections.singletonList(new SubscriptionOfferDetails(productId, formattedPrice)) : null;
    }

    public String getProductId() {
        return mProductId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return mOneTime;
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        return mSubscriptionOffers;
    }

    public static final class OneTimePurchaseOfferDetails {
        private final String mFormattedPrice;

        OneTimePurchaseOfferDetails(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String mOfferToken;
        private final PricingPhases mPricingPhases;

        SubscriptionOfferDetails(String productId, String formattedPrice) {
            // The offer token is made from the product id here, whereas the store supplies it.
            mOfferToken = "offer-" + productId;
            mPricingPhases = new PricingPhases(formattedPrice);
        }

        public String getOfferToken() {
            return mOfferToken;
        }

        public PricingPhases getPricingPhases() {
            return mPricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> mList;

        PricingPhases(String formattedPrice) {
            mList = Collections.singletonList(new PricingPhase(formattedPrice));
        }

        public List<PricingPhase> getPricingPhaseList() {
            return mList;
        }
    }

    public static final class PricingPhase {
        private final String mFormattedPrice;

        PricingPhase(String formattedPrice) {
            mFormattedPrice = formattedPrice;
        }

        public String getFormattedPrice() {
            return mFormattedPrice;
        }
    }
}
