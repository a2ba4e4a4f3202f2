package com.android.billingclient.api;

/**
 * Answer to a consume request.
 */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult result, String purchaseToken);
}
