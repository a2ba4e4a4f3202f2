/*
 * Configures the shared XPhotoPickM singleton from this dialog's arguments on each camera or
 * gallery tap, and lends it this fragment to launch the picker intents. Because the intents start
 * from this fragment, the picker result comes back to onActivityResult here, which hands it to the
 * same singleton and closes the dialog.
 */
package x.dating.lib.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.isseiaoki.simplecropview.CropImageView;

import x.dating.lib.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.manager.XPhotoPickM;

/**
 * Camera or gallery, then crop (in "arg_crop_mode") and upload through XPhotoPickM, which posts
 * PhotoUploadSuccessEvent with "upload_type". The dialog closes once the picked photo is back.
 */
public class UploadPhotoDialog extends DialogFragment {

    /**
     * Request codes for the two launches; both results get the same handling below and are passed
     * on to XPhotoPickM with the result.
     */
    private static final int REQUEST_CAMERA = 100;
    private static final int REQUEST_GALLERY = 101;

    /**
     * Expected to carry "upload_type" and "arg_crop_mode"; a missing type reads as 0 and a missing
     * mode as null.
     */
    public static UploadPhotoDialog newInstance(Bundle args) {
        UploadPhotoDialog dialog = new UploadPhotoDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_upload_photo, container, false);
        XInject.getInstance().inject(this, view);
        return view;
    }

    @XClick(ids = {"btnTakePhoto", "btnChoosePhoto", "btnCancel"})
    public void onClick(View v) {
        int id = v.getId();
        // Cancel closes without touching XPhotoPickM.
        if (id == R.id.btnCancel) {
            dismissAllowingStateLoss();
            return;
        }
        // The singleton is reconfigured on every tap, so context, upload type, crop mode and
        // fragment manager reflect this dialog's arguments at tap time.
        XPhotoPickM pickM = XPhotoPickM.getInstance()
                .setContext(requireContext())
                .setUploadType(getArguments().getInt("upload_type"))
                .setCropMode((CropImageView.CropMode) getArguments().getSerializable("arg_crop_mode"))
                .setFragmentManager(getParentFragmentManager())
                .setCallBack(new XPhotoPickM.PickPhotoCallBack() {
                    @Override
                    public void startChoosePhoto(Intent intent) {
                        startActivityForResult(intent, REQUEST_GALLERY);
                    }

                    @Override
                    public void takePhoto(Intent intent) {
                        startActivityForResult(intent, REQUEST_CAMERA);
                    }
                });
        if (id == R.id.btnTakePhoto) pickM.takePhoto();
        else pickM.choosePhoto();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is not forwarded; every other result, for either request code, goes
        // to XPhotoPickM.
        if (resultCode != Activity.RESULT_CANCELED) {
            XPhotoPickM.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        // Closes in all cases, so after a cancelled pick the user must open the dialog again to
        // retry.
        dismissAllowingStateLoss();
    }
}
