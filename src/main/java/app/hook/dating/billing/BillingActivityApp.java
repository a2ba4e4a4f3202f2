/*
 * A billing screen variant that paints the status bar and toolbar in the primary color, with a
 * white navigation icon and title. It adds the privilege layout after the base UI setup. It also
 * labels the 3- and 6-month purchase buttons with the percentage saved against the 1-month price.
 * Each price is the formatted price of the first pricing phase of the first subscription offer
 * found in mShuDetailsMap under that SKU. In-app notice events from the bus are handled on the
 * main thread.
 */
package app.hook.dating.billing;

import android.graphics.PorterDuff;
import android.os.Bundle;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.billing.BillingActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.FinanceUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.thd.statusbar.StatusBarCompat;

@XLyt(lyt = "atty_billing")
public class BillingActivityApp extends BillingActivity {

    @Override
    protected void setStatusBarColor() {
        StatusBarCompat.setStatusBarColor(this, XVUtils.getColor(R.color.colorPrimary), false);
    }

    @Override
    protected void initTopBar() {
        mToolbar.setBackgroundResource(R.color.colorPrimary);
        mToolbar.getNavigationIcon()
                .setColorFilter(XVUtils.getColor(R.color.color_white), PorterDuff.Mode.SRC_IN);
        tvTitleCenter.setTextColor(XVUtils.getColor(R.color.color_white));
        setCenterTitle(R.string.label_payment_title);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
        initPrivilegeLayout();
    }

    @Override
    protected void updatePurchaseUIItem() {
        super.updatePurchaseUIItem();
        // When the 1-month SKU is absent, the baseline per-month price stays at 1, so the 3- and
        // 6-month savings are computed against a price of 1.
        float oneMonthUSP = 1f;
        if (mShuDetailsMap.containsKey(sku4oneM)) {
            String oneMonthPrice = mShuDetailsMap.get(sku4oneM).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            // The pattern matches a run of digits with an optional comma group and an optional
            // decimal part. How that text becomes a float is up to FinanceUtils.findPrice.
            float price = FinanceUtils.findPrice(oneMonthPrice, "\\d+,?\\d*\\.?\\d*");
            oneMonthUSP = price / 1f;
            // The 1-month button is the baseline, so it never shows a savings badge.
            btnPurchase1M.displaySave(false);
        }

        if (mShuDetailsMap.containsKey(sku4threeM)) {
            String threeMonthPrice = mShuDetailsMap.get(sku4threeM).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            float price = FinanceUtils.findPrice(threeMonthPrice, "\\d+,?\\d*\\.?\\d*");
            price = price / 3f;
            // Worked example: with a 1-month price of 10.00 and a 3-month price of 24.00, the
            // per-month price is 8.00. That gives save = (10 - 8) / 10 = 0.2 and per = 20, shown
            // as the label plus "%". The int cast truncates toward zero, so 19.9% shows as 19, and
            // a dearer plan gives a negative figure.
            float save = (oneMonthUSP - price) / oneMonthUSP;
            int per = (int) (save * 100);
            btnPurchase3M.setSave(XVUtils.getString(R.string.label_save_per, per) + "%");
        }

        if (mShuDetailsMap.containsKey(sku4sixM)) {
            String sixMonthPrice = mShuDetailsMap.get(sku4sixM).getSubscriptionOfferDetails().get(0).getPricingPhases().getPricingPhaseList().get(0).getFormattedPrice();
            float price = FinanceUtils.findPrice(sixMonthPrice, "\\d+,?\\d*\\.?\\d*");
            price = price / 6f;
            float save = (oneMonthUSP - price) / oneMonthUSP;
            int per = (int) (save * 100);
            btnPurchase6M.setSave(XVUtils.getString(R.string.label_save_per, per) + "%");
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
