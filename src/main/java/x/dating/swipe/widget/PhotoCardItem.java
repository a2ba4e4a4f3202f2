package x.dating.swipe.widget;

import android.view.View;
import android.widget.TextView;

import x.dating.api.model.ProfileBean;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.R;

/**
 * One swipe card of a profile: its photo card layout, and the info filled in by fillCardInfo.
 */
public class PhotoCardItem {

    protected ProfileBean profileBean;

    protected void fillCardInfo(View v) {
        ((TextView) XVUtils.findViewById(v, R.id.tvTitle)).setText(profileBean.getName());
    }
}
