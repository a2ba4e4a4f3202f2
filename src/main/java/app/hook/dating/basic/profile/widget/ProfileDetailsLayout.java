/*
 * A profile details card that inflates its own layout and fills it from a ProfileBean. It shows
 * the name, age, gender, region, a premium badge, the about-me text, three groups of optional
 * attribute rows, the seeking preferences and a moments button. fillField must run before clicks
 * do anything, because onClick reads the bean it stores. setPhotoVerifyStatus updates the verified
 * badge on its own, separately from fillField.
 */
package app.hook.dating.basic.profile.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.hook.dating.R;

import x.dating.api.model.ProfileBean;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.RInject;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;

public class ProfileDetailsLayout extends FrameLayout {

    private Context mContext;

    @XView
    private View ivMore;
    @XView
    private TextView tvAboutMe;

    @XView
    private TextView tvUsername;
    @XView
    private TextView tvGold;
    @XView
    private TextView tvVerified;

    @XView
    private TextView tvGender;
    @XView
    private TextView tvAge;
    @XView
    private TextView tvRegion;

    @XView
    private TextView tvBasic;
    @XView
    private ViewGroup lytHeight;
    @XView
    private TextView tvHeight;

    @XView
    private ViewGroup lytBodyType;
    @XView
    private TextView tvBodyType;

    @XView
    private ViewGroup lnlRelationshipStatus;
    @XView
    private TextView tvRelationshipStatus;

    @XView
    private ViewGroup lytEthnicity;
    @XView
    private TextView tvEthnicity;

    @XView
    private ViewGroup lytReligion;
    @XView
    private TextView tvReligion;

    @XView
    private TextView tvBackground;
    @XView
    private ViewGroup lytIncome;
    @XView
    private TextView tvIncome;

    @XView
    private ViewGroup lytEducation;
    @XView
    private TextView tvEducation;

    @XView
    private TextView tvLifeStyle;
    @XView
    private ViewGroup lytSmoking;
    @XView
    private TextView tvSmoking;

    @XView
    private ViewGroup lytDrinking;
    @XView
    private TextView tvDrinking;

    @XView
    private TextView tvSeeking;
    @XView
    private TextView tvAgeRange;

    @XView
    private TextView btnMoments;

    /**
     * Turns stored codes such as gender, height or income into display text through its per-field
     * getData lookups.
     */
    private XPickerM selectorManager = XPickerM.getInstance();
    /**
     * The four badge icons are loaded once in the constructor and reused on every fillField or
     * setPhotoVerifyStatus call.
     */
    private Drawable drawableGold;
    private Drawable drawableStand;
    private Drawable drawableVerified;
    private Drawable drawableNotVerified;

    /**
     * The last bean given to fillField; it stays null until then, and onClick ignores clicks while
     * it is null.
     */
    private ProfileBean mProfileBean;

    public ProfileDetailsLayout(Context context) {
        this(context, null);
    }

    public ProfileDetailsLayout(Context context, AttributeSet attrs) {
        // Both shorter constructors end here, with -1 as the default style attribute.
        this(context, attrs, -1);
    }

    public ProfileDetailsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        RInject.getInstance().inject(this);
        // Fills the parent's width and takes only the height its content needs.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(mContext).inflate(R.layout._hk_lyt_profile_details, this);

        drawableGold = XVUtils.getDrawable(R.drawable._hk_ic_gold_big);
        // setCompoundDrawables draws with the drawable's own bounds, so each icon is sized to its
        // minimum width and height here; an icon with empty bounds would not show.
        drawableGold.setBounds(0, 0, drawableGold.getMinimumWidth(), drawableGold.getMinimumHeight());
        drawableStand = XVUtils.getDrawable(R.drawable._hk_ic_gold_big_disable);
        drawableStand.setBounds(0, 0, drawableStand.getMinimumWidth(), drawableStand.getMinimumHeight());

        drawableVerified = XVUtils.getDrawable(R.drawable._hk_ic_profile_verified_big);
        drawableVerified.setBounds(0, 0, drawableVerified.getMinimumWidth(), drawableVerified.getMinimumHeight());
        drawableNotVerified = XVUtils.getDrawable(R.drawable._hk_ic_profile_verified_big_disable);
        drawableNotVerified.setBounds(0, 0, drawableNotVerified.getMinimumWidth(), drawableNotVerified.getMinimumHeight());

        // Runs after the layout has been inflated into this view, so the views it works on already
        // exist.
        XInject.getInstance().inject(this, this);
    }

    /**
     * Can be called again with a new bean, because every row is explicitly set visible or gone
     * each time, so nothing from an earlier profile is left showing.
     */
    public void fillField(ProfileBean bean) {
        // A null bean is ignored and keeps the previous content and stored bean.
        if (null == bean) return;
        mProfileBean = bean;
        tvUsername.setText(bean.getName());
        tvAge.setText(AppUtils.makeAge(bean, true));
        tvGender.setText(selectorManager.getGender().getData(bean.getGender()));
        tvRegion.setText(AppUtils.makeSimpleRegion(bean));

        //黄金会员标签状态及value
        tvGold.setCompoundDrawables(null, AppUtils.isGold(bean.getGold()) ? drawableGold : drawableStand, null, null);
        // One isGold result drives the icon, the colour and the label together, so the badge is
        // either fully premium or fully not premium.
        tvGold.setTextColor(XVUtils.getColor(AppUtils.isGold(bean.getGold()) ? R.color.color_gold : R.color.color_disable));
        tvGold.setText(AppUtils.isGold(bean.getGold()) ? R.string.label_premium : R.string.label_not_premium);

        if (!TextUtils.isEmpty(bean.getIntroduce())) {
            tvAboutMe.setVisibility(View.VISIBLE);
            tvAboutMe.setText(bean.getIntroduce());
        } else {
            tvAboutMe.setVisibility(View.GONE);
        }

        // One flag is reused for three groups; each group's header shows only if at least one of
        // its rows was shown.
        boolean hasBasicData = false;
        // A height of "0" counts as unset, just like an empty string, and hides the row.
        if (!TextUtils.isEmpty(bean.getHeight()) && !"0".equals(bean.getHeight())) {
            lytHeight.setVisibility(View.VISIBLE);
            tvHeight.setText(selectorManager.getHeight().getData(bean.getHeight()));
            hasBasicData = true;
        } else lytHeight.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getBodyType())) {
            lytBodyType.setVisibility(View.VISIBLE);
            tvBodyType.setText(selectorManager.getBodyType().getData(bean.getBodyType()));
            hasBasicData = true;
        } else lytBodyType.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getRelationship())) {
            lnlRelationshipStatus.setVisibility(View.VISIBLE);
            tvRelationshipStatus.setText(selectorManager.getRelationshipStatus().getData(bean.getRelationship()));
            hasBasicData = true;
        } else lnlRelationshipStatus.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getEthnicity())) {
            lytEthnicity.setVisibility(View.VISIBLE);
            tvEthnicity.setText(selectorManager.getEthnicity().getData(bean.getEthnicity()));
            hasBasicData = true;
        } else lytEthnicity.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getReligion())) {
            lytReligion.setVisibility(View.VISIBLE);
            tvReligion.setText(selectorManager.getReligion().getData(bean.getReligion()));
            hasBasicData = true;
        } else lytReligion.setVisibility(View.GONE);

        // Basic covers height, body type, relationship, ethnicity and religion.
        tvBasic.setVisibility(hasBasicData ? View.VISIBLE : View.GONE);

        // Reset before the background group so its header does not inherit the basic group's
        // result; for example, a profile with only income set shows the background header but
        // hides the basic and lifestyle headers.
        hasBasicData = false;
        if (!TextUtils.isEmpty(bean.getIncome())) {
            lytIncome.setVisibility(View.VISIBLE);
            tvIncome.setText(selectorManager.getIncome().getData(bean.getIncome()));
            hasBasicData = true;
        } else lytIncome.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getEducation())) {
            lytEducation.setVisibility(View.VISIBLE);
            tvEducation.setText(selectorManager.getEducation().getData(bean.getEducation()));
            hasBasicData = true;
        } else lytEducation.setVisibility(View.GONE);
        tvBackground.setVisibility(hasBasicData ? View.VISIBLE : View.GONE);

        hasBasicData = false;
        if (!TextUtils.isEmpty(bean.getSmoking())) {
            lytSmoking.setVisibility(View.VISIBLE);
            tvSmoking.setText(selectorManager.getSmoking().getData(bean.getSmoking()));
            hasBasicData = true;
        } else lytSmoking.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getDrinking())) {
            lytDrinking.setVisibility(View.VISIBLE);
            tvDrinking.setText(selectorManager.getDrinking().getData(bean.getDrinking()));
            hasBasicData = true;
        } else lytDrinking.setVisibility(View.GONE);
        tvLifeStyle.setVisibility(hasBasicData ? View.VISIBLE : View.GONE);

        // An empty filter gender falls back to the selector's totalKey instead of showing nothing.
        String matchGender = TextUtils.isEmpty(bean.getFilterGender()) ? selectorManager.getMatchGender().totalKey : bean.getFilterGender();
        String matchGenderText = selectorManager.getMatchGender().getData(matchGender, 1);
        tvSeeking.setText(matchGenderText);

        // Each bound falls back to its integer resource on its own, so a stored min of "25" with
        // an empty max shows "25-" followed by the default max.
        String minAge = TextUtils.isEmpty(bean.getFilterMinAge()) ? XVUtils.getInteger(R.integer.app_default_min_age) + "" : bean.getFilterMinAge();
        String maxAge = TextUtils.isEmpty(bean.getFilterMaxAge()) ? XVUtils.getInteger(R.integer.app_default_max_age) + "" : bean.getFilterMaxAge();
        tvAgeRange.setText(minAge + "-" + maxAge);

        CUserBean currUserBean = XApp.getInstance().getCachedUser();
        // IDs are compared with the cached signed-in user to choose the label for one's own posts
        // or for another person's posts, which includes their name.
        if (bean.getId() == currUserBean.getId()) {
            btnMoments.setText(R.string.label_my_post_moments);
        } else {
            btnMoments.setText(XVUtils.getString(R.string.label_view_post_moments, bean.getName()));
        }
    }

    public void setPhotoVerifyStatus(int photoStatus, boolean isMyProfile) {
        // Only a status of exactly 1 counts as verified; any other value shows the not-verified
        // icon, colour and text.
        tvVerified.setCompoundDrawables(null, photoStatus == 1 ? drawableVerified : drawableNotVerified, null, null);
        tvVerified.setTextColor(XVUtils.getColor(photoStatus == 1 ? R.color.color_verified : R.color.color_disable));
        tvVerified.setText(photoStatus == 1 ? R.string.label_verified : R.string.label_not_verified);
    }

    @XClick(ids = "btnMoments")
    public void onClick(View view) {
        // Rapid repeated taps are dropped so that the posts screen is not opened twice.
        if (XVUtils.isFastClick()) return;
        if (null == mProfileBean) return;
        int id = view.getId();
        if (id == R.id.btnMoments) {
            //查看帖子
            CUserBean bean = XApp.getInstance().getCachedUser();
            // The title follows the same rule as the button label: own posts, or another user's
            // posts named after them.
            String title = mProfileBean.getId() == bean.getId() ? XVUtils.getString(R.string.title_my_post_moments) : XVUtils.getString(R.string.label_moments_user_posts_title, mProfileBean.getName());

            Bundle bundle = new Bundle();
            // The target user's ID and the page title are passed under these keys to the screen
            // opened by the "UserPostsActivity" route.
            bundle.putLong("extra_target_id", mProfileBean.getId());
            bundle.putString("extra_page_title", title);
            RouteX.getInstance().make(mContext)
                    .build("UserPostsActivity")
                    .with(bundle)
                    .navigation();
        }
    }
}
