/*
 * Sign-up photo screen built on SignPhotoActivity. It sets the title and opens an
 * UploadPhotoDialog with a square crop when a photo is to be picked. It also takes upload-success
 * events from RxBus on the main thread and hands them to the superclass.
 */
package app.hook.dating.basic.sign;

import android.os.Bundle;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import x.dating.basic.sign.SignPhotoActivity;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.inject.XLyt;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;

@XLyt(lyt = "atty_upload_photo")
public class SignPhotoActivityApp extends SignPhotoActivity {

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_upload_photo);
    }

    @Override
    protected void pickPhoto() {
        Bundle bundle = new Bundle();
        bundle.putInt("upload_type", 1);
        bundle.putSerializable("arg_crop_mode", CropImageView.CropMode.SQUARE);
        UploadPhotoDialog.newInstance(bundle).show(getSupportFragmentManager(), "UploadPhotoDialog");
    }

    @Override
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        super.onPhotoUploaded(event);
    }
}
