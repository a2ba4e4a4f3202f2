/*
 * Keeps one process-wide helper for boost in-app purchases: it builds a billing client, connects
 * it and, after each successful connection, queries the in-app purchases still held by the
 * account. Each purchase, whether just paid for or found by that query, is first recorded locally
 * by order ID. It is then sent to the server with its boost count, and only after the server
 * accepts it is the local row deleted and the purchase consumed. The consume callback posts a
 * BoostPayEvent on the event bus. isServiceConnected and retryCnt are shared between the
 * connection callbacks and the consume and acknowledge paths.
 */
package app.hook.dating.search.manager;

import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.billing.manager.BillingManager;
import x.dating.billing.model.PurchaseDbBean;
import x.dating.billing.repository.PurchaseRepository;
import x.dating.lib.http.XCallBack;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BoostPayEvent;

public class SearchIabManager implements BillingManager.OnBillingUpdatedListener {
    private static final String TAG = "SearchIabManager";
    /**
     * Volatile together with the double-checked lock in getInstance, so at most one instance is
     * built and other threads see it fully constructed.
     */
    private static volatile SearchIabManager mInstance = null;
    private BillingClient billingClient;
    private boolean isServiceConnected = false;//GooglePlay service connected or not
    /**
     * Counts reconnect attempts after a disconnect. It is not reset on a successful setup, so the
     * disconnect callback makes at most RETRY_MAX_CNT reconnects over the instance's life.
     */
    private int retryCnt = 0;
    private static final int RETRY_MAX_CNT = 3;
    private List<String> skuList = new ArrayList<>();
    /**
     * Filled anew by each purchase query, then walked to confirm each entry.
     */
    private ArrayList<Purchase> mNotConsumePurchases = new ArrayList<>();//Google Order List, un consumed items

    /**
     * The client must exist before connectionService starts the connection, so this order matters.
     */
    private SearchIabManager() {
        initSkuList();
        billingClient = BillingManager.makeBillingClient(this);
        connectionService();
    }

    public static SearchIabManager getInstance() {
        if (mInstance == null) {
            synchronized (SearchIabManager.class) {
                if (mInstance == null) {
                    mInstance = new SearchIabManager();
                }
            }
        }
        return mInstance;
    }

    private void initSkuList() {
        skuList.add("hook_boost_10");
        skuList.add("hook_boost_5");
        skuList.add("hook_boost_1");
    }

    /**
     * Google Play purchase callback
     */
    @Override
    public void onPaySuccess(List<Purchase> purchases) {
        // Null or empty lists are ignored, and only the first purchase in the list is sent for
        // confirmation.
        if (purchases == null || purchases.isEmpty()) {
            return;
        }

        /**
         * user pay success , verify info from server
         */
        confirmPurchasesFromServer(purchases.get(0));
    }

    @Override
    public void onUserCancel() {

    }

    @Override
    public void responseCode(int code) {

    }

    /******* check un consumed purchases ****/

    /**
     * connect to the Google Play billing service
     */
    public void connectionService() {
        if (billingClient == null) {
            Log.i(TAG, "Please call init(); first!");
        }

        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Any result other than OK leaves isServiceConnected false and starts no purchase
                // check.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.
                    isServiceConnected = true;
                    onConnectionService();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Reconnect, at most RETRY_MAX_CNT times
                isServiceConnected = false;
                // With RETRY_MAX_CNT at 3, the fourth disconnect is not followed by a reconnect.
                if (retryCnt < RETRY_MAX_CNT) {
                    retryCnt++;
                    connectionService();
                }
            }
        });
    }

    private void onConnectionService() {
        //check un-consumed purchases
        checkNotConsumePurchase();
    }

    public void checkNotConsumePurchase() {
        // Cleared before the query so purchases from an earlier check are not confirmed again from
        // this list.
        mNotConsumePurchases.clear();
        queryPurchases(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (purchases == null || purchases.isEmpty()) {
                    return;
                }
                // Null entries are skipped; each remaining purchase is confirmed with the server
                // in its own request.
                for (Purchase mTmpPurchase : purchases) {
                    if (mTmpPurchase != null) {
                        mNotConsumePurchases.add(mTmpPurchase);
                    }
                }
                //consum not complete order
                if (!mNotConsumePurchases.isEmpty()) {
                    for (Purchase mPurchase : mNotConsumePurchases) {
                        confirmPurchasesFromServer(mPurchase);
                    }
                }
            }
        });
    }

    /**
     * Method to get purchases record
     *
     * @param skuType
     * @param queryPurchases
     */
    private void queryPurchases(String skuType, PurchasesResponseListener queryPurchases) {
        if (billingClient == null) {
            Log.i(TAG, "acknowledgePurchase(); error . Please call init(); first!");
        }
        QueryPurchasesParams queryPurchasesParams =
                QueryPurchasesParams.newBuilder()
                        .setProductType(skuType)
                        .build();
        billingClient.queryPurchasesAsync(queryPurchasesParams, queryPurchases);
    }

    /**
     * method to call server verify
     *
     * @param purchase purchase Bean from google pay
     */
    private void confirmPurchasesFromServer(Purchase purchase) {
        if (purchase == null) {
            return;
        }
        //local record
        PurchaseDbBean purchaseDbBean = PurchaseRepository.getByOrderId(purchase.getOrderId());
        long purchaseId = 0L;
        if (purchaseDbBean == null) {
            //purchases never happened
            purchaseDbBean = new PurchaseDbBean();
            purchaseDbBean.setMOrderId(purchase.getOrderId());
            purchaseDbBean.setMOriginalJson(purchase.getOriginalJson());
            purchaseDbBean.setConfirmed(false);
            purchaseId = PurchaseRepository.insertOrUpdate(purchaseDbBean);
        } else {
            purchaseId = purchaseDbBean.getId();
        }

        //do confirm
        doSeverConfirm(purchaseId, purchase);
    }

    private void doSeverConfirm(long purchaseId, Purchase purchase) {
        // Later checks win: a purchase listing both hook_boost_10 and hook_boost_1 is sent as "1",
        // and one with none of the three SKUs is sent as "0".
        String boostCount = "0";
        ArrayList<String> skus = purchase.getSkus();

        if (skus.contains("hook_boost_10")) {
            boostCount = "10";
        }

        if (skus.contains("hook_boost_5")) {
            boostCount = "5";
        }

        if (skus.contains("hook_boost_1")) {
            boostCount = "1";
        }

        XClient.verifyBoost(purchase.getOriginalJson(),
                boostCount).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                // The row is deleted only here, so an error answer keeps both the row and the
                // unconsumed purchase for the next check.
                PurchaseRepository.deleteById(purchaseId);
                //consume order if success
                consumeOrder(purchase);
            }

            @Override
            public void onError(XResp result) {

            }
        });
    }

    /**
     * consume order
     *
     * @param mPurchase
     */
    private void consumeOrder(Purchase mPurchase) {
        // Picks acknowledge for a purchase already marked acknowledged and consume otherwise. Both
        // helpers return early unless the purchase is PURCHASED and not acknowledged.
        if (mPurchase.isAcknowledged()) {
            acknowledgePurchase(mPurchase, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                }
            });
        } else {
            consumeAsync(mPurchase, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                    // Posted whenever the consume call answers; the result code is not inspected
                    // here.
                    XEventBus.getInstance().post(new BoostPayEvent());
                }
            });
        }
    }

    private void consumeAsync(Purchase mPurchase, ConsumeResponseListener consumeListener) {
        if (billingClient == null) {
            Log.i(TAG, "consumeAsync(); error . Please call init(); first!");
        }
        // Starts a reconnect when not connected but does not wait for it; the request below is
        // still issued on the current client.
        if (!isServiceConnected) {
            connectionService();
        }
        // Purchases that are not in the PURCHASED state, and ones already acknowledged, are left
        // untouched.
        if (mPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (mPurchase.isAcknowledged()) {
            return;
        }
        ConsumeParams consumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(mPurchase.getPurchaseToken())
                        .build();
        billingClient.consumeAsync(consumeParams, consumeListener);
    }

    private void acknowledgePurchase(Purchase mPurchase, AcknowledgePurchaseResponseListener acknowledgePurchaseListener) {
        if (billingClient == null) {
            Log.i(TAG, "acknowledgePurchase(); error . Please call init(); first!");
        }
        if (!isServiceConnected) {
            connectionService();
        }
        if (mPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            return;
        }
        if (mPurchase.isAcknowledged()) {
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(mPurchase.getPurchaseToken())
                        .build();
        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseListener);
    }
}
