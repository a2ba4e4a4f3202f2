/*
 * Drives one photo upload through the shared instance. The setters must run first, since
 * takePhoto, choosePhoto and onActivityResult read the stored context, callbacks, crop mode and
 * fragment manager. The screen starts the intent handed to PickPhotoCallBack and passes the result
 * back to onActivityResult. After cropping, upload() sends the JPEG to the storage endpoint, then
 * sends the returned PhotoBean to uploadPhoto; failure at either step shows the server message as
 * a toast.
 */
package x.dating.lib.manager;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import com.isseiaoki.simplecropview.CropImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import x.dating.api.XClient;
import x.dating.api.manager.XCallManager;
import x.dating.api.model.PhotoBean;
import x.dating.api.response.PostPhotoRes;
import x.dating.api.response.XResp;
import x.dating.lib.dialog.CropPhotoDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.XToast;

/**
 * Photo picking for the screen set with the setters: builds the camera (request code 100) or
 * gallery (101) intent for the caller to start, shows CropPhotoDialog on the result, puts the
 * cropped JPEG in the server's file storage, records it with XClient.uploadPhoto and posts
 * PhotoUploadSuccessEvent with the upload type.
 */
public class XPhotoPickM {

    /**
     * Also the request code of the camera permission prompt in takePhoto.
     */
    public static final int REQUEST_CAMERA = 100;
    public static final int REQUEST_GALLERY = 101;

    private static volatile XPhotoPickM mInstance;

    private Context mContext;
    private int mUploadType;
    private CropImageView.CropMode mCropMode;
    private FragmentManager mFragmentManager;
    private CropPhotoDialog.CropCallBack mCropCallBack;
    private PickPhotoCallBack mCallBack;
    /**
     * Content URI the camera writes to; kept from takePhoto to onActivityResult because the camera
     * result carries no image URI.
     */
    private Uri mCameraUri;

    public static XPhotoPickM getInstance() {
        if (mInstance == null) {
            synchronized (XPhotoPickM.class) {
                if (mInstance == null) {
                    mInstance = new XPhotoPickM();
                }
            }
        }
        return mInstance;
    }

    public XPhotoPickM setContext(Context context) {
        mContext = context;
        return this;
    }

    public XPhotoPickM setUploadType(int uploadType) {
        mUploadType = uploadType;
        return this;
    }

    public XPhotoPickM setCropMode(CropImageView.CropMode cropMode) {
        mCropMode = cropMode;
        return this;
    }

    public XPhotoPickM setFragmentManager(FragmentManager fragmentManager) {
        mFragmentManager = fragmentManager;
        return this;
    }

    public XPhotoPickM setCropCallBack(CropPhotoDialog.CropCallBack cropCallBack) {
        mCropCallBack = cropCallBack;
        return this;
    }

    public XPhotoPickM setCallBack(PickPhotoCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    /**
     * mContext must be an Activity for the permission cast, and mCallBack must be set. Without
     * camera permission it only asks and returns, so takePhoto has to run again after a grant.
     */
    public void takePhoto() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        // Each capture reuses photos/camera.jpg in the cache directory, overwriting the previous
        // one; getUriForFile needs a FileProvider declared with the package name plus
        // .fileprovider as authority.
        File dir = new File(mContext.getCacheDir(), "photos");
        dir.mkdirs();
        mCameraUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider",
                new File(dir, "camera.jpg"));
        // The grant flags let the camera app write the photo to the content URI.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mCallBack.takePhoto(intent);
    }

    public void choosePhoto() {
        // Any image type; the result is recognized only when the screen starts this intent with
        // REQUEST_GALLERY.
        mCallBack.startChoosePhoto(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    /**
     * Result of the intent started for takePhoto or choosePhoto: the photo goes to the crop
     * dialog, and the crop to the upload.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri = null;
        // Camera results use the stored URI; gallery results use the URI in data.
        if (REQUEST_CAMERA == requestCode) {
            uri = mCameraUri;
        } else if (REQUEST_GALLERY == requestCode && null != data) {
            uri = data.getData();
        }
        // A cancelled result, an unknown request code or a gallery result without a URI ends here.
        if (Activity.RESULT_OK != resultCode || null == uri) return;
        CropPhotoDialog.newInstance(uri, mCropMode)
                .setCropCallBack(mCropCallBack)
                .setOnCroppedListener(this::upload)
                .show(mFragmentManager, "CropPhotoDialog");
    }

    private void upload(Bitmap bitmap) {
        // Copied now so a later setUploadType on the shared instance does not change this upload's
        // type.
        final int uploadType = mUploadType;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 90 of 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        MultipartBody.Part file = MultipartBody.Part.createFormData("file", "photo.jpg",
                RequestBody.create(MediaType.parse("image/jpeg"), out.toByteArray()));
        storage().upload(file).enqueue(new XCallBack<StorageRes>() {
            @Override
            public void onSuccess(Call<StorageRes> call, StorageRes result) {
                PhotoBean photo = result.res;
                // The type is sent as text; type 1 also marks the main photo, so 1 gives
                // isMainPhoto 1 and 2 gives 0.
                photo.setType(String.valueOf(uploadType));
                photo.setIsMainPhoto(1 == uploadType ? 1 : 0);
                XClient.uploadPhoto(photo).enqueue(new XCallBack<PostPhotoRes>() {
                    @Override
                    public void onSuccess(Call<PostPhotoRes> call, PostPhotoRes result) {
                        // Subscribers get the upload type together with the server's result.
                        XEventBus.getInstance().post(new PhotoUploadSuccessEvent(uploadType, result.getRes()));
                    }

                    @Override
                    public void onError(XResp resp) {
                        XToast.textToast(resp.getMessage());
                    }
                });
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    /**
     * Builds a new OkHttp client and Retrofit service for each upload, copying XClient's Retrofit
     * settings with only the client replaced, so the storage call logs through XCallManager's
     * interceptor.
     */
    private static StorageApi storage() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(XCallManager.getInstance().getLoggingInterceptor()).build();
        return XClient.builder.build().newBuilder().client(client).build().create(StorageApi.class);
    }

    /**
     * Multipart POST to the path storage relative to the Retrofit base URL, with the image in a
     * part named file.
     */
    interface StorageApi {
        @Multipart
        @POST("storage")
        Call<StorageRes> upload(@Part MultipartBody.Part file);
    }

    /**
     * The res field holds the PhotoBean that is then sent to uploadPhoto.
     */
    static class StorageRes extends XResp {
        PhotoBean res;
    }

    public interface PickPhotoCallBack {
        void startChoosePhoto(Intent intent);

        void takePhoto(Intent intent);
    }
}
