/*
 * Drives the store purchase flow for three subscription plans whose SKUs come from PaymentConfig.
 * Once the store client connects, product details fill mShuDetailsMap, which both the price tiles
 * and the tap handler read, and stored unacknowledged purchases are sent for verification.
 * Purchase results reach onPaySuccess through the listener given to BillingManager. verifyPurchase
 * posts each purchased order to the server; only when that succeeds does it acknowledge the order
 * with the store, mark the cached user gold and close the screen.
 */
package x.dating.billing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.billing.manager.BillingManager;
import x.dating.billing.manager.PaymentConfig;
import x.dating.billing.widget.BillingPurchaseItem;
import x.dating.lib.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

/**
 * The subscription paywall: the privileges, then the 1/3/6-month plans as the store prices them.
 * A tap on a plan starts the store's purchase flow; the bought subscription is sent to the server,
 * and only once the server has verified it is it acknowledged and the user made gold. Subscriptions
 * the store holds unacknowledged (never verified) are sent again when the screen connects.
 */
@XLyt(lyt = "atty_billing")
public class BillingActivity extends XActivity implements BillingManager.OnBillingUpdatedListener {

    @XView
    protected BillingPurchaseItem btnPurchase1M, btnPurchase3M, btnPurchase6M;
    @XView
    protected LinearLayout lytPrivileges;

    /**
     * Keyed by store product ID. It stays empty until the details query answers, and a SKU the
     * store did not return has no entry.
     */
    protected Map<String, ProductDetails> mShuDetailsMap = new HashMap<>();
    protected String sku4oneM, sku4threeM, sku4sixM;

    private BillingClient billingClient;
    private XProgressDialog progressDialog;

    @Override
    protected void initUI(Bundle savedInstanceState) {
        PaymentConfig config = PaymentConfig.getInstance();
        sku4oneM = config.get("sku_1m");
        sku4threeM = config.get("sku_3m");
        sku4sixM = config.get("sku_6m");
        // The default key resolves to a SKU, and the tile whose SKU equals it starts selected.
        // TextUtils.equals treats two nulls as equal, so an unset default also selects any tile
        // whose SKU is unset.
        String defaultSku = config.getDefaultSku();
        btnPurchase1M.setSelected(TextUtils.equals(defaultSku, sku4oneM));
        btnPurchase3M.setSelected(TextUtils.equals(defaultSku, sku4threeM));
        btnPurchase6M.setSelected(TextUtils.equals(defaultSku, sku4sixM));
        progressDialog = new XProgressDialog(mContext);
        // This activity is the purchase listener, so completed purchases come back through
        // onPaySuccess.
        billingClient = BillingManager.makeBillingClient(this);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // If setup fails, or the screen is already finishing, neither query runs.
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || isFinished()) return;
                queryProductDetails();
                restorePurchases();
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    protected void initPrivilegeLayout() {
        for (String privilege : getResources().getStringArray(R.array.billing_privileges)) {
            TextView tv = new TextView(mContext);
            tv.setText(privilege);
            lytPrivileges.addView(tv);
        }
    }

    private void queryProductDetails() {
        List<QueryProductDetailsParams.Product> products = new ArrayList<>();
        for (String sku : new String[]{sku4oneM, sku4threeM, sku4sixM}) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS).setProductId(sku).build());
        }
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(),
                (result, list) -> runOnUiThread(() -> {
                    if (result.getResponseCode() != BillingClient.BillingResponseCode.OK || isFinished()) return;
                    // The map is cleared first, so a product missing from this answer does not
                    // keep an older entry.
                    mShuDetailsMap.clear();
                    for (ProductDetails details : list) mShuDetailsMap.put(details.getProductId(), details);
                    updatePurchaseUIItem();
                }));
    }

    private void restorePurchases() {
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.SUBS).build(),
                (result, purchases) -> runOnUiThread(() -> {
                    // Only unacknowledged subscriptions are sent again, since acknowledgment
                    // happens only after the server has verified one.
                    if (purchases == null || isFinished()) return;
                    for (Purchase purchase : purchases) {
                        if (!purchase.isAcknowledged()) verifyPurchase(purchase);
                    }
                }));
    }

    protected void updatePurchaseUIItem() {
        showPlan(btnPurchase1M, sku4oneM);
        showPlan(btnPurchase3M, sku4threeM);
        showPlan(btnPurchase6M, sku4sixM);
    }

    private void showPlan(BillingPurchaseItem item, String sku) {
        ProductDetails details = mShuDetailsMap.get(sku);
        // A plan without details is hidden, so it cannot be tapped.
        item.setVisibility(details == null ? View.GONE : View.VISIBLE);
        if (details != null) {
            // Shows the first pricing phase of the first offer, the same offer whose token
            // onPurchaseClick buys.
            item.setPrice(details.getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice());
        }
    }

    @XClick(ids = {"btnPurchase1M", "btnPurchase3M", "btnPurchase6M"})
    public void onPurchaseClick(View v) {
        if (XVUtils.isFastClick()) return;
        // Any tile other than the 1- and 3-month ones is taken as the 6-month plan.
        String sku = v == btnPurchase1M ? sku4oneM : v == btnPurchase3M ? sku4threeM : sku4sixM;
        ProductDetails details = mShuDetailsMap.get(sku);
        // Before the details arrive, or for a SKU the store did not return, the tap does nothing.
        if (details == null) return;
        List<BillingFlowParams.ProductDetailsParams> params = Collections.singletonList(
                BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details)
                        .setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken()).build());
        billingClient.launchBillingFlow(this, BillingFlowParams.newBuilder().setProductDetailsParamsList(params).build());
    }

    @Override
    public void onPaySuccess(List<Purchase> purchases) {
        // Pending purchases also arrive here; verifyPurchase drops them by their state.
        for (Purchase purchase : purchases) verifyPurchase(purchase);
    }

    @Override
    public void onUserCancel() {
    }

    @Override
    public void responseCode(int code) {
    }

    private void verifyPurchase(final Purchase purchase) {
        // Only the PURCHASED state goes on. A pending purchase stays unacknowledged, so
        // restorePurchases can pick it up on a later connect.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) return;
        progressDialog.show();
        XClient.verifySubscription(purchase.getOriginalJson()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                progressDialog.dismiss();
                // The order is acknowledged only after the server accepted it. The acknowledgment
                // result is ignored, and an unacknowledged subscription is sent again by
                // restorePurchases.
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), r -> {
                });
                XApp.getInstance().cacheUser("_hk_gold", "1");
                // ChatActivity.onUpgrade, for one, re-runs its send check when this event type
                // reaches it.
                XEventBus.getInstance().post(new UserUpgradeEvent(1));
                XToast.textToast(R.string.tips_subscribe_successful);
                finish();
            }

            @Override
            public void onError(XResp resp) {
                // The order stays unacknowledged, so it is verified again the next time the screen
                // connects.
                progressDialog.dismiss();
                if (resp != null && !TextUtils.isEmpty(resp.getMessage())) XToast.textToast(resp.getMessage());
            }
        });
    }
}
