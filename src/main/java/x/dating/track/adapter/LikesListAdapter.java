/*
 * Binds a list of ProfileBean rows inflated from the injected itemTrack layout. isBlurred decides,
 * row by row, between a blurred and a normal avatar, and whether a tap opens billing or the
 * profile. Subclasses change this by overriding isBlurred, onItemClick or makeViewHolder. Button
 * taps go to likedListener with the bean that the holder last bound.
 */
package x.dating.track.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.lib.R;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XViewHolder;

/**
 * Rows of a likes page; on the likes-me page non-gold users see blurred avatars and a tap opens billing.
 * The row button goes to the liked-listener.
 */
public class LikesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * LikesMeFragment uses these to choose both the request and the blur rule; other values match
     * none of them.
     */
    public static final int TYPE_LIKES_ME = 1;
    public static final int TYPE_MY_LIKES = 2;
    public static final int TYPE_MATCHES = 3;

    public interface OnLikedListener {
        void onLikeClick(ProfileBean bean);
    }

    protected Context mContext;
    protected List<ProfileBean> profilesList;
    protected int type;
    protected OnLikedListener likedListener;
    /**
     * Filled by RInject in the constructor, which must happen before onCreateViewHolder inflates
     * it.
     */
    @XResource
    protected int itemTrack;
    /**
     * Avatars are square, a fifth of the screen width: 216 px on a 1080 px screen.
     */
    protected int avatarSize = XVUtils.getScreenWidth() / 5;

    public LikesListAdapter(Context context, List<ProfileBean> beans, int type) {
        mContext = context;
        profilesList = beans;
        this.type = type;
        RInject.getInstance().inject(this);
    }

    public void setLikedListener(OnLikedListener listener) {
        likedListener = listener;
    }

    /**
     * Ignores the bean and depends only on the list type and the cached user's gold status, so
     * either every row is blurred or none is.
     */
    public boolean isBlurred(ProfileBean bean) {
        return type == TYPE_LIKES_ME && !AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
    }

    public void makeBlurAvatar(SimpleDraweeView draweeView, int reqWidth, String pic, String p) {
        AppUtils.makeBlurAvatar(draweeView, reqWidth, pic, p, 10);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return makeViewHolder(LayoutInflater.from(mContext).inflate(itemTrack, parent, false));
    }

    protected ItemViewHolder makeViewHolder(View view) {
        return new ItemViewHolder(view);
    }

    protected void onItemClick(ProfileBean bean) {
        if (isBlurred(bean)) RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
        else AppUtils.toUserProfile(mContext, bean);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        // Holders are recycled, so bean is replaced on each bind; the click listeners read it at
        // click time.
        ProfileBean bean = profilesList.get(position);
        h.bean = bean;
        if (isBlurred(bean)) {
            makeBlurAvatar(h.ivAvatar, avatarSize, bean.getMainPhoto(), bean.getGender());
        } else {
            PhotoLoaderUtils.setPlaceholder(h.ivAvatar, bean.getGender());
            PhotoLoaderUtils.setAvatar(h.ivAvatar, bean.getMainPhoto(), avatarSize, avatarSize);
        }
        h.tvUsername.setText(bean.getName());
        // A likedByMe of 1 shows unlike; any other value shows like back.
        h.btnAction.setText(bean.getLikedByMe() == 1 ? R.string.label_unlike : R.string.label_like_back);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return profilesList == null ? 0 : profilesList.size();
    }

    public class ItemViewHolder extends XViewHolder {
        @XView
        public SimpleDraweeView ivAvatar;
        @XView
        public TextView tvUsername;
        @XView
        public TextView btnAction;
        public ProfileBean bean;

        public ItemViewHolder(View view) {
            super(view);
            // Uses btnAction right after super(view), so the view fields must already be filled by
            // then.
            btnAction.setOnClickListener(v -> {
                if (likedListener != null) likedListener.onLikeClick(bean);
            });
            view.setOnClickListener(v -> onItemClick(bean));
        }
    }
}
