// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

/**
 * Answer to a consume request.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
