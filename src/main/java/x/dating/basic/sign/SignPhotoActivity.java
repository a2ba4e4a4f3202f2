/*
 * Opens the upload dialog with upload type 1 and waits on the event bus for the matching success
 * event. When it arrives, the first uploaded image URL is cached as the main photo, the main
 * screen opens and this activity finishes.
 */
package x.dating.basic.sign;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.XVUtils;

/**
 * After sign-up: upload the main photo, then the main screen opens.
 */
@XLyt(lyt = "atty_upload_photo")
public class SignPhotoActivity extends XActivity {

    @XClick(ids = "btnUpload")
    public void onUploadClick(View v) {
        if (XVUtils.isFastClick()) return;
        pickPhoto();
    }

    protected void pickPhoto() {
        Bundle bundle = new Bundle();
        // Type 1 marks this request; onPhotoUploaded ignores events of any other type.
        bundle.putInt("upload_type", 1);
        UploadPhotoDialog.newInstance(bundle).show(getSupportFragmentManager(), "UploadPhotoDialog");
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        // Events of another upload type, or with no pictures, are ignored, so only this screen's
        // main-photo upload moves the flow on.
        if (1 != event.uploadType || null == event.pictures || event.pictures.isEmpty()) return;
        // Only the first picture's URL is stored, under "_hk_main_photo".
        XApp.getInstance().cacheUser("_hk_main_photo", event.pictures.get(0).getImageUrl());
        RouteX.getInstance().make(mContext).build("MainActivity").navigation();
        // finish closes this page, so back from the main screen does not return to it.
        finish();
    }
}
