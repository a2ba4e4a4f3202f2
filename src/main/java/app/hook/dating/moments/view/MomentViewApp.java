/*
 * Single moment item view for this app, built on the shared MomentView. All constructors end in
 * the three-argument one. initUI first lets the parent render the bean, then shows delete or more
 * depending on whether the cached user wrote the moment, sets the region label and hides the photo
 * when there is no first image URL. Tapping more opens a MoreDialog wired to the listeners passed
 * through the two setters. Tapping delete asks for confirmation and then calls the server; a
 * successful delete posts a MomentDelEvent on the bus and notifies the operate listener.
 */
package app.hook.dating.moments.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.hook.dating.R;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.MomentBean;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.XResp;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XView;
import x.dating.lib.listener.OnReportUserListener;
import x.dating.lib.model.CUserBean;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.moments.dialog.MoreDialog;
import x.dating.moments.event.MomentDelEvent;
import x.dating.moments.view.MomentView;

/**
 * 朋友圈子项单体布局
 */
public class MomentViewApp extends MomentView {

    /**
     * Handed to every MoreDialog and called with delSuccess after a server delete. It may stay
     * null, which only the delete path checks.
     */
    private MoreDialog.OnOperateListener operateListener;

    public void setOperateListener(MoreDialog.OnOperateListener operateListener) {
        this.operateListener = operateListener;
    }

    private OnReportUserListener reportUserListener; // 投诉UI回调

    public void setReportUserListener(OnReportUserListener reportUserListener) {
        this.reportUserListener = reportUserListener;
    }

    @XView
    public TextView tvRegion;
    @XView
    public View btnDelete;
    @XView
    public View btnMore;

    public MomentViewApp(Context context) {
        this(context, null);
    }

    public MomentViewApp(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Swaps in the app's vote icons; the one- and two-argument constructors come here too.
     */
    public MomentViewApp(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        voteNormal = XVUtils.getDrawable(R.drawable._hk_ic_moment_like);
        voteNormal.setBounds(0, 0, voteNormal.getMinimumWidth(), voteNormal.getMinimumHeight());
        voteActivity = XVUtils.getDrawable(R.drawable._hk_ic_moment_liked);
        voteActivity.setBounds(0, 0, voteActivity.getMinimumWidth(), voteActivity.getMinimumHeight());
    }

    @Override
    public void initUI(MomentBean bean) {
        super.initUI(bean);
        CUserBean cUserBean = XApp.getInstance().getCachedUser();
        // Without a cached user the parent's rendering stays, but the buttons, region label and
        // photo visibility keep their previous state.
        if(null == cUserBean) return;
        boolean isMyself = bean.getProfileId().equals(cUserBean.getId() + "");
        btnDelete.setVisibility(isMyself ? View.VISIBLE : View.GONE);
        btnMore.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        ProfileBean profileBean = bean.getProfile();
        tvRegion.setText(AppUtils.makeSimpleRegion(profileBean));
        // A null or empty image list, or a first image whose URL is empty, hides ivPhoto; only the
        // first image is checked.
        String imgUrl = "";
        if(null != bean.getImagesList() && !bean.getImagesList().isEmpty()){
            imgUrl = bean.getImagesList().get(0).getImageUrl();
        }
        ivPhoto.setVisibility(TextUtils.isEmpty(imgUrl) ? View.GONE : View.VISIBLE);
    }

    @XClick(ids = { "btnMore", "btnDelete" })
    public void onOperateClick(View view) {
        // isFastClick drops repeated taps, and both branches read mMomentBean, so taps made before
        // a bean is set are ignored.
        if (XVUtils.isFastClick() || null == mMomentBean) return;
        int vId = view.getId();
        if (vId == R.id.btnMore) {
            Bundle bundle = new Bundle();
            // The profile id string is parsed to a long for the dialog, so a non-numeric id throws
            // NumberFormatException here.
            bundle.putLong("extra_user_id", Long.parseLong(mMomentBean.getProfileId()));
            bundle.putString("extra_username", mMomentBean.getProfile().getName());
            bundle.putString("extra_target_id", mMomentBean.getId());
            MoreDialog moreDialog = MoreDialog.newInstance(bundle);
            moreDialog.setCallback(operateListener);
            moreDialog.setReportUserListener(reportUserListener);
            moreDialog.show(fm, "MoreDialog");
        } else if (vId == R.id.btnDelete) {
            doDelete();
        }
    }

    private void doDelete() {
        // Tapping outside or pressing cancel just closes the dialog. Only the positive button
        // starts the request, and it closes the dialog right after enqueueing without waiting for
        // the result.
        final XAlertDialog mDialog = new XAlertDialog(getContext());
        mDialog.builder()
                .setCanceledOnTouchOutside(true)
                .setMsg(R.string.delete_moment_dialog_title)
                .setNegativeButton(R.string.label_cancel, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                }).setPositiveButton(R.string.label_delete, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doHttpDelete();
                        mDialog.dismiss();
                    }
                }).show();
    }


    private void doHttpDelete() {
        // The request runs asynchronously. On success, the deletion is broadcast with the moment
        // id, so subscribers such as the moments fragment's onMomentDelEvent can react, and then
        // the operate listener, if set, is told.
        XClient.deleteMoment(mMomentBean.getId()).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp response) {
                XEventBus.getInstance().post(new MomentDelEvent(mMomentBean.getId()));
                if(null != operateListener){
                    operateListener.delSuccess();
                }
            }

            @Override
            public void onError(XResp response) {
                // A toast appears only when the error response carries a non-empty message;
                // otherwise the failure shows nothing.
                if (response != null && !TextUtils.isEmpty(response.getMessage())) {
                    XToast.textToast(response.getMessage());
                }
            }
        });
    }
}
