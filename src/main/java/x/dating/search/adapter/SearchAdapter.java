/*
 * Inflates the injected item layout for each profile in the shared list and binds photo, name and
 * gold icon. Each holder remembers the bean last bound to it, so its one click listener always
 * opens the profile currently shown.
 */
package x.dating.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XViewHolder;

/**
 * Two-column profile tiles of the search grid; a tap on a tile opens the profile.
 */
public class SearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mLayoutInflater;
    protected List<ProfileBean> profilesList;
    /**
     * Layout id filled by RInject in the constructor; onCreateViewHolder inflates it, so injection
     * must come before any holder is built.
     */
    @XResource
    protected int itemSearch;
    protected int photoWidth;
    protected int photoHeight;

    public SearchAdapter(Context context, List<ProfileBean> list) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        profilesList = list;
        RInject.getInstance().inject(this);
        // Half the screen width, with a square size requested; for example, a 1080 px screen gives
        // 540 x 540.
        photoWidth = XVUtils.getScreenWidth() / 2;
        photoHeight = photoWidth;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        return new ItemViewHolder(mLayoutInflater.inflate(itemSearch, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        ProfileBean bean = profilesList.get(position);
        // Stored so the click listener opens whichever profile this holder shows at tap time.
        h.profileBean = bean;
        // The placeholder is chosen by gender before the main photo loads.
        PhotoLoaderUtils.setPlaceholder(h.ivAvatar, bean.getGender());
        PhotoLoaderUtils.setAvatar(h.ivAvatar, bean.getMainPhoto(), photoWidth, photoHeight);
        h.tvUsername.setText(bean.getName());
        AppUtils.setGoldIconVisibility(h.ivGold, bean);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return profilesList == null ? 0 : profilesList.size();
    }

    /**
     * Not static, so the click listener can reach the adapter's mContext.
     */
    public class ItemViewHolder extends XViewHolder {
        @XView
        public SimpleDraweeView ivAvatar;
        @XView
        public TextView tvUsername;
        @XView
        public ImageView ivGold;
        public ProfileBean profileBean;

        public ItemViewHolder(View view) {
            super(view);
            // Set once per holder. It does nothing before the first bind (profileBean is null) and
            // ignores quick repeat taps.
            view.setOnClickListener(v -> {
                if (profileBean != null && !XVUtils.isFastClick()) {
                    AppUtils.toUserProfile(mContext, profileBean);
                }
            });
        }
    }
}
