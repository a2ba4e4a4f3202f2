package x.dating.billing.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A subscription tile: its label (android:text, e.g. "3 Months"), the store price and, if shown,
 * the saving against the 1-month plan, one per line.
 */
public class BillingPurchaseItem extends TextView {

    private final CharSequence mLabel;
    private String mPrice, mSave;
    private boolean mDisplaySave = true;

    public BillingPurchaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabel = getText();
    }

    public void setPrice(String price) {
        mPrice = price;
        refresh();
    }

    public void setSave(String save) {
        mSave = save;
        refresh();
    }

    public void displaySave(boolean display) {
        mDisplaySave = display;
        refresh();
    }

    private void refresh() {
        StringBuilder text = new StringBuilder(mLabel);
        if (!TextUtils.isEmpty(mPrice)) text.append('\n').append(mPrice);
        if (mDisplaySave && !TextUtils.isEmpty(mSave)) text.append('\n').append(mSave);
        setText(text);
    }
}
