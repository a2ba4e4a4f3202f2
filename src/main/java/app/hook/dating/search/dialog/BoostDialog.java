/*
 * Sells boost packs through Google Play Billing in a full-screen dialog. onViewCreated selects the
 * 10-pack, builds a BillingClient and connects; on connection, leftover purchases are re-verified
 * and product details queried, and mHandler then fills each item's per-boost price on the main
 * thread. The btnBuy tap launches the billing flow for selectedSku, looked up in mShuDetailsMap. A
 * returned purchase is cached locally, verified with the server together with its boost amount,
 * then consumed or acknowledged, after which the cache entry is deleted, the boost call is made,
 * BoostPayEvent is posted and the dialog closes. isServiceConnected, selectedSku and the details
 * map are shared by these steps.
 */
package app.hook.dating.search.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.hook.dating.R;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.github.ybq.android.spinkit.SpinKitView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.billing.model.PurchaseDbBean;
import x.dating.billing.repository.PurchaseRepository;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BoostPayEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.FinanceUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.search.widget.BoostPurchaseItem;

public class BoostDialog extends DialogFragment {
    /**
     * Matches the numeric part of a formatted price: digits, an optional comma, more digits, an
     * optional dot and decimals, e.g. "1,234.56" inside "$1,234.56". It is used both to parse the
     * amount and to replace it with the per-boost value.
     */
    protected static final String PRICE_FORMAT = "\\d+,?\\d*\\.?\\d*";
    private static final int MSG_UPDATE_SKUS = 1;
    private static final int MSG_HID_PROGRESS = 2;
    /**
     * Disconnects are retried this many times, so there are at most four connection attempts
     * before the no-account tip is shown.
     */
    private static final int RETRY_MAX_CNT = 3;
    public static final String TAG = "BoostDialog";

    private Context mContext;
    /**
     * A verify error with this code still leads to consuming the order, together with a refund
     * toast.
     */
    private int ERROR_CODE_ORDER_STATUS = 80003;

    @XView
    private TextView tvTips, tvAgreement;
    @XView
    private BoostPurchaseItem btnBoostPurchase1, btnBoostPurchase2, btnBoostPurchase3;
    @XView
    private SpinKitView tvProgress;
    @XView
    private View btnGo;

    private XProgressDialog progressDialog;
    private List<String> skuList = new ArrayList<>();
    private BillingClient billingClient;
    /**
     * Owned in-app purchases found at connection time; cleared before each query.
     */
    private ArrayList<Purchase> mNotConsumePurchases = new ArrayList<>();
    /**
     * Product id to details, filled by initShuDetails and read by subPurchase with selectedSku; an
     * id missing here makes launchBillingFlow return early.
     */
    protected HashMap<String, ProductDetails> mShuDetailsMap = new HashMap<>();
    protected View selectedPurchaseItem;
    /**
     * Set only by the connection callbacks; the billing methods call connectionService again while
     * it is false.
     */
    private boolean isServiceConnected = false;
    /**
     * Counts reconnects across all disconnects and is never reset, so the limit applies over the
     * dialog's whole life.
     */
    private int retryCnt = 0;

    // 条约点击
    protected View.OnClickListener onTermsClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = XVUtils.getString(R.string.label_terms);
            String url = XVUtils.getString(R.string.app_service_agreement_url_path);

            Bundle bundle = new Bundle();
            bundle.putString("extra_page_title", title);
            bundle.putString("extra_target_url", url);
            RouteX.getInstance()
                    .make(mContext)
                    .build("BrowserActivity")
                    .with(bundle)
                    .navigation();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_MustacheDialog_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature must come before the dialog's content is set, which happens after
        // onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(true);

        View view = inflater.inflate(R.layout._hk_dialog_boost, container);
        // Injection binds the @XView fields and @XClick handlers; every later method relies on
        // these fields being set.
        XInject.getInstance().inject(this, view);

        mContext = getContext();
        return view;
    }

    /**
     * Product id bought on the btnBuy tap; selectPurchase keeps it in step with
     * selectedPurchaseItem.
     */
    private String selectedSku = "";
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Item 1, the 10-pack, starts selected so a purchase can be launched without a prior pick.
        btnBoostPurchase1.setDesc(XVUtils.getString(R.string.label_boost_purchase_desc_10));
        btnBoostPurchase1.setSelected(true);
        selectedPurchaseItem = btnBoostPurchase1;
        selectedSku = "hook_boost_10";

        btnBoostPurchase2.setDesc(XVUtils.getString(R.string.label_boost_purchase_desc_5));
        btnBoostPurchase3.setDesc(XVUtils.getString(R.string.label_boost_purchase_desc_1));

        initTerms(tvAgreement, XVUtils.getColor(R.color.colorAccent));

        CUserBean cachedUser = XApp.getInstance().getCachedUser();
        // Gold users don't see the button that routes to the billing screen.
        btnGo.setVisibility(AppUtils.isGold(cachedUser.getGold()) ? View.GONE : View.VISIBLE);
        // Ids queried after connecting; results are stored by id, so their order here does not
        // matter.
        skuList.add("hook_boost_1");
        skuList.add("hook_boost_5");
        skuList.add("hook_boost_10");

        // Results of launchBillingFlow come back through this listener: OK with a list goes on to
        // server verification, while a cancel or any other code goes to onUserCancel or
        // responseCode, whose bodies are empty.
        billingClient = BillingClient.newBuilder(XApp.getInstance())
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult result, @Nullable List<Purchase> purchases) {
                        if (result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                            onPaySuccess(purchases);
                        } else if (result.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
                            onUserCancel();
                        } else {
                            responseCode(result.getResponseCode());
                        }
                    }
                })
                .enablePendingPurchases()
                .build();

        // Connecting comes after billingClient is built, because connectionService uses it
        // straight away.
        connectionService();
        // Created after connectionService is called, so code that shows or hides it checks for
        // null first.
        progressDialog = new XProgressDialog(mContext);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            // Sized to the whole screen so the transparent window covers it, with the content
            // centred.
            getDialog().getWindow().setLayout(XVUtils.getScreenWidth(), XVUtils.getScreenHeight());
        }
    }

    /**
     * 选择购买项目
     */
    protected void selectPurchase(int layoutId) {
        // Only selects the new item; onClick deselects the previous one first. Item 1 maps to the
        // 10-pack, item 2 to the 5-pack and item 3 to the 1-pack, and an unknown id changes
        // neither selectedSku nor selectedPurchaseItem.
        if (layoutId == R.id.btnBoostPurchase1) {
            btnBoostPurchase1.setSelected(true);
            selectedPurchaseItem = btnBoostPurchase1;
            selectedSku = "hook_boost_10";
        } else if (layoutId == R.id.btnBoostPurchase2) {
            btnBoostPurchase2.setSelected(true);
            selectedPurchaseItem = btnBoostPurchase2;
            selectedSku = "hook_boost_5";
        } else if (layoutId == R.id.btnBoostPurchase3) {
            btnBoostPurchase3.setSelected(true);
            selectedPurchaseItem = btnBoostPurchase3;
            selectedSku = "hook_boost_1";
        }
    }

    /**
     * Expects the label text to contain the terms string; the span covers its first occurrence,
     * from indexOf to indexOf plus its length.
     */
    public void initTerms(TextView tvTermsAndPrivacy, int color) {
        String tpStr = tvTermsAndPrivacy.getText().toString();
        SpannableString ss = new SpannableString(tpStr);

        String terms = XVUtils.getString(R.string.label_terms);

        ss.setSpan(new Clickable(onTermsClick, color),
                tpStr.indexOf(terms), tpStr.indexOf(terms) + terms.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTermsAndPrivacy.setText(ss);
        // LinkMovementMethod lets the span receive taps, and the transparent highlight hides the
        // pressed colour.
        tvTermsAndPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvTermsAndPrivacy.setHighlightColor(XVUtils.getColor(android.R.color.transparent));
    }

    /**
     * Forwards taps to the listener and draws its text in the given colour, underlined or not
     * according to a boolean resource.
     */
    public class Clickable extends ClickableSpan{
        private final View.OnClickListener mListener;
        private int color;

        public Clickable(View.OnClickListener l, int color) {
            mListener = l;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(XVUtils.getBoolean(R.bool.splash_link_has_underline));
            ds.setColor(color);
        }
    }

    private void onPaySuccess(List<Purchase> list) {
        // Only the first purchase of a non-empty list is verified; the consume flag true marks it
        // as a fresh purchase.
        if (list != null && !list.isEmpty()) {
            confirmPurchasesFromServer(list.get(0), true);
        }
    }

    private void confirmPurchasesFromServer(Purchase purchase, boolean consume) {
        if (purchase == null) {
            return;
        }
        // consume is true for a fresh purchase and false for leftovers found at connection, so
        // only fresh purchases show the progress dialog and, later, the subscribe tip.
        if (progressDialog != null && consume) {
            progressDialog.show();
        }

        long cacheOrderId;
        // 本地缓存订单
        PurchaseDbBean cacheOrder = PurchaseRepository.getByOrderId(
                purchase.getOrderId());
        // A local record keyed by order id is stored before the server call, so the purchase stays
        // on file until onConsumeOrderFinished deletes it; an existing record is reused through
        // its id.
        if (cacheOrder == null) {
            cacheOrder = new PurchaseDbBean();
            cacheOrder.setMOrderId(purchase.getOrderId());
            cacheOrder.setUserId(XApp.getInstance().getCachedUser().getId());
            cacheOrder.setMOriginalJson(purchase.getOriginalJson());
            cacheOrder.setConfirmed(false);
            cacheOrderId = PurchaseRepository.insertOrUpdate(cacheOrder);
        } else {
            cacheOrderId = cacheOrder.getId();
        }

        final long cacheId = cacheOrderId;
        final String boostAmount;
        List<String> products = purchase.getProducts();
        // The boost amount comes from the first product id: hook_boost_5 gives "5", and a missing
        // or unknown id gives "0".
        String productId = (products == null || products.isEmpty()) ? "" : products.get(0);
        if ("hook_boost_10".equals(productId)) {
            boostAmount = "10";
        } else if ("hook_boost_5".equals(productId)) {
            boostAmount = "5";
        } else if ("hook_boost_1".equals(productId)) {
            boostAmount = "1";
        } else {
            boostAmount = "0";
        }

        // The Play purchase is consumed or acknowledged only after this verification succeeds, or
        // after the one error code below.
        XClient.verifyBoost(purchase.getOriginalJson(), boostAmount).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp resp) {
                consumeOrder(cacheId, purchase, consume);
            }

            @Override
            public void onError(XResp errResp) {
                // Hiding goes through mHandler, which runs on the main looper.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_HID_PROGRESS;
                msg.sendToTarget();

                // Only this error code still consumes the order; any other error leaves the
                // purchase unconsumed and the local record in place.
                if (errResp != null && errResp.getCode() == ERROR_CODE_ORDER_STATUS) {
                    consumeOrder(cacheId, purchase, consume);
                    XToast.textToast(R.string.tips_boost_order_refund);
                }
            }
        });
    }

    /**
     * 消耗订单
     * 1. 非订阅，消耗订单
     * 2. 订阅， Acknowledge 订单
     */
    private void consumeOrder(final long cacheId, Purchase purchase, final boolean consume) {
        // Auto-renewing purchases are acknowledged and others consumed; in both cases only an OK
        // result reaches onConsumeOrderFinished, so a failure keeps the local record.
        if (purchase.isAutoRenewing()) {
            acknowledgePurchase(purchase, new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult result) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onConsumeOrderFinished(cacheId, consume);
                    }
                }
            });
        } else {
            consumeAsync(purchase, new ConsumeResponseListener() {
                @Override
                public void onConsumeResponse(BillingResult result, String purchaseToken) {
                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        onConsumeOrderFinished(cacheId, consume);
                    }
                }
            });
        }
    }

    private void onConsumeOrderFinished(final long cacheId, final boolean showTips) {
        // Progress is hidden first, then the local record is deleted; an id of -1 is skipped.
        Message msg = mHandler.obtainMessage();
        msg.what = MSG_HID_PROGRESS;
        msg.sendToTarget();

        // 删除缓存订单
        if (-1 != cacheId) {
            PurchaseRepository.deleteById(cacheId);
        }

        // Whether the boost call succeeds or fails, BoostPayEvent is posted and the dialog closed;
        // success adds a toast, and failure shows the server message when there is one.
        XClient.boost().enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp resp) {
                XToast.textToast(R.string.tips_boost_successful);
                XEventBus.getInstance().post(new BoostPayEvent());
                dismissAllowingStateLoss();
            }

            @Override
            public void onError(XResp errResp) {
                if (errResp != null && !TextUtils.isEmpty(errResp.getMessage())) {
                    XToast.textToast(errResp.getMessage());
                }

                XEventBus.getInstance().post(new BoostPayEvent());
                dismissAllowingStateLoss();
            }
        });

        // showTips is the consume flag, so leftover purchases confirmed at connection don't show
        // this toast.
        if (showTips) {
            XToast.textToast(R.string.tips_subscribe_successful);
        }
    }

    /**
     * 用户取消支付
     */
    private void onUserCancel() {
    }

    private void responseCode(int code) {
    }

    /**
     * 连接Google 支付服务
     */
    public void connectionService() {
        if (billingClient == null) {
            Log.i(TAG, "Please call init(); first!");
        }

        // The spinner stays until product details arrive or the retries run out.
        tvProgress.setVisibility(View.VISIBLE);
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult result) {
                // A non-OK setup result leaves the flag false and the spinner visible, and nothing
                // retries from here.
                if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    isServiceConnected = true;
                    onConnectionService();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Each disconnect reconnects while retryCnt is below RETRY_MAX_CNT: with 3, the
                // fourth disconnect hides the spinner and shows the no-account tip instead.
                isServiceConnected = false;
                if (retryCnt < RETRY_MAX_CNT) {
                    retryCnt++;
                    connectionService();
                } else {
                    tvProgress.setVisibility(View.GONE);
                    tvTips.setText(R.string.tips_has_no_google_account);
                }
            }
        });
    }

    /**
     * 连接成功后，回调 queryPurchases 和 querySkuDetailsAsync
     */
    private void onConnectionService() {
        // 1. 检查未消耗订单
        checkNotConsumePurchases();

        // 2. 查询商品列表
        querySkuDetailsAsync(BillingClient.ProductType.INAPP, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // Details arrive in a billing callback, so the list is swapped here and
                // initShuDetails is triggered through mHandler on the main thread; a non-OK result
                // leaves the spinner visible.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    skuDetailsList.clear();
                    skuDetailsList.addAll(list);
                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_UPDATE_SKUS;
                    msg.sendToTarget();
                }
            }
        });
    }

    /**
     * 获取尚未消耗的订单列表
     */
    private void checkNotConsumePurchases() {
        // Cleared before the query so purchases from an earlier connection are not confirmed
        // twice; each leftover is confirmed with consume false.
        mNotConsumePurchases.clear();
        queryPurchases(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, @Nullable List<Purchase> purchases) {
                // The result code is not checked; only a non-null, non-empty list is acted on.
                if (purchases != null && !purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        if (purchase != null) {
                            mNotConsumePurchases.add(purchase);
                        }
                    }

                    if (!mNotConsumePurchases.isEmpty()) {
                        for (Purchase purchase1 : mNotConsumePurchases) {
                            confirmPurchasesFromServer(purchase1, false);
                        }
                    }
                }
            }
        });
    }

    private void queryPurchases(String skuType, PurchasesResponseListener listener) {
        if (billingClient == null) {
            Log.i(TAG, "acknowledgePurchase(); error . Please call init(); first!");
        }

        QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
                .setProductType(skuType).build();

        billingClient.queryPurchasesAsync(params, listener);
    }

    /**
     * 获取商品列表
     */
    private void querySkuDetailsAsync(String skuType, ProductDetailsResponseListener listener) {
        if (billingClient == null) {
            Log.i(TAG, "querySkuDetailsAsync(); error . Please call init(); first!");
        }
        // When disconnected, a reconnect is started, but the query below is still sent in this
        // call without waiting for it.
        if (!isServiceConnected) {
            connectionService();
        }

        List<QueryProductDetailsParams.Product> skuLists =
                new ArrayList<>(skuList.size());

        // One product entry per id in skuList, all of the given type.
        for (String s : skuList) {
            skuLists.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductType(skuType)
                    .setProductId(s).build());
        }

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(skuLists)
                .build();

        billingClient.queryProductDetailsAsync(params, listener);
    }

    /**
     * 解析并转换商品列表 (hashMap)
     * <p>
     * 加载商品详情 完成回调
     */
    private void initShuDetails(List<ProductDetails> resultList) {
        String price;
        float amount, perValue;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // The map is rebuilt, keyed by product id, each time product details arrive.
        if (!mShuDetailsMap.isEmpty()) {
            mShuDetailsMap.clear();
        }

        for (ProductDetails productDetails: resultList) {

            if (productDetails == null) {
                continue;
            }

            mShuDetailsMap.put(productDetails.getProductId(), productDetails);

            // The per-boost price is the amount divided by the pack size, written back into the
            // formatted price: if findPrice returns 4.99 for "$4.99", the 10-pack gives 0.499,
            // formatted as "0.50", which makes "$0.50". Each product is expected to have one-time
            // offer details.
            price = productDetails.getOneTimePurchaseOfferDetails().getFormattedPrice();
            amount = FinanceUtils.findPrice(price, PRICE_FORMAT);

            String avg;
            // The mapping from id to item matches selectPurchase: the 10-pack goes to item 1, the
            // 5-pack to item 2, the 1-pack to item 3.
            if (productDetails.getProductId().equals("hook_boost_10")) {
                perValue = amount / 10f;
                avg = decimalFormat.format(perValue);
                price = price.replaceAll(PRICE_FORMAT, avg);
                btnBoostPurchase1.setAverage(XVUtils.getString(R.string.label_boost_purchase_avg, price));
            }

            if (productDetails.getProductId().equals("hook_boost_5")) {
                perValue = amount / 5f;
                avg = decimalFormat.format(perValue);
                price = price.replaceAll(PRICE_FORMAT, avg);
                btnBoostPurchase2.setAverage(XVUtils.getString(R.string.label_boost_purchase_avg, price));
            }

            if (productDetails.getProductId().equals("hook_boost_1")) {
                perValue = amount / 1f;
                avg = decimalFormat.format(perValue);
                price = price.replaceAll(PRICE_FORMAT, avg);
                btnBoostPurchase3.setAverage(XVUtils.getString(R.string.label_boost_purchase_avg, price));
            }
        }
    }

    /**
     * 启动 BillingFlow
     */
    public BillingResult launchBillingFlow(ProductDetails productDetails) {
        // Returns null when there is no activity, client or details, for example when selectedSku
        // has no map entry because product details have not loaded yet.
        if (getActivity() == null || billingClient == null || productDetails == null) {
            Log.i(TAG, "launchBillingFlow(); error . Please call init(); first!");
            return null;
        }

        if (!isServiceConnected) {
            connectionService();
        }

        BillingResult result = null;
        // Products without one-time offer details are not launched, and null is returned.
        if (productDetails.getOneTimePurchaseOfferDetails() == null) {
            // 仅支持一次性购买商品
        } else {
            List<BillingFlowParams.ProductDetailsParams> list = new ArrayList<>();
            list.add(BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails)
                    .build());

            BillingFlowParams params = BillingFlowParams.newBuilder().
                    setProductDetailsParamsList(list).build();

            // The purchase result arrives through the PurchasesUpdatedListener built in
            // onViewCreated; the caller ignores this return value.
            result = billingClient.launchBillingFlow(getActivity(), params);
        }

        return result;
    }

    /**
     * 确认订单，消耗订单
     * 1.消耗非订阅产品唯一标识符
     */
    private void consumeAsync(Purchase purchase, final ConsumeResponseListener listener) {
        if (billingClient == null) {
            Log.i(TAG, "consumeAsync(); error . Please call init(); first!");
        }

        if (!isServiceConnected) {
            connectionService();
        }

        // Only purchased, not yet acknowledged purchases are consumed; otherwise the listener is
        // never called and onConsumeOrderFinished does not run.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                ConsumeParams consumeParams = ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();

                billingClient.consumeAsync(consumeParams, listener);
            }
        }
    }

    /**
     * 确认 google 支付订阅项目
     */
    private void acknowledgePurchase(Purchase purchase, AcknowledgePurchaseResponseListener listener) {
        if (billingClient == null) {
            Log.i(TAG, "acknowledgePurchase(); error . Please call init(); first!");
        }

        if (!isServiceConnected) {
            connectionService();
        }

        // Same rule as consumeAsync: other states never call the listener.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
            }
        }
    }

    /**
     * 确认支付，启动 BillingFlow
     */
    protected void subPurchase() {
        // Before the details have loaded, the lookup gives null and launchBillingFlow returns
        // without launching anything.
        launchBillingFlow(mShuDetailsMap.get(selectedSku));
    }

    @XClick(ids = {"btnCancel", "btnGo"})
    public void onButtonClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }
        // btnGo opens the billing screen first; both buttons then close the dialog.
        if (view.getId() == R.id.btnGo) {
            RouteX.getInstance()
                    .make(getContext())
                    .build("BillingActivity")
                    .navigation();
        }
        dismissAllowingStateLoss();
    }

    @XClick(ids = { "btnBoostPurchase1", "btnBoostPurchase2", "btnBoostPurchase3"})
    public void onClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }

        // Hides the tip that may have been shown after the connection retries ran out.
        tvTips.setVisibility(View.GONE);

        // Deselecting the previous item before selectPurchase keeps exactly one item selected for
        // a known id.
        if (selectedPurchaseItem != null) {
            selectedPurchaseItem.setSelected(false);
        }
        selectPurchase(view.getId());
    }

    @XClick(ids = { "btnBuy" })
    public void onContinueClick(View view) {
        if (XVUtils.isFastClick()) {
            return;
        }
        subPurchase();
    }

    /**
     * Filled in the billing callback and read by mHandler on the main thread.
     */
    private final List<ProductDetails> skuDetailsList = new ArrayList<>();
    /**
     * Runs UI work on the main looper: MSG_UPDATE_SKUS hides the spinner and fills the prices when
     * details exist, and MSG_HID_PROGRESS dismisses the progress dialog.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_SKUS) {
                tvProgress.setVisibility(View.GONE);

                if (!skuDetailsList.isEmpty()) {
                    initShuDetails(skuDetailsList);
                }

            } else if (msg.what == MSG_HID_PROGRESS) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        }
    };

}
