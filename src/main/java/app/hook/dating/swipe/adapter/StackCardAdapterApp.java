/*
 * Binds each swipe-stack card to a ProfileBean: the photo count, name, gold icon, verified mark
 * and region line, plus a gender-based placeholder avatar. makeItemViewHolder supplies the holder
 * subclass that carries the extra views, and filledItemHolder relies on getting that subclass
 * back. setPlaceholder chooses a drawable from the gender string and installs it as both the
 * placeholder and the current image.
 */
package app.hook.dating.swipe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hook.dating.R;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.swipe.adaper.StackCardAdapter;

public class StackCardAdapterApp extends StackCardAdapter {

    public StackCardAdapterApp(Context context, List<ProfileBean> beans) {
        super(context, beans);
    }

    /**
     * The base adapter builds holders through this method, so every holder later passed to
     * filledItemHolder is an ItemViewHolderApp.
     */
    @Override
    protected ItemViewHolder makeItemViewHolder(View view) {
        return new ItemViewHolderApp(view);
    }

    @Override
    protected void filledItemHolder(ItemViewHolder holder, ProfileBean bean) {
        // This cast only succeeds because makeItemViewHolder creates this subtype.
        ItemViewHolderApp viewHolder = (ItemViewHolderApp) holder;
        int photoCnt = bean.getPhotosCnt();
        // A count of zero or less hides the badge, but its text is still set below, so a count of
        // 0 leaves "0" in a hidden view.
        viewHolder.tvCnt.setVisibility(photoCnt > 0 ? View.VISIBLE : View.GONE);
        viewHolder.tvCnt.setText("" + bean.getPhotosCnt());
        viewHolder.tvTitle.setText(bean.getName());
        AppUtils.setGoldIconVisibility(viewHolder.ivGold, bean.getGold());
        // verify status 1 means verified
        viewHolder.vVerified.setVisibility(bean.getVerifyStatus() == 1
                ? View.VISIBLE : View.GONE);
        viewHolder.tvSubtitle.setText(AppUtils.makeSimpleRegion(bean));
    }

    @Override
    protected void setPlaceholder(SimpleDraweeView draweeView, String gender) {
        // Female is checked first, then couple, and any other value falls back to the man avatar.
        XPickerM.MustacheGender genderPicker = XPickerM.getInstance().getGender();
        int resId;
        if (genderPicker.isFemale(gender))
            resId = R.drawable._hk_ic_avatar_woman;
        else if (genderPicker.isCouple(gender)) {
            resId = R.drawable._hk_ic_avatar_couple;
        } else
            resId = R.drawable._hk_ic_avatar_man;
        GenericDraweeHierarchy hierarchy = draweeView.getHierarchy();
        hierarchy.setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
        // Setting the resource directly as well shows the avatar at once, before any remote image
        // has loaded.
        draweeView.setImageResource(resId);
        draweeView.setHierarchy(hierarchy);
    }

    /**
     * Adds the three views filled in through the XView injection that the base holder does not
     * declare.
     */
    public class ItemViewHolderApp extends ItemViewHolder {
        @XView
        public TextView tvCnt;

        @XView
        public ImageView ivGold;

        @XView
        public ImageView vVerified;

        public ItemViewHolderApp(View view) {
            super(view);
        }
    }

}
