/*
 * Sets the tile's text from the description and the average, and each setter rebuilds the whole
 * text from both fields.
 */
package x.dating.search.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A selectable boost-pack tile: the pack ("10 Boosts") over the price of one boost.
 */
public class BoostPurchaseItem extends TextView {

    private String mDesc = "", mAverage;

    public BoostPurchaseItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDesc(String desc) {
        mDesc = desc;
        refresh();
    }

    public void setAverage(String average) {
        mAverage = average;
        refresh();
    }

    private void refresh() {
        // A null or empty average shows the description alone: desc "10 Boosts" with average null
        // gives "10 Boosts", while average "$0.99 each" gives "10 Boosts" and then that average on
        // a second line.
        setText(TextUtils.isEmpty(mAverage) ? mDesc : mDesc + "\n" + mAverage);
    }
}
