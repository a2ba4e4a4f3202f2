/*
 * Builds two children in code: a full-size photo view and a white count label pinned to the bottom
 * end corner. The label is added second so it draws above the photo. initPhotoAlbums fills
 * mPhotoUrls with the main photo first and then each album photo not already present, loads the
 * main photo and sets the label. openGalleryDialog hands that list to GalleryDialog.
 */
package x.dating.basic.profiles.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

import x.dating.api.model.PhotoBean;
import x.dating.api.model.ProfileBean;
import x.dating.basic.profiles.dialog.GalleryDialog;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XVUtils;

/**
 * The profile's photo header: the main photo with the photo count; openGalleryDialog shows all photos.
 */
public class PhotoAlbumsLayout extends FrameLayout {

    private final SimpleDraweeView ivPhoto;
    private final TextView tvPhotoCnt;
    /**
     * Ordered and free of duplicates; it is cleared and rebuilt on every initPhotoAlbums call.
     */
    private final ArrayList<String> mPhotoUrls = new ArrayList<>();

    public PhotoAlbumsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ivPhoto = new SimpleDraweeView(context);
        addView(ivPhoto, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tvPhotoCnt = new TextView(context);
        tvPhotoCnt.setTextColor(XVUtils.getColor(x.dating.lib.R.color.color_white));
        int pad = (int) XVUtils.dip2px(12);
        tvPhotoCnt.setPadding(pad, pad, pad, pad);
        addView(tvPhotoCnt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public void initPhotoAlbums(ProfileBean bean) {
        mPhotoUrls.clear();
        if (!TextUtils.isEmpty(bean.getMainPhoto())) mPhotoUrls.add(bean.getMainPhoto());
        if (bean.getPhotos() != null) {
            for (PhotoBean photo : bean.getPhotos()) {
                // contains compares strings with equals, so an album photo with the main photo's
                // URL is not added twice, e.g. main A and photos A, B give [A, B].
                if (!mPhotoUrls.contains(photo.getImageUrl())) mPhotoUrls.add(photo.getImageUrl());
            }
        }
        PhotoLoaderUtils.setPlaceholder(ivPhoto, bean.getGender());
        // The main photo is requested at the screen width for both width and height.
        PhotoLoaderUtils.setAvatar(ivPhoto, bean.getMainPhoto(), XVUtils.getScreenWidth(), XVUtils.getScreenWidth());
        // The label shows "1/N" only for two or more photos, e.g. three URLs give "1/3". With one
        // photo or none it is blank.
        tvPhotoCnt.setText(mPhotoUrls.size() > 1 ? "1/" + mPhotoUrls.size() : "");
    }

    public void openGalleryDialog() {
        // An empty list opens nothing. The cast that follows requires the host context to be a
        // FragmentActivity.
        if (mPhotoUrls.isEmpty()) return;
        GalleryDialog.newInstance(mPhotoUrls).show(((FragmentActivity) getContext()).getSupportFragmentManager(), "GalleryDialog");
    }
}
