/*
 * Profile screen for another user. It hides the toolbar and fills details, photo-verify status,
 * the like icon and block state from a ProfileBean, then keeps them in step with like, dislike and
 * block results. The more menu offers report and a block or unblock toggle, chosen by the
 * blocked-by-me flag at the moment the menu opens. Block-change events for this user update that
 * flag, the blocked tip and both buttons. The block callbacks show and dismiss the progress
 * dialog.
 */
package app.hook.dating.basic.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.hook.dating.R;
import app.hook.dating.basic.profile.widget.ProfileDetailsLayout;
import app.hook.dating.utils.AppRateUtils;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.List;

import x.dating.api.model.ProfileBean;
import x.dating.api.model.VerifyBean;
import x.dating.basic.profiles.ProfileActivity;
import x.dating.lib.dialog.ReportMoreDialog;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteM;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.swipe.dialog.MatchDialog;

@XLyt(hasToolBar = false, lyt = "atty_profile")
public class ProfileActivityApp extends ProfileActivity {


    @XView
    private ImageView btnLike;
    @XView
    private ImageView btnMessage;
    @XView
    private ProfileDetailsLayout flDetails;


    @Override
    protected void initTopBar() {
        // Shrinks the toolbar to 1 pixel high, so it takes no visible room.
        mToolbar.getLayoutParams().height = 1;
    }

    @Override
    protected void initBasicInfo() {
        btnLike.setOnClickListener(v -> onLikeClick(v));

        // Uses the profileBean field. initPage calls this method and then fills flDetails again
        // with its own argument.
        flDetails.fillField(profileBean);
    }

    @Override
    protected void initLabelsLayout() {}
    @Override
    protected void initLookingFor() {}

    @Override
    protected void initPage(ProfileBean profileBean) {
        initBasicInfo();

        mPhotoAlbums.initPhotoAlbums(profileBean);

        flDetails.fillField(profileBean);

        // verify photo
        List<VerifyBean> verifyBeanList = profileBean.getVerifyList();
        // Stays 0 when the list is null or empty, or when it has no type "7" entry; the first type
        // "7" entry wins.
        int verifyStatus = 0;
        if (null != verifyBeanList && !verifyBeanList.isEmpty()) {
            for (VerifyBean bean : verifyBeanList) {
                if (bean.getVerifyType().equals("7")) { // photo
                    verifyStatus = bean.getVerifyStatus();
                    break;
                }
            }
        }
        flDetails.setPhotoVerifyStatus(verifyStatus, true);

        // whether liked or not
        btnLike.setImageResource(profileBean.getLikedByMe() > 0 ?
            R.drawable._hk_ic_profile_like_activity :
            R.drawable._hk_ic_profile_like_accent);

        // block list
        AppUtils.setEnable(btnLike, profileBean.getBlockedMe() <= 0);
        // blockedMe (the other user blocked this one) disables both buttons, while blockedByMe
        // only shows the blocked tip.
        AppUtils.setEnable(btnMessage, profileBean.getBlockedMe() <= 0);
        tvBlockedTips.setVisibility(profileBean.getBlockedByMe() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void likedSuccessful(ProfileBean likedProfile, boolean isMatch) {
        // A like always shows the liked icon, whether or not it made a match.
        btnLike.setImageResource(R.drawable._hk_ic_profile_like_activity);

        if (isMatch) { // pop match dialog
            // The dialog is fetched by name from RouteM and cast, and it is shown only on a match.
            MatchDialog matchDialog = (MatchDialog) RouteM.get("MatchDialog");
            matchDialog.setExtraData(likedProfile);
            matchDialog.show(getSupportFragmentManager(), "MatchDialog");
        }

        // pop rate-us
        AppRateUtils.doRateUsWhenLike(getSupportFragmentManager(), likedProfile.getId());
    }

    @Override
    protected void dislikedSuccessful() {
        btnLike.setImageResource(R.drawable._hk_ic_profile_like_accent);
    }

    @XClick(ids = "vMask")
    public void onPhotoClick(View view /* profile picture */) {
        // Repeated quick taps are ignored so the gallery opens once.
        if (XVUtils.isFastClick()) return;

        mPhotoAlbums.openGalleryDialog();
    }

    @XClick(ids = "btnMore")
    @Override
    public void onMoreClick(View view) {
        if (XVUtils.isFastClick()) return;

        // Captured when the menu opens, so the block button acts on the state at that moment even
        // if an event changes it later.
        boolean isBlocked = profileBean.getBlockedByMe() > 0;
        Bundle bundle = new Bundle();
        bundle.putLong("extra_user_id", userID);
        bundle.putBoolean("extra_is_blocked_by_me", isBlocked);
        ReportMoreDialog dialog = ReportMoreDialog.newInstance(bundle);
        dialog.setCallback(new ReportMoreDialog.ReportCallback() {
            @Override
            public void onReportClick() {
                AppUtils.doReportUser(getSupportFragmentManager(), userID);
            }

            @Override
            public void onBlockClick() {
                // Blocking passes this activity as the callback (beginBlockUser and the methods
                // after it), while unblocking passes null, so no progress dialog appears for it.
                if (!isBlocked) AppUtils.doBlockUser(mContext, userID, ProfileActivityApp.this);
                else
                    AppUtils.doUnblockUser(mContext, userID, null);
            }

            @Override
            public void onCancelClick() {}
        });
        dialog.show(getSupportFragmentManager(), "ReportMoreDialog");
    }

    @Subscribe
    @Override
    public void onEventBlockChanged(BlockChangedEvent event) {
        // Events for other users are ignored.
        if (event.getUserID() == profileBean.getId()) {
            profileBean.setBlockedByMe(event.isBlocked() ? 1 : 0);

            if (event.isBlocked()) {
                profileBean.setBlockedByMe(1);
                tvBlockedTips.setVisibility(View.VISIBLE);
            }
            else {
                profileBean.setBlockedByMe(0);
                tvBlockedTips.setVisibility(View.GONE);
            }

            // Block here means blocked by me, and it disables like and message just as blockedMe
            // does in initPage.
            AppUtils.setEnable(btnLike, !event.isBlocked());
            AppUtils.setEnable(btnMessage, !event.isBlocked());
		}
    }

    @Override
    public void beginBlockUser() {
        // progressDialog may be null, so each callback checks it first.
        if (null != progressDialog) progressDialog.show();
    }
    @Override
    public void blockUserSuccessful() {
        if (null != progressDialog) progressDialog.dismiss();
    }
    @Override
    public void blockUserFailed() {}

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Shows in-app notices on the main thread with the shared helper.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
