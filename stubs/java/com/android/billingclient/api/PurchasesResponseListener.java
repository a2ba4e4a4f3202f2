package com.android.billingclient.api;

import java.util.List;

/**
 * Answer to a query of owned purchases.
 */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
