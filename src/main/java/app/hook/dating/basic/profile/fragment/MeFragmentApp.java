/*
 * Drives the user's own profile screen. It first fills the name, age, gender, region, avatar and
 * membership tips from the cached user, then refreshes them from the profile-details and notice
 * requests. Notice results set badge counts on the viewed-me and likes-me labels and the photo
 * verification marks. They are also posted on the event bus, so other subscribers, this fragment
 * included, receive them. Click handlers open named screens or the upload and boost dialogs, each
 * behind a fast-click guard. The fragment registers on the bus when its view is created, and on
 * detach or destroy it unregisters and cancels any pending verify-eligibility call.
 */
package app.hook.dating.basic.profile.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.hook.dating.R;
import app.hook.dating.search.dialog.BoostDialog;

import com.facebook.drawee.view.SimpleDraweeView;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;
import com.isseiaoki.simplecropview.CropImageView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.NoticeBean;
import x.dating.api.model.UserBean;
import x.dating.api.response.CanVerifyRes;
import x.dating.api.response.GetNoticeRes;
import x.dating.api.response.GetProfileRes;
import x.dating.api.response.XResp;
import x.dating.lib.app.ExitApplication;
import x.dating.lib.app.XApp;
import x.dating.lib.app.XFragment;
import x.dating.lib.dialog.UploadPhotoDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.BoostPayEvent;
import x.dating.lib.rxbus.event.NoticeUpdateEvent;
import x.dating.lib.rxbus.event.PhotoUploadSuccessEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.rxbus.event.UserUpgradeEvent;
import x.dating.lib.rxbus.event.VerifyStatusChangedEvent;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.PhotoLoaderUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "frag_me")
public class MeFragmentApp extends XFragment {

    @XView
    protected SimpleDraweeView ivAvatar;
    @XView
    private TextView tvViewedMe;
    @XView
    private TextView tvLikesMe;
    @XView
    private View vVerified;
    @XView
    private TextView vPending;
    @XView
    private TextView tvUsername;
    @XView
    private TextView tvRegion;
    @XView
    private TextView tvDetails;
    @XView
    private TextView tvCnt;
    @XView
    private View ivGold;
    @XView
    private ImageView ivTips;
    @XView
    private TextView tvTitle;
    @XView
    private TextView tvSubtitle;

    /**
     * Held so onDetach and onDestroy can cancel the request if the fragment goes away first; each
     * canVerify call overwrites it, so only the latest request can be cancelled.
     */
    private Call<CanVerifyRes> canVerifyCall;

    /**
     * Latest notice received, from a request or a bus event; it stays null until the first
     * arrives, and onClick then lets the verify request go ahead.
     */
    protected NoticeBean noticeBean;
    /**
     * Refilled by makeNoticeRelated on every checkUpdateNotice call, so a subclass overriding that
     * method changes which screens are matched.
     */
    protected List<String> noticeRelatedPages = new ArrayList<>();

    public MeFragmentApp() {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Cached values are shown at once while the requests run; with no cached user the profile
        // request below returns early too, so these fields keep their layout contents.
        CUserBean cacheUser = XApp.getInstance().getCachedUser();
        if (cacheUser != null) {
            setAvatar(cacheUser.getGender(), cacheUser.getMainPhoto());
            setBasicInfo(cacheUser);
        }
        httpGetProfilesDetails();
        httpGetNotice();
        // The check stops a second onViewCreated on the same instance from registering it twice,
        // since unregistering only happens on detach or destroy.
        if (!XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().register(this);
    }

    private void setBasicInfo(UserBean user) {
        tvUsername.setText(user.getName());
        // Builds text from the age made by AppUtils, a comma and space, then the gender label
        // looked up in the picker's gender data by the user's gender value.
        tvDetails.setText(AppUtils.makeAge(user, true) + ", " + XPickerM.getInstance().getGender().getData(user.getGender()));
        tvRegion.setText(AppUtils.makeSimpleRegion(user));
    }

    protected void httpGetProfilesDetails() {
        CUserBean user = XApp.getInstance().getCachedUser();
        if (user == null) return;
        XClient.getProfilesDetails(user.getId()).enqueue(new XCallBack<GetProfileRes>() {
            @Override
            public void onSuccess(Call<GetProfileRes> call, GetProfileRes res) {
                // A null response or payload leaves the cached values on screen unchanged.
                if (res == null || res.getRes() == null) return;
                // The cache is updated before the views, so later cache reads in onResume and the
                // profile event handler see the fresh profile.
                AppUtils.updateProfileCache(res.getRes());
                setBasicInfo(res.getRes());
                displayGoldStyle(res.getRes().getGold());
                setAvatar(res.getRes().getGender(), res.getRes().getMainPhoto());
                int boost = res.getRes().getBoostCnt();
                if (boost > 0) {
                    tvCnt.setVisibility(View.VISIBLE);
                    // The plural form follows the real count while the shown number is capped:
                    // boost 150 picks the form for 150 but displays "99+", and boost 1 picks the
                    // singular form with "1".
                    String strCnt = XVUtils.getQuantityString(R.plurals.label_boost_cnt, boost, boost > 99 ? "99+" : "" + boost);
                    tvCnt.setText(strCnt);
                } else tvCnt.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        updateProfileInfo();
    }

    @Override
    protected void onHiddenChanged() {
        // Each time the fragment becomes visible the notice is requested again, refreshing badges
        // and verify status.
        if (isVisible) httpGetNotice();
    }

    protected void updateProfileInfo() {

        CUserBean user = XApp.getInstance().getCachedUser();
        if (user != null) {
            displayGoldStyle(user.getGold());
            setAvatar(user.getGender(), user.getMainPhoto());
        }
        // The notice is requested again only when checkUpdateNotice found and finished at least
        // one notice-related screen.
        if (checkUpdateNotice()) httpGetNotice();
    }

    private void displayGoldStyle(int gold) {
        // Gold members get the privileges icon and texts; everyone else gets the upgrade prompt.
        if (AppUtils.isGold(gold)) {
            ivTips.setImageResource(R.drawable._hk_ic_membership_tips);
            tvTitle.setText(R.string.label_privileges_title);
            tvSubtitle.setText(R.string.label_privileges_subtitle);
        } else {
            ivTips.setImageResource(R.drawable._hk_ic_upgrade_tips);
            tvTitle.setText(R.string.label_sub_title);
            tvSubtitle.setText(R.string.label_sub_subtitle);
        }

    }

    protected void setAvatar(String gender, String url) {
        // The gender-based placeholder is set before the load starts, so it shows while the image
        // is fetched.
        PhotoLoaderUtils.setPlaceholder(ivAvatar, gender);
        // 88 dp converted to pixels, for example 264 px at density 3, used as both requested width
        // and height.
        int dimen = (int) XVUtils.dip2px(88);
        PhotoLoaderUtils.setAvatar(ivAvatar, url, dimen, dimen, null, null);
    }

    /**
     * Finishes every activity in ExitApplication.activityStack whose simple class name is in
     * noticeRelatedPages, removes it from the stack, and returns true if at least one matched.
     */
    protected boolean checkUpdateNotice() {
        makeNoticeRelated();
        // Matches are collected first and removed in a second loop, so activityStack is not
        // changed while the first loop iterates over it.
        List<Activity> related = new ArrayList<>();
        boolean contain = false;
        for (Activity activity : ExitApplication.activityStack) {
            String className = activity.getClass().getSimpleName();
            if (noticeRelatedPages.contains(className)) {
                contain = true;
                related.add(activity);
            }
        }
        if (!related.isEmpty()) {
            for (Activity activity : related) {
                if (activity != null) {
                    ExitApplication.activityStack.remove(activity);
                    activity.finish();
                }
            }
        }
        return contain;
    }

    protected void makeNoticeRelated() {
        // Cleared first so repeated calls don't pile up duplicate names.
        noticeRelatedPages.clear();
        noticeRelatedPages.add("VisitorsActivity");
        noticeRelatedPages.add("VerifyActivity");
        noticeRelatedPages.add("PrivatePhotoAccessActivity");
        noticeRelatedPages.add("LikesActivity");
    }

    protected void httpGetNotice() {
        XClient.getNotice().enqueue(new XCallBack<GetNoticeRes>() {
            @Override
            public void onSuccess(Call<GetNoticeRes> call, GetNoticeRes res) {
                if (res == null || res.getRes() == null) return;
                // The views are updated directly before posting; since this fragment also
                // subscribes to NoticeUpdateEvent, onNoticeUpdateEvent may run onNoticeGot again
                // with the same bean.
                onNoticeGot(res.getRes());
                XEventBus.getInstance().post(new NoticeUpdateEvent(res.getRes()));
            }
        });
    }

    protected void onNoticeGot(NoticeBean noticeBean) {
        this.noticeBean = noticeBean;
        XVUtils.makeBadgeView(mContext, tvViewedMe, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -12, this.noticeBean.getNewVisitors());
        int newLikes = this.noticeBean.getNewLikes();
        int newMatches = this.noticeBean.getNewMatches();
        // The likes badge counts likes and matches together: 3 new likes and 2 new matches show 5.
        XVUtils.makeBadgeView(mContext, tvLikesMe, Gravity.TOP | Gravity.CENTER_HORIZONTAL, -12, newLikes + newMatches);
        setPhotoVerifyStatus(this.noticeBean.getPhotoVerifyStatus());
    }

    /**
     * 处理用户照片的审核状态，待认证，见认证标志
     *
     * @param status 状态
     */
    protected void setPhotoVerifyStatus(int status) {
        // Status 12 shows the pending text without the verified mark, status 1 shows the verified
        // text plus the mark, and any other value hides both.
        if (status == 12) {
            vPending.setVisibility(View.VISIBLE);
            vPending.setText(R.string.label_pending);
            vVerified.setVisibility(View.GONE);
        } else if (status == 1) {
            vPending.setVisibility(View.VISIBLE);
            vPending.setText(R.string.label_verified);
            vVerified.setVisibility(View.VISIBLE);
        } else {
            vPending.setVisibility(View.GONE);
            vVerified.setVisibility(View.GONE);
        }
    }

    @XClick(ids = {"btnSettings"})
    public void onSettingsClick(View v) {
        // Rapid repeated taps return early, so a double tap doesn't open the settings screen
        // twice.
        if (XVUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnSettings) {
            RouteX.getInstance().make(mContext).build("SettingsActivity").navigation();
        }
    }

    @XClick(ids = {"ivChange", "ivAvatar", "vMask"})
    public void onButtonClick(View v) {
        if (XVUtils.isFastClick()) return;
        Bundle bundle = new Bundle();
        // Upload type 1 is the same value onPhotoUploaded checks; uploads reported with any other
        // type don't touch the avatar.
        bundle.putInt("upload_type", 1);
        bundle.putSerializable("arg_crop_mode", CropImageView.CropMode.SQUARE);
        UploadPhotoDialog.newInstance(bundle).show(getFragmentManager(), "UploadPhotoDialog");
    }

    @Override
    @XClick(ids = {
            "btnSubscribe", "btnEditProfiles", "btnPhotoAlbums", "btnVerifyPhoto", "btnMoments", "tvViewedMe", "tvLikesMe", "btnBoost"
    })
    public void onClick(View v) {
        if (XVUtils.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.btnSubscribe) {
            CUserBean user = XApp.getInstance().getCachedUser();
            // The billing screen opens only for a cached non-gold user; a gold or missing user
            // makes the tap do nothing.
            if (user == null || AppUtils.isGold(user.getGold())) return;
            RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
        } else if (id == R.id.btnEditProfiles) {
            RouteX.getInstance().make(mContext).build("EditProfilesActivity").navigation();
        } else if (id == R.id.btnPhotoAlbums) {
            RouteX.getInstance().make(mContext).build("AlbumsActivity").navigation();
        } else if (id == R.id.btnVerifyPhoto) {
            // No eligibility request is sent when the last notice shows status 12 or 1, the same
            // values that show the pending or verified label.
            if (noticeBean != null && (noticeBean.getPhotoVerifyStatus() == 12 || noticeBean.getPhotoVerifyStatus() == 1)) return;
            canVerify();
        } else if (id == R.id.btnMoments) {
            CUserBean user = XApp.getInstance().getCachedUser();
            if (user == null) return;
            Bundle bundle = new Bundle();
            // The own user id is passed as the target, so the posts screen lists this user's posts
            // under the moments title.
            bundle.putLong("extra_target_id", user.getId());
            bundle.putString("extra_page_title", XVUtils.getString(R.string.label_moments_posts_title));
            RouteX.getInstance().make(mContext).build("UserPostsActivity").with(bundle).navigation();
        } else if (id == R.id.tvViewedMe) {
            RouteX.getInstance().make(mContext).build("VisitorsActivity").navigation();
        } else if (id == R.id.tvLikesMe) {
            RouteX.getInstance().make(mContext).build("LikesActivity").navigation();
        } else if (id == R.id.btnBoost) {
            new BoostDialog().show(getFragmentManager(), "BoostDialog");
        }
    }

    private void canVerify() {
        canVerifyCall = XClient.canVerify();
        canVerifyCall.enqueue(new XCallBack<CanVerifyRes>() {
            @Override
            public void onSuccess(Call<CanVerifyRes> call, CanVerifyRes res) {
                // A positive result opens the verification screen; zero or a negative value shows
                // the cannot-verify toast instead.
                if (res.getRes() > 0) {
                    RouteX.getInstance().make(mContext).build("VerifyActivity").navigation();
                } else {
                    XToast.textToast(R.string.tips_can_not_verify);
                }
            }

            @Override
            public void onError(XResp xResp) {
                // The error toast appears only when the server sent a non-empty message; otherwise
                // the failure is silent.
                if (xResp != null && !TextUtils.isEmpty(xResp.getMessage())) XToast.textToast(xResp.getMessage());
            }
        });
    }

    @Subscribe
    public void onPhotoUploaded(PhotoUploadSuccessEvent photo) {
        // Only avatar uploads (type 1) with at least one picture are handled, and only the first
        // picture is used.
        if (photo == null || photo.pictures == null || photo.pictures.isEmpty() || photo.uploadType != 1)
            return;
        String path = photo.pictures.get(0).getImageUrl();
        ivAvatar.setImageURI(path);
        // The new path goes into the user cache as well as the view, so the values read from the
        // cache carry the new photo.
        XApp.getInstance().cacheUser("_hk_main_photo", path);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onUpgrade(UserUpgradeEvent event) {
        if (event != null) {
            displayGoldStyle(event.gold);
        }
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onVerifyStatusChangedEvent(VerifyStatusChangedEvent event) {
        if (event == null) return;
        // The stored notice is updated too, so the verify-button guard in onClick sees the new
        // status without a new request.
        if (noticeBean != null) noticeBean.setPhotoVerifyStatus(event.status);
        setPhotoVerifyStatus(event.status);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onNoticeUpdateEvent(NoticeUpdateEvent event) {
        if (event == null || event.getNoticeBean() == null) return;
        onNoticeGot(event.getNoticeBean());
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onProfilesUpdateEvent(ProfilesUpdateEvent event) {
        // The avatar is redrawn from the cached user rather than from the event, and nothing
        // changes when no user is cached.
        CUserBean user = XApp.getInstance().getCachedUser();
        if (user == null) return;
        setAvatar(user.getGender(), user.getMainPhoto());
    }

    @Subscribe
    public void onBoostPayEvent(BoostPayEvent event) {
        // Requests the profile again so the boost-count label shows the latest value from the
        // server.
        httpGetProfilesDetails();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // onDetach and onDestroy both cancel and unregister; the null and isRegistered checks make
        // whichever runs second do nothing.
        if (canVerifyCall != null) canVerifyCall.cancel();
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (canVerifyCall != null) canVerifyCall.cancel();
        if (XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }

}
