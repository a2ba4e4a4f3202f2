// Stand-in for Google Play Billing (com.android.billingclient:billing), which is not rebuilt.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A purchase, read from its JSON: orderId, productIds (array) or productId, purchaseToken,
 * purchaseState (a PurchaseState value, PURCHASED if absent), acknowledged, autoRenewing.
 * Only tests create these (see BillingClient).
 */
public final class Purchase {

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
    }

    private final String mOriginalJson;
    private final String mOrderId;
    private final String mPurchaseToken;
    private final int mPurchaseState;
    private final boolean mAutoRenewing;
    private final ArrayList<String> mProducts = new ArrayList<>();
    boolean mAcknowledged;

    /**
     * Takes the JSON only, whereas the Play Billing library's constructor also takes the purchase
     * signature.
     */
    public Purchase(String originalJson) throws JSONException {
        JSONObject json = new JSONObject(originalJson);
        mOriginalJson = originalJson;
        mOrderId = json.optString("orderId", null);
        mPurchaseToken = json.optString("purchaseToken", null);
        mPurchaseState = json.optInt("purchaseState", PurchaseState.PURCHASED);
        mAcknowledged = json.optBoolean("acknowledged");
        mAutoRenewing = json.optBoolean("autoRenewing");
        JSONArray ids = json.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                mProducts.add(ids.getString(i));
            }
        } else if (json.has("productId")) {
            mProducts.add(json.getString("productId"));
        }
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public List<String> getProducts() {
        return new ArrayList<>(mProducts);
    }

    public ArrayList<String> getSkus() {
        return new ArrayList<>(mProducts);
    }

    public String getPurchaseToken() {
        return mPurchaseToken;
    }

    public int getPurchaseState() {
        return mPurchaseState;
    }

    public boolean isAcknowledged() {
        return mAcknowledged;
    }

    public boolean isAutoRenewing() {
        return mAutoRenewing;
    }
}
