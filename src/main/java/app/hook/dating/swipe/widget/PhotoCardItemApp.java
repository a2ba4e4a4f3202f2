/*
 * Fills a swipe photo card from the inherited profileBean field: a photo count badge, a "name,
 * age" title, gold and verified markers, and a region subtitle.
 */
package app.hook.dating.swipe.widget;

import android.view.View;
import android.widget.TextView;

import app.hook.dating.R;

import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.widget.PhotoCardItem;

public class PhotoCardItemApp extends PhotoCardItem {

    @Override
    protected void fillCardInfo(final View v) {
        TextView tvCnt = (TextView) XVUtils.findViewById(v, R.id.tvCnt);
        // A count of zero or less hides the badge entirely, though its text is still set below.
        tvCnt.setVisibility((profileBean.getPhotosCnt() > 0) ? View.VISIBLE : View.GONE);
        tvCnt.setText("" + profileBean.getPhotosCnt());
        ((TextView) XVUtils.findViewById(v, R.id.tvTitle))
                .setText(profileBean.getName() + ", " + AppUtils.makeAge(profileBean, true));
        AppUtils.setGoldIconVisibility(XVUtils.findViewById(v, R.id.ivGold), profileBean.getGold());
        // The verified marker shows only for a status of exactly 1; any other value hides it.
        XVUtils.findViewById(v, R.id.vVerified).setVisibility((profileBean.getVerifyStatus() == 1) ? View.VISIBLE : View.GONE);

        ((TextView) XVUtils.findViewById(v, R.id.tvSubtitle)).setText(AppUtils.makeSimpleRegion(profileBean));
    }

}
