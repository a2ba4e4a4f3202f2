// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

/**
 * The purchase to acknowledge.
 */
public final class AcknowledgePurchaseParams {

    final String purchaseToken;

    private AcknowledgePurchaseParams(Builder b) {
        purchaseToken = b.purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String purchaseToken;

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        /**
         * Builds even without a token, where Play Billing throws.
         */
        public AcknowledgePurchaseParams build() {
            return new AcknowledgePurchaseParams(this);
        }
    }
}
