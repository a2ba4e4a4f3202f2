/*
 * Builds a moment from typed text and uploaded photos and posts it. Photos are picked through
 * UploadPhotoDialog and come back as PhotoUploadSuccessEvent; each one adds its URL to images and
 * a thumbnail to the row. doHttpPost sends the trimmed text with the URLs joined by commas, then
 * posts MomentPostEvent and closes. On error it shows a toast and stays open.
 */
package x.dating.moments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.PhotoBean;
import x.dating.api.response.XResp;
import x.dating.lib.app.XActivity;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.*;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.utils.*;
import x.dating.moments.event.MomentPostEvent;

/**
 * Text plus photos (photo dialog, upload_type 3, "arg_crop_mode") posted as a moment; then
 * MomentPostEvent and close.
 */
@XLyt(lyt = "atty_publish_moment")
public class PublishActivity extends XActivity {

    /**
     * Tags uploads started here so that onPhotoUploaded can ignore events from other upload types.
     */
    protected static final int UPLOAD_TYPE_MOMENT = 3;

    @XView
    protected EditText etContent;
    @XView
    protected LinearLayout lnlPhotos;
    protected List<String> images = new ArrayList<>();

    @XClick(ids = "btnAddPhoto")
    public void onAddPhotoClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("upload_type", UPLOAD_TYPE_MOMENT);
        // The crop mode is forwarded unchanged from this activity's intent.
        bundle.putSerializable("arg_crop_mode", getIntent().getSerializableExtra("arg_crop_mode"));
        UploadPhotoDialog.newInstance(bundle).show(getSupportFragmentManager(), "UploadPhotoDialog");
    }

    protected void doHttpPost() {
        // Two URLs a and b are sent as "a,b", in upload order.
        XClient.postMoment(etContent.getText().toString().trim(), TextUtils.join(",", images)).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                XEventBus.getInstance().post(new MomentPostEvent());
                finish();
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    @Subscribe
    public void onPhotoUploaded(PhotoUploadSuccessEvent event) {
        // Events for other upload types are skipped.
        if (UPLOAD_TYPE_MOMENT != event.uploadType) return;
        for (PhotoBean photo : event.pictures) {
            images.add(photo.getImageUrl());
            SimpleDraweeView view = new SimpleDraweeView(mContext);
            // Each thumbnail is as wide as the row is tall and fills the row's height (-1 is
            // MATCH_PARENT), so the tiles are square.
            lnlPhotos.addView(view, lnlPhotos.getHeight(), -1);
            // Sizes of 0 skip resizing, so the image decodes at full size.
            PhotoLoaderUtils.setAvatar(view, photo.getImageUrl(), 0, 0);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
