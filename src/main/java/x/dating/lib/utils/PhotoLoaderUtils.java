/*
 * Loads images into Fresco SimpleDraweeViews. setPlaceholder picks a default avatar from the
 * picker manager's gender rules. setAvatar builds an image request from a URL, optionally
 * downscaled and postprocessed, and swaps it into the view's controller.
 */
package x.dating.lib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import x.dating.lib.R;
import x.dating.lib.selector.manager.XPickerM;

/**
 * Image loading through Fresco.
 */
public class PhotoLoaderUtils {

    public static void setPlaceholder(SimpleDraweeView view, String gender) {
        XPickerM.MustacheGender genders = XPickerM.getInstance().getGender();
        // Female and couple get their own drawables; any other value, including unknown ones,
        // falls back to the man avatar.
        int resId = genders.isFemale(gender) ? R.drawable._hk_ic_avatar_woman
                : genders.isCouple(gender) ? R.drawable._hk_ic_avatar_couple : R.drawable._hk_ic_avatar_man;
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        hierarchy.setPlaceholderImage(resId, ScalingUtils.ScaleType.CENTER_CROP);
    }

    public static void setAvatar(SimpleDraweeView view, String url, int width, int height) {
        setAvatar(view, url, width, height, null, null);
    }

    public static void setAvatar(SimpleDraweeView view, String url, int width, int height,
                                 ControllerListener<ImageInfo> listener, Postprocessor postprocessor) {
        // A null or empty URL clears the view, so a recycled view does not keep showing the
        // previous image.
        if (TextUtils.isEmpty(url)) {
            view.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setPostprocessor(postprocessor);
        // Resizing applies only when both sizes are positive, so passing 0, 0 decodes at full
        // size.
        if (width > 0 && height > 0) {
            request.setResizeOptions(new ResizeOptions(width, height));
        }
        ImageRequest imageRequest = request.build();
        // Passing the view's current controller as the old one lets Fresco reuse it instead of
        // building a new one on every bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setControllerListener(listener)
                .setOldController(view.getController())
                .build());
    }
}
