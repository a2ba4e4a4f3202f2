// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

/**
 * The purchase to consume.
 */
public final class ConsumeParams {

    final String purchaseToken;

    private ConsumeParams(Builder b) {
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

        public ConsumeParams build() {
            return new ConsumeParams(this);
        }
    }
}
