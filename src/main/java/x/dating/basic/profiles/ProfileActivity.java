/*
 * Shows one member's profile by id and lets the user like or unlike, message and block. After the
 * detail request succeeds, profileBean holds the loaded profile; until then the like, message and
 * block-change handlers do nothing. Subclasses fill in the empty hooks for basic info, labels,
 * looking-for, like results and more. The block callbacks show and dismiss one progress dialog.
 */
package x.dating.basic.profiles;

import android.os.Bundle;
import android.view.View;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetProfileRes;
import x.dating.api.response.PostMatchRes;
import x.dating.api.response.XResp;
import x.dating.basic.profiles.widget.PhotoAlbumsLayout;
import x.dating.lib.app.XActivity;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.listener.OnBlockUserListener;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BlockChangedEvent;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.LikeProfileEvent;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

/**
 * Another member's profile ("extra_user_id"): loaded with getProfilesDetails (the server records the
 * visit), then initPage. Like toggles like/unlike, message opens the chat, more is for report/block.
 */
@XLyt(hasToolBar = false, lyt = "atty_profile")
public class ProfileActivity extends XActivity implements OnBlockUserListener {

    @XView
    protected PhotoAlbumsLayout mPhotoAlbums;
    @XView
    protected View tvBlockedTips;

    /**
     * Null until the detail request succeeds; the like and message handlers return early while it
     * is null.
     */
    protected ProfileBean profileBean;
    protected long userID;
    protected XProgressDialog progressDialog;

    @Override
    protected void getExtraData() {
        // Falls back to 0 when the extra is missing, and the request is still sent with that id.
        userID = getIntent().getLongExtra("extra_user_id", 0);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Created before any request so the block callbacks and onDestroy can use it.
        progressDialog = new XProgressDialog(mContext);
        // The label and looking-for hooks run before any data arrives, so overrides cannot rely on
        // profileBean.
        initLabelsLayout();
        initLookingFor();
        httpGetProfilesDetails();
    }

    protected void httpGetProfilesDetails() {
        XClient.getProfilesDetails(userID).enqueue(new XCallBack<GetProfileRes>() {
            @Override
            public void onSuccess(Call<GetProfileRes> call, GetProfileRes res) {
                // Skips a late answer to a finished activity and a body without a profile, leaving
                // profileBean null.
                if (isFinished() || res.getRes() == null) return;
                profileBean = res.getRes();
                initPage(profileBean);
            }

            @Override
            public void onError(XResp resp) {
                XToast.textToast(resp.getMessage());
            }
        });
    }

    /**
     * Empty hooks that subclasses override to fill the page.
     */
    protected void initBasicInfo() {}
    protected void initLabelsLayout() {}
    protected void initLookingFor() {}

    protected void initPage(ProfileBean profileBean) {
        initBasicInfo();
        mPhotoAlbums.initPhotoAlbums(profileBean);
        // Any blockedByMe value above 0 shows the blocked notice.
        tvBlockedTips.setVisibility(profileBean.getBlockedByMe() > 0 ? View.VISIBLE : View.GONE);
    }

    protected void onLikeClick(View view) {
        if (XVUtils.isFastClick() || profileBean == null) return;
        // Captured so the callback updates the profile the tap was made on, even if profileBean is
        // replaced by a later load.
        final ProfileBean bean = profileBean;
        // Above 0 sends unlike, otherwise like. The flag flips only after the server succeeds, so
        // a failure leaves it as it was and shows the server's message.
        if (bean.getLikedByMe() > 0) {
            XClient.unlikeProfile(bean.getId(), false).enqueue(new XCallBack<XResp>() {
                @Override
                public void onSuccess(Call<XResp> call, XResp res) {
                    bean.setLikedByMe(0);
                    dislikedSuccessful();
                }

                @Override
                public void onError(XResp resp) {
                    XToast.textToast(resp.getMessage());
                }
            });
        } else {
            XClient.likeProfile(bean.getId()).enqueue(new XCallBack<PostMatchRes>() {
                @Override
                public void onSuccess(Call<PostMatchRes> call, PostMatchRes res) {
                    bean.setLikedByMe(1);
                    // Only a like posts LikeProfileEvent; unlike posts nothing.
                    XEventBus.getInstance().post(new LikeProfileEvent());
                    // isMatched above 0 reports a match to the hook: 1 gives true and 0 gives
                    // false.
                    likedSuccessful(bean, res.isMatched > 0);
                }

                @Override
                public void onError(XResp resp) {
                    XToast.textToast(resp.getMessage());
                }
            });
        }
    }

    /**
     * Called only after the server accepts the like, with isMatch true when the like made a match.
     */
    protected void likedSuccessful(ProfileBean likedProfile, boolean isMatch) {}

    protected void dislikedSuccessful() {}

    @XClick(ids = "btnMessage")
    public void onMessageClick(View view) {
        if (XVUtils.isFastClick() || profileBean == null) return;
        AppUtils.toChat(mContext, profileBean);
    }

    @XClick(ids = "ivBack")
    public void onBackClick(View view) {
        finish();
    }

    public void onMoreClick(View view) {}

    @Subscribe
    public void onEventBlockChanged(BlockChangedEvent event) {
        // Ignores events for other users or events that arrive before the profile loads; otherwise
        // the flag and the notice follow the event.
        if (profileBean == null || event.getUserID() != profileBean.getId()) return;
        profileBean.setBlockedByMe(event.isBlocked() ? 1 : 0);
        tvBlockedTips.setVisibility(event.isBlocked() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beginBlockUser() {
        // Shown when a block starts and dismissed on either success or failure.
        progressDialog.show();
    }

    @Override
    public void blockUserSuccessful() {
        progressDialog.dismiss();
    }

    @Override
    public void blockUserFailed() {
        progressDialog.dismiss();
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super so the dialog is not left attached to a destroyed window.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }
}
