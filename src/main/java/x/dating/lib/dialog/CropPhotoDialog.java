/*
 * Full-screen fragment that decodes the image at the argument URI, downsampled by powers of two
 * until its longer side fits 1280 pixels, shows it in a crop view and reports the outcome.
 * newInstance stores the URI and crop mode in the arguments, which onCreateView reads back. The
 * listeners are plain fields, so they must be set before showing and are null again in a recreated
 * instance. Every exit goes through finish, which tells the CropCallBack and then dismisses.
 */
package x.dating.lib.dialog;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.IOException;
import java.io.InputStream;

import x.dating.lib.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;

/**
 * Shows a picked image under the crop frame of the given mode. OK hands the cropped bitmap to the
 * listener and reports success; Cancel, or an image that cannot be read, reports failure.
 */
public class CropPhotoDialog extends DialogFragment {

    /**
     * Longest side, in pixels, allowed after sampling; decode doubles inSampleSize until the image
     * fits within it.
     */
    private static final int MAX_SIDE = 1280;

    @XView
    private CropImageView cropImageView;
    /**
     * Told success or failure once per close, through finish; may stay null.
     */
    private CropCallBack mCropCallBack;
    private OnCroppedListener mCroppedListener;

    public interface CropCallBack {
        void onPickPhotoFailed();

        void onPickPhotoSuccessful();
    }

    public interface OnCroppedListener {
        void onCropped(Bitmap bitmap);
    }

    /**
     * Arguments survive fragment recreation, unlike the listener fields set afterwards.
     */
    public static CropPhotoDialog newInstance(Uri imageUri, CropImageView.CropMode cropMode) {
        CropPhotoDialog dialog = new CropPhotoDialog();
        Bundle args = new Bundle();
        args.putParcelable("arg_image_uri", imageUri);
        args.putSerializable("arg_crop_mode", cropMode);
        dialog.setArguments(args);
        return dialog;
    }

    public CropPhotoDialog setCropCallBack(CropCallBack callBack) {
        mCropCallBack = callBack;
        return this;
    }

    public CropPhotoDialog setOnCroppedListener(OnCroppedListener listener) {
        mCroppedListener = listener;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen, untitled theme so the crop view fills the display.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_crop_photo, container, false);
        // Must run before cropImageView is used below, since it fills the @XView field.
        XInject.getInstance().inject(this, view);
        Bitmap bitmap = decode((Uri) getArguments().getParcelable("arg_image_uri"));
        // A missing or unreadable image closes the dialog and reports failure; the view is still
        // returned because onCreateView must supply one.
        if (bitmap == null) {
            finish(false);
            return view;
        }
        CropImageView.CropMode mode = (CropImageView.CropMode) getArguments().getSerializable("arg_crop_mode");
        cropImageView.setImageBitmap(bitmap);
        // A null mode keeps the crop view's own default frame.
        if (mode != null) cropImageView.setCropMode(mode);
        return view;
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size without allocating pixels; the stream is opened
            // again below because this one is consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            // Integer division: a 4000x3000 photo gives 4000/1, then 4000/2=2000, both above 1280,
            // then 4000/4=1000, so inSampleSize ends at 4 and the bitmap is about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = requireContext().getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @XClick(ids = {"btnCropDone", "btnCropCancel"})
    public void onClick(View v) {
        if (v.getId() == R.id.btnCropDone) {
            Bitmap cropped = cropImageView.getCroppedBitmap();
            if (cropped != null && mCroppedListener != null) mCroppedListener.onCropped(cropped);
            // Success only when a cropped bitmap exists; the listener gets it before the callback
            // hears success.
            finish(cropped != null);
        } else {
            finish(false);
        }
    }

    private void finish(boolean successful) {
        if (mCropCallBack != null) {
            if (successful) mCropCallBack.onPickPhotoSuccessful();
            else mCropCallBack.onPickPhotoFailed();
        }
        // Allowing state loss means a close after the host has saved its state does not throw.
        dismissAllowingStateLoss();
    }
}
