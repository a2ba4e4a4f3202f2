/*
 * Lists my photos in a three-column grid backed by mPhotos. Each change (an upload event, set-main
 * or delete) ends by reloading the whole list from the server with httpGetPhotos, so the grid is
 * redrawn from that list rather than edited row by row. Setting a main photo, or deleting the
 * current one, also updates the cached main photo and posts ProfilesUpdateEvent.
 */
package x.dating.basic.profiles;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.PhotoBean;
import x.dating.api.response.GetPhotosRes;
import x.dating.api.response.XResp;
import x.dating.basic.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XViewHolder;

/**
 * My photo album: a grid of my photos; add one through the upload dialog, delete one, or make one
 * the main photo (which the cached user then shows).
 */
@XLyt(lyt = "atty_albums")
public class AlbumsActivity extends XActivity {

    /**
     * Passed to the upload dialog as upload_type.
     */
    public static final int UPLOAD_TYPE_ALBUM = 2;

    @XView
    private RecyclerView mRecyclerView;
    @XView
    private View tvEmpty;

    /**
     * Shared by the adapter and the row holders and refilled only in httpGetPhotos' success
     * callback, so adapter positions index it directly.
     */
    private final List<PhotoBean> mPhotos = new ArrayList<>();

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_photo_albums);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.setAdapter(new PhotoAdapter());
        httpGetPhotos();
    }

    protected void httpGetPhotos() {
        XClient.getPhotoList(null, null).enqueue(new XCallBack<GetPhotosRes>() {
            @Override
            public void onSuccess(Call<GetPhotosRes> call, GetPhotosRes res) {
                // The list is cleared and refilled, not merged, so deleted photos disappear; a
                // null res leaves it empty and shows tvEmpty.
                mPhotos.clear();
                if (res.getRes() != null) mPhotos.addAll(res.getRes());
                tvEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
                // Full redraw, because any row may have moved or changed its main mark.
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    @XClick(ids = "btnAdd")
    public void onAddClick(View view) {
        if (XVUtils.isFastClick()) return;
        Bundle bundle = new Bundle();
        bundle.putInt("upload_type", UPLOAD_TYPE_ALBUM);
        // Square crop matches the square grid cells sized in onBindViewHolder.
        bundle.putSerializable("arg_crop_mode", CropImageView.CropMode.SQUARE);
        UploadPhotoDialog.newInstance(bundle).show(getSupportFragmentManager(), "UploadPhotoDialog");
    }

    @Subscribe
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        // runOnUiThread puts the reload on the UI thread, whatever thread delivers the event.
        runOnUiThread(this::httpGetPhotos);
    }

    private void setMain(final PhotoBean photo) {
        XClient.setMainPhoto(photo.getImageUrl()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                // The cache and the event come first; the reload then moves the main mark in the
                // grid.
                XApp.getInstance().cacheUser("_hk_main_photo", photo.getImageUrl());
                XEventBus.getInstance().post(new ProfilesUpdateEvent());
                httpGetPhotos();
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    private void delete(final PhotoBean photo) {
        // Deletion goes by storage key, while set-main sends the image URL.
        XClient.deletePicture(photo.getStorageKey()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp res) {
                // Only deleting the photo marked main clears the cached main photo to an empty
                // string; deleting any other photo just reloads.
                if (photo.getIsMainPhoto() == 1) {
                    XApp.getInstance().cacheUser("_hk_main_photo", "");
                    XEventBus.getInstance().post(new ProfilesUpdateEvent());
                }
                httpGetPhotos();
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    class PhotoHolder extends XViewHolder {
        @XView
        SimpleDraweeView ivPhoto;
        @XView
        TextView tvMain;
        @XView
        View btnSetMain;

        PhotoHolder(View itemView) {
            super(itemView);
        }

        @XClick(ids = {"btnSetMain", "btnDelete"})
        public void onClick(View v) {
            // getAdapterPosition is negative while the row has no bound position, so a tap then is
            // ignored instead of indexing mPhotos with -1.
            if (XVUtils.isFastClick() || getAdapterPosition() < 0) return;
            PhotoBean photo = mPhotos.get(getAdapterPosition());
            // Any click other than btnSetMain is btnDelete, the only other id bound in @XClick.
            if (v.getId() == R.id.btnSetMain) setMain(photo);
            else delete(photo);
        }
    }

    class PhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {
        @NonNull
        @Override
        public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PhotoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout._hk_item_album_photo, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
            PhotoBean photo = mPhotos.get(position);
            // Each cell is a third of the screen width, matching the three-column grid, and the
            // image is requested at that square size.
            int size = XVUtils.getScreenWidth() / 3;
            PhotoLoaderUtils.setAvatar(holder.ivPhoto, photo.getImageUrl(), size, size);
            // Only an isMainPhoto value of exactly 1 counts as main; the main photo shows its
            // label and hides set-main, and every other photo does the reverse.
            boolean isMain = photo.getIsMainPhoto() == 1;
            holder.tvMain.setVisibility(isMain ? View.VISIBLE : View.GONE);
            holder.btnSetMain.setVisibility(isMain ? View.GONE : View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            return mPhotos.size();
        }
    }
}
