/*
 * Shows search-result profiles as list rows. onCreateViewHolder inflates the inherited item layout
 * into an ItemViewHolderApp, and onBindViewHolder fills that row from the ProfileBean at the
 * position. The bean is also stored on the holder, so the row's message button can open a chat
 * with that same profile.
 */
package app.hook.dating.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.search.adapter.SearchAdapter;

public class SearchAdapterApp extends SearchAdapter {

    /**
     * Held for the adapter's life and used to turn a profile's gender value into the label shown
     * after the age.
     */
    private XPickerM xPickerM = XPickerM.getInstance();

    public SearchAdapterApp(Context context, List<ProfileBean> list) {
        super(context, list);
    }


    /**
     * 创建 ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(itemSearch, parent, false);
        return new ItemViewHolderApp(view);
    }

    /**
     * ViewHolder Bind Data
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolderApp itemHolder = (ItemViewHolderApp) holder;

        final ProfileBean bean = profilesList.get(position);
        // A null entry clears the holder's bean, so a recycled row's message click does nothing
        // instead of opening the previous profile's chat; the row's views keep their old content.
        if (bean == null) {
            itemHolder.profileBean = null;
            return;
        }

        itemHolder.profileBean = bean;

        // The gender-based placeholder is set before the main photo is loaded at the adapter's
        // photo width and height.
        PhotoLoaderUtils.setPlaceholder(itemHolder.ivAvatar, bean.getGender());
        PhotoLoaderUtils.setAvatar(itemHolder.ivAvatar,bean.getMainPhoto(),photoWidth,photoHeight);

        // The count is hidden when zero or negative, but its text is still set, so 0 gives "0" on
        // a gone view.
        itemHolder.tvCnt.setVisibility(bean.getPhotosCnt() > 0 ? View.VISIBLE : View.GONE);
        itemHolder.tvCnt.setText(bean.getPhotosCnt() + "");
        itemHolder.tvUsername.setText(bean.getName());
        // Joins the age text from makeAge, a comma and space, then the gender label looked up by
        // the profile's gender value.
        itemHolder.tvAge.setText(AppUtils.makeAge(bean, true)  + ", " + xPickerM.getGender().getData(bean.getGender()));
        AppUtils.setGoldIconVisibility(itemHolder.ivGold, bean);

        // Only a verify status of exactly 1 shows the badge; any other value hides it.
        itemHolder.vVerified.setVisibility(bean.getVerifyStatus() == 1 ? View.VISIBLE : View.GONE);

        itemHolder.tvRegion.setText(AppUtils.makeSimpleRegion(bean));
    }

    /**
     * ItemViewHolder
     */
    public class ItemViewHolderApp extends ItemViewHolder {
        @XView public TextView tvAge, tvRegion;
        @XView public View vVerified;
        @XView public TextView tvCnt;                           // 照片数

        public ItemViewHolderApp(View view) {
            super(view);


        }


        @SuppressWarnings("unused")
        @XClick(ids = {"btnMessage"})
        public void onMsgClick(View view) {
            // Taps that isFastClick reports as too quick are dropped before any chat is opened.
            if (XVUtils.isFastClick()) {
                return;
            }
            // profileBean is null when the bound entry was null, so the click is ignored.
            if (profileBean != null) {
                AppUtils.toChat(SearchAdapterApp.this.mContext, profileBean);
            }
        }
    }
}
