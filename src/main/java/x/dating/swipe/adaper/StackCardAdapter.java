/*
 * Turns a list of profiles into swipe cards for a RecyclerView, with one extra locked card at
 * position 0 when the cached user has no main photo. The constructor reads the cached user and the
 * card size from StackCardConfig, then injects the two layout ids. onCreateViewHolder picks a
 * layout by view type and sizes its card, and onBindViewHolder maps the adapter position back to a
 * list index before filling the photo and texts. Clicks on either card go to
 * OnItemOperateListener. Subclasses can replace the normal holder, the placeholder and the text
 * filling.
 */
package x.dating.swipe.adaper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.stackcards.StackCardConfig;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XViewHolder;
import x.dating.swipe.R;

public class StackCardAdapter extends RecyclerView.Adapter {
    public final static int ITEM_TYPE_NORMAL = 1;
    public final static int ITEM_TYPE_LOCKED = 2;
    protected Context mContext;
    protected List<ProfileBean> profilesList;
    protected OnItemOperateListener operateListener;
    protected LayoutInflater mLayoutInflater;
    /**
     * False when there is no cached user or its main photo is empty; this adds the locked card and
     * shifts every profile down by one.
     */
    protected boolean hasPhoto;
    protected int photoWidth;
    protected int photoHeight;
    /**
     * Both layout ids are set by RInject.inject at the end of the constructor, so nothing may
     * inflate with them before construction finishes.
     */
    @XResource
    protected int itemProfileCard;
    @XResource
    protected int itemSwipePhotoCard;
    private CUserBean cUserBean;

    public void setOperateListener(OnItemOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public StackCardAdapter(Context context, List<ProfileBean> profilesList) {
        this.mContext = context;
        this.profilesList = profilesList;
        this.mLayoutInflater = LayoutInflater.from(context);
        // If no user is cached, hasPhoto keeps its default false, so the locked card is shown.
        this.cUserBean = XApp.getInstance().getCachedUser();
        if (cUserBean != null)
            hasPhoto = !TextUtils.isEmpty(cUserBean.getMainPhoto());
        // 规定图片尺寸
        StackCardConfig config = StackCardConfig.getInstance();
        photoWidth = config.getDefaultItemWidth();
        photoHeight = config.getDefaultItemHeight();

        // Runs last, after the size and photo fields are set, and fills the @XResource layout ids.
        RInject.getInstance().inject(this);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: no photo and three profiles gives four items; position 0 is locked and
        // positions 1 to 3 are normal.
        if (!hasPhoto && position == 0) {
            return ITEM_TYPE_LOCKED;
        }
        return ITEM_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both card types get the same fixed size from StackCardConfig, whatever the parent's
        // size.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(photoWidth, photoHeight);
        View view;
        if (viewType == ITEM_TYPE_LOCKED) {
            view = mLayoutInflater.inflate(itemProfileCard, parent, false);
            // The findViewById result is used without a check, so both layouts need a view with id
            // mCardLayout.
            view.findViewById(R.id.mCardLayout).setLayoutParams(layoutParams);
            return new ItemLockedViewHolder(view);
        } else {
            view = mLayoutInflater.inflate(itemSwipePhotoCard, parent, false);
            view.findViewById(R.id.mCardLayout).setLayoutParams(layoutParams);
            return makeItemViewHolder(view);
        }
    }

    protected ItemViewHolder makeItemViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        // The locked card has no profile to bind.
        int currentType = getItemViewType(pos);
        if (currentType == ITEM_TYPE_LOCKED) { // 上传照片引导卡片
            return;
        }
        // Without a photo the locked card takes slot 0, so adapter position 2 reads list index 1.
        int position = hasPhoto ? pos : pos - 1;
        ProfileBean bean = profilesList.get(position);
        // Subclass holders from makeItemViewHolder are filled as long as they extend
        // ItemViewHolder.
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder iv = (ItemViewHolder) holder;
            // Stores the list index, not the adapter position.
            iv.position = position;
            iv.profileBean = bean;
            // The gender placeholder is set before the photo request, so it shows while the photo
            // loads.
            setPlaceholder(iv.sdvAvatar, bean.getGender());
            PhotoLoaderUtils.setAvatar(iv.sdvAvatar, bean.getMainPhoto(), photoWidth, photoHeight);
            filledItemHolder(iv, bean);
        }
    }

    protected void setPlaceholder(SimpleDraweeView sdvAvatar, String gender) {
        PhotoLoaderUtils.setPlaceholder(sdvAvatar, gender);
    }

    protected void filledItemHolder(ItemViewHolder holder, ProfileBean bean) {
        holder.tvTitle.setText(bean.getName());
        // The subtitle reads as age, a bullet, then the gender label that XPickerM gives for the
        // gender value.
        holder.tvSubtitle.setText(AppUtils.makeAge(bean) + " • " + XPickerM.getInstance().getGender().getData(bean.getGender()));
        holder.tvRegion.setText(AppUtils.makeSimpleRegion(bean));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero cards; otherwise the count is one more than the list size when
        // the locked card is shown.
        return profilesList == null ? 0 : (hasPhoto ? profilesList.size() : profilesList.size() + 1);
    }

    public class ItemLockedViewHolder extends XViewHolder {
        public ItemLockedViewHolder(View itemView) {
            super(itemView);
        }

        @XClick(ids = {"mCardLayout"})
        public void onClick(View v) {
            // Quick repeated taps are dropped.
            if (XVUtils.isFastClick()) {
                return;
            }
            if (operateListener != null) {
                operateListener.onUploadPhotoClicked();
            }
        }
    }

    public class ItemViewHolder extends XViewHolder {
        @XView
        public SimpleDraweeView sdvAvatar;
        @XView
        public TextView tvTitle;
        @XView
        public TextView tvSubtitle;
        @XView
        public TextView tvRegion;

        public ProfileBean profileBean;
        public int position;

        public ItemViewHolder(View itemView) {
            super(itemView);
        }

        @XClick(ids = {"mCardLayout"})
        public void onClick(View v) {
            if (XVUtils.isFastClick()) {
                return;
            }
            // profileBean stays null until the holder is bound, so clicks before then do nothing.
            if (profileBean != null && operateListener != null) {
                operateListener.onItemClicked(profileBean);
            }
        }
    }

    /**
     * onItemClicked gets the tapped card's profile; onUploadPhotoClicked comes only from the
     * locked card.
     */
    public interface OnItemOperateListener {
        void onItemClicked(ProfileBean bean);

        void onUploadPhotoClicked();
    }
}
