/*
 * Shows the signed-in user's profile as editable rows and saves each change to the server one
 * field at a time. initUI registers on the event bus and starts httpGetProfilesDetails. When that
 * succeeds, the result goes into the profile cache and initPage fills the rows. Each row opens a
 * dialog or the region screen, and its callback updates mProfileBean and the row text at once. It
 * then passes only the changed keys to httpUpdateProfiles, whose success copies them into the
 * cached user, calls onUpdateSuccessful and posts ProfilesUpdateEvent. onDestroy undoes the bus
 * registration.
 */
package x.dating.basic.profiles;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.model.ProfileBean;
import x.dating.api.response.GetProfileRes;
import x.dating.api.response.XResp;
import x.dating.basic.R;
import x.dating.basic.dialog.DatePickerDialog;
import x.dating.basic.profiles.dialog.AgeRangeDialog;
import x.dating.basic.profiles.dialog.FieldPickDialog;
import x.dating.basic.profiles.dialog.HeightPickDialog;
import x.dating.basic.utils.BasicUtils;
import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.model.LocationBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.ScreenUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.XLoading;

/**
 * 编辑 我的资料
 */
@XLyt(lyt = "atty_edit_profile")
public class EditProfilesActivity extends XActivity implements FieldPickDialog.OnFieldPickedListener
, HeightPickDialog.OnPickedListener
, DatePickerDialog.OnDatePickedListener {

    /**
     * Switches the screen between the loading, content and network-error states while the profile
     * request runs.
     */
    @XView
    private XLoading mDataLoadLayout;

    /**
     * Value rows filled by initPage and rewritten in place by the pick callbacks; tvMinAge and
     * tvMaxAge always change together in pickSeeking.
     */
    @XView protected TextView tvGender;
    @XView protected TextView tvBirthday;
    @XView protected TextView tvRegion;
    @XView protected TextView tvSeeking;
    @XView protected TextView tvMinAge;
    @XView protected TextView tvMaxAge;
    @XView protected TextView tvIncome;
    @XView protected TextView tvHeight;
    @XView protected TextView tvEducation;
    @XView protected TextView tvBodyType;
    @XView protected TextView tvRelationshipStatus;
    @XView protected TextView tvEthnicity;
    @XView protected TextView tvReligion;
    @XView protected TextView tvSmoking;
    @XView protected TextView tvDrinking;
    @XView protected TextView btnSave; //保存
    @XView protected EditText tvAboutMe;

    /**
     * Working copy of the profile, set in initPage after a successful load. Every pick handler
     * reads its current key from here and every callback writes the new key back, so it must be
     * loaded before any row is clicked.
     */
    protected ProfileBean mProfileBean;
    /**
     * Location handed to the region screen and replaced by the location that screen posts back;
     * first built from the profile in initRegion.
     */
    protected LocationBean mLocationBean;

    /**
     * Shared picker tables that turn stored keys into display text for each field; the same
     * getters serve both showing a value and opening its picker.
     */
    protected XPickerM xPickerM = XPickerM.getInstance();

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_edit_profiles);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Content is shown and then loading, so the loading view is what stays visible until the
        // request returns.
        mDataLoadLayout.showContent();
        mDataLoadLayout.showLoading();
        httpGetProfilesDetails();

        // The check keeps a repeated initUI from registering this activity on the bus twice.
        if(!XEventBus.getInstance().isRegistered(this)){
            XEventBus.getInstance().register(this);
        }

    }

    protected void httpGetProfilesDetails(){
        // Asks for the profile of the user held in the app cache; the callback runs the rest of
        // the page setup.
        XClient.getProfilesDetails(XApp.getInstance().getCachedUser().getId(), "")
                .enqueue(new XCallBack<GetProfileRes>() {
                    @Override
                    public void onSuccess(Call<GetProfileRes> call, GetProfileRes resp) {
                        mDataLoadLayout.showContent();
                        // A null response or null result leaves the rows at their layout defaults
                        // but still shows the content view, because showContent already ran.
                        if(resp != null && resp.getRes() != null) {
                            // The cache is updated before the rows are built, so other screens see
                            // the same data this page shows.
                            AppUtils.updateProfileCache(resp.getRes());
                            initPage(resp.getRes());
                        }
                    }

                    @Override
                    public void onError(XResp resp, Call<GetProfileRes> retryCall) {
                        // On failure the error view gets a retry handler; a tap cancels the old
                        // call and reruns this method, so retries can repeat until one succeeds.
                        mDataLoadLayout.showNetworkError(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Taps that come too fast after the previous one are ignored, so a
                                // burst of taps starts a single retry.
                                if(XVUtils.isFastClick()) return;
                                if(retryCall != null) retryCall.cancel();
                                mDataLoadLayout.showLoading();
                                httpGetProfilesDetails();
                            }
                        });
                    }
                });
    }

    /**
     * 1、初始化界面
     */
    protected void initPage(ProfileBean bean){
        // Stored before any row is filled because initAppPage and the pick handlers read the
        // field, not the parameter.
        mProfileBean = bean;

        //基本资料
        initAppPage(mProfileBean);
        //生日
        tvBirthday.setText(BasicUtils.getBirthdayFormat(mProfileBean.getBirthday()));
        //登录过的城市
        initRegion(bean);
        //Looking for ：查找对象的性别
        if(!TextUtils.isEmpty(mProfileBean.getFilterGender())){
            // Looking-for text uses getData with the extra argument 1, the same form onFieldPicked
            // uses for this field.
            tvSeeking.setText(xPickerM.getMatchGender().getData(mProfileBean.getFilterGender(), 1));
        }
        //Annual Income
        if(!TextUtils.isEmpty(mProfileBean.getIncome())){
            // Each optional field keeps its layout text when its key is empty; otherwise its
            // picker turns the key into display text.
            tvIncome.setText(xPickerM.getIncome().getData(mProfileBean.getIncome()));
        }
        //Education
        if(!TextUtils.isEmpty(mProfileBean.getEducation())){
            tvEducation.setText(xPickerM.getEducation().getData(mProfileBean.getEducation()));
        }

        //Body Type
        if(!TextUtils.isEmpty(mProfileBean.getBodyType())){
            tvBodyType.setText(xPickerM.getBodyType().getData(mProfileBean.getBodyType()));
        }

        //Relationship Status
        if(!TextUtils.isEmpty(mProfileBean.getRelationship())){
            tvRelationshipStatus.setText(xPickerM.getRelationshipStatus().getData(mProfileBean.getRelationship()));
        }
        //Ethnicity
        if(!TextUtils.isEmpty(mProfileBean.getEthnicity())){
            tvEthnicity.setText(xPickerM.getEthnicity().getData(mProfileBean.getEthnicity()));
        }
        //Religion
        if(!TextUtils.isEmpty(mProfileBean.getReligion())){
            tvReligion.setText(xPickerM.getReligion().getData(mProfileBean.getReligion()));
        }
        //Smoking
        if(!TextUtils.isEmpty(mProfileBean.getSmoking())){
            tvSmoking.setText(xPickerM.getSmoking().getData(mProfileBean.getSmoking()));
        }
        //Drinking
        if(!TextUtils.isEmpty(mProfileBean.getDrinking())){
            tvDrinking.setText(xPickerM.getDrinking().getData(mProfileBean.getDrinking()));
        }

        //About me
        initAboutMe(mProfileBean);

    }

    /**
     * 1、基本信息，性别、年龄范围、身高
     */
    protected void initAppPage(ProfileBean bean){
        //性别
        tvGender.setText(xPickerM.getGender().getData(mProfileBean.getGender()));
        // An empty stored minimum falls back to the app_default_min_age integer resource, shown as
        // text; the maximum below works the same way. The defaults are only displayed, not written
        // into mProfileBean.
        String minAge = TextUtils.isEmpty(bean.getFilterMinAge()) ?
                "" + XVUtils.getInteger(R.integer.app_default_min_age) :
                bean.getFilterMinAge();
        tvMinAge.setText(minAge);
        String maxAge = TextUtils.isEmpty(bean.getFilterMaxAge()) ?
                "" + XVUtils.getInteger(R.integer.app_default_max_age) :
                bean.getFilterMaxAge();
        tvMaxAge.setText(maxAge);
        //身高的值为空或 0 时不显示
        if(!TextUtils.isEmpty(mProfileBean.getHeight()) && !"0".equals(mProfileBean.getHeight())){
            // Height is stored as an inch key, and an empty value or "0" leaves the row blank.
            // Otherwise the inch text and its centimetre conversion show together as "in ( cm )".
            String in = xPickerM.getHeight().getData(mProfileBean.getHeight());
            String cm = AppUtils.in2cm(in);
            tvHeight.setText(in + " ( " + cm + " )");
        }
    }

    /**
     * 最近登录过的地区
     */
    protected void initRegion(ProfileBean mProfileBean){
        // A fresh LocationBean is built on each call and filled only with the parts the profile
        // has, so a profile without a city name leaves the city fields unset.
        mLocationBean = new LocationBean();
        // 城市存在的情况下
        if(!TextUtils.isEmpty(mProfileBean.getCityName())){
            mLocationBean.setCityName(mProfileBean.getCityName());
            // The city geo id must be a numeric string here, since Long.parseLong throws on
            // anything else.
            mLocationBean.setCityId(Long.parseLong(mProfileBean.getCityGeoNameId()));
        }
        //州/省存在的情况下
        if(!TextUtils.isEmpty(mProfileBean.getStateName())){
            // The state geo id goes into the region code; onGotAddress later tests the region code
            // to decide whether a state is part of the address.
            mLocationBean.setRegionCode(mProfileBean.getStateGeoNameId());
            mLocationBean.setStateName(mProfileBean.getStateName());
        }
        // 国家存在的情况下
        if(!TextUtils.isEmpty(mProfileBean.getCountryName())){
            mLocationBean.setCountryCode(mProfileBean.getCountryGeoNameId());
            mLocationBean.setCountryName(mProfileBean.getCountryName());
        }

        // The row text comes from the profile itself through BasicUtils.makeRegion, not from
        // mLocationBean.
        tvRegion.setText(BasicUtils.makeRegion(mProfileBean));
    }

    /**
     * About me
     * @param bean
     */
    protected void initAboutMe(ProfileBean bean){
        if(!TextUtils.isEmpty(bean.getIntroduce())) tvAboutMe.setText(bean.getIntroduce());
        // The watcher is added after the initial setText, so loading the stored introduction does
        // not reveal Save. Each call adds another watcher.
        tvAboutMe.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Save shows while the text is non-empty and becomes invisible when it is cleared,
                // so an empty introduction cannot be saved from here.
                btnSave.setVisibility (s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @XClick(ids = {"tvGender"
    , "tvBirthday"
    , "tvRegion"
    , "tvSeeking"
    , "tvAgeRange"
    , "tvIncome"
    , "tvHeight"
    , "tvEducation"
    , "tvBodyType"
    , "tvRelationshipStatus"
    , "tvEthnicity"
    , "tvReligion"
    , "tvSmoking"
    , "tvDrinking"})
    public void onClick(View view) {
        // Ignores rapid repeat taps so one burst opens a single dialog.
        if (XVUtils.isFastClick()) return;

        // Dispatches on view id. Each branch passes a title, a picker table and the current key
        // from mProfileBean, so the dialog opens on the stored value.
        int i = view.getId();
        if (i == R.id.tvGender) {//选择性别
            // Concatenating "" turns a null gender into the text "null" rather than passing null.
            pickField(R.string.label_gender, xPickerM.getGender(), mProfileBean.getGender() + "");

        } else if (i == R.id.tvBirthday) {//生日
            // The birthday dialog opens with no preset date; its result arrives in onDatePicked.
            DatePickerDialog datePickerDialog = DatePickerDialog.newInstance();
            datePickerDialog.setDatePickedListener(this);
            datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");

        } else if (i == R.id.tvRegion) {//最近登录过的城市
            pickRegion();

        } else if (i == R.id.tvSeeking) {//我正在寻找
            pickField(R.string.label_genders, xPickerM.getMatchGender(), mProfileBean.getFilterGender());

        } else if (i == R.id.tvAgeRange) {//年龄范围
            // The age range is handled by pickSeeking, which wires its own listener instead of the
            // shared callbacks.
            pickSeeking();

        } else if (i == R.id.tvIncome) {//年收入
            pickField(R.string.label_annual_income, xPickerM.getIncome(), mProfileBean.getIncome());

        } else if (i == R.id.tvHeight) {//身高
            pickHeight(mProfileBean.getHeight());

        } else if (i == R.id.tvEducation) {//教育
            pickField(R.string.label_education, xPickerM.getEducation(), mProfileBean.getEducation());

        } else if (i == R.id.lnlBodyType
                || i == R.id.tvBodyType) {//Body Type
            pickField(R.string.label_body_type, xPickerM.getBodyType(), mProfileBean.getBodyType());

        } else if (i == R.id.tvRelationshipStatus) {//感情状态
            pickField(R.string.label_relationship_status,
                    xPickerM.getRelationshipStatus(),
                    mProfileBean.getRelationship());

        } else if (i == R.id.tvEthnicity) {//种族
            pickField(R.string.label_ethnicity,
                    xPickerM.getEthnicity(),
                    mProfileBean.getEthnicity());

        } else if (i == R.id.tvReligion) {//信仰
            pickField(R.string.label_religion,
                    xPickerM.getReligion(),
                    mProfileBean.getReligion());
        } else if(i == R.id.lnlSmoking || i==R.id.tvSmoking){//抽烟
            pickField(R.string.label_smoking,
                    xPickerM.getSmoking(),
                    mProfileBean.getSmoking());
        } else if(i == R.id.lnlDrinking || i==R.id.tvDrinking){//喝酒
            pickField(R.string.label_drinking,
                    xPickerM.getDrinking(),
                    mProfileBean.getDrinking());

        }
    }

    /**
     * Field 属性值选择
     * @param strTitle
     * @param xPicker 属性选择
     * @param defKey 默认选中的key
     */
    protected void pickField(int strTitle,
                             XPicker xPicker,
                             String defKey){

        // Only the looking-for picker gets true for the dialog's isJustSaved flag; identity is
        // decided by comparing class simple names.
        boolean isJustSaved = xPicker.getClass().getSimpleName().equals(
                                        XPickerM.MustacheMatchGender.class.getSimpleName());
        // The picker's class simple name is the dialog key; onFieldPicked receives it back and
        // uses it to choose which profile field to change.
        FieldPickDialog pickDialog
                = FieldPickDialog.newInstance(XVUtils.getString(strTitle)
                , xPicker.getClass().getSimpleName()
                , defKey, isJustSaved);
        pickDialog.setListener(this);
        pickDialog.show(getSupportFragmentManager(), "FieldPickDialog");
    }

    /**
     * 地区选择
     */
    protected void pickRegion() {
        // Passes the current location to XRegionActivity. The chosen location returns as an
        // OnRegionPickedEvent on the bus, not as an activity result.
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_location_bean", this.mLocationBean);
        RouteX.getInstance().make(mContext)
                .build("XRegionActivity")
                .with(bundle)
                .navigation();
    }

    /**
     * 身高
     * @param defHeightContentInIn 身高英寸的值
     */
    protected void pickHeight(String defHeightContentInIn){
        // The dialog opens on the stored inch key; its result arrives in onPicked.
        HeightPickDialog heightDialog = HeightPickDialog.newInstance(defHeightContentInIn);
        heightDialog.setListener(this);
        heightDialog.show(getSupportFragmentManager(), "HeightPickDialog");
    }

    /**
     * 选择寻找对象的年龄范围
     */
    protected void pickSeeking(){
        // A new dialog and an anonymous listener are created on each call; the ages come back as
        // whatever Number the dialog supplies.
        AgeRangeDialog ageDialog = new AgeRangeDialog();
        ageDialog.setListener(new AgeRangeDialog.OnAgePickedListener() {
            @Override
            public void onAgePicked(Number minAge, Number maxAge) {
                // The bean and rows change before the request, so they show the new range even if
                // the update then fails.
                mProfileBean.setFilterMinAge(minAge + "");
                mProfileBean.setFilterMaxAge(maxAge + "");
                tvMinAge.setText(minAge + "");
                tvMaxAge.setText(maxAge + "");
                //更新后台
                Map<String, Object> params = new HashMap<>();
                // The Number objects are sent as they are; on success they reach the user cache as
                // strings through toString.
                params.put("_hk_filter_min_age", minAge);
                params.put("_hk_filter_max_age", maxAge);
                httpUpdateProfiles(params);
            }
        });
        ageDialog.show(getSupportFragmentManager(), "LookingForDialog");
    }

    /**
     * 1、DatePickerDialog pick date
     */
    @Override
    public void onDatePicked(String date, int ageYear) {
        // The birthday is stored raw and shown formatted; the ageYear argument is not used here.
        mProfileBean.setBirthday(date);
        tvBirthday.setText(BasicUtils.getBirthdayFormat(date));
        //更新后台
        Map<String, Object> params = new HashMap<>();
        params.put("_hk_birthday", date);
        httpUpdateProfiles(params);
    }

    /**
     * 所有属性值选择
     * @param key
     * @param value
     */
    @Override
    public void onFieldPicked(String key, String value) {
        // Each branch adds exactly one key to this map, so the update carries only the changed
        // field.
        Map<String, Object> params = new HashMap<>();
        // Keys are compared with picker class simple names, matching what pickField gave the
        // dialog. A key that matches no branch leaves the map empty, and the empty map is still
        // sent.
        if(key.equals(XPickerM.MustacheGender.class.getSimpleName())){//性别
            mProfileBean.setGender(value);
            tvGender.setText(xPickerM.getGender().getData(value));
            params.put("_hk_gender", value);

        } else if(key.equals(XPickerM.MustacheMatchGender.class.getSimpleName())){//我正在寻找
            mProfileBean.setFilterGender(value);
            tvSeeking.setText(xPickerM.getMatchGender().getData(value, 1));
            params.put("_hk_filter_gender", value);

        } else if(key.equals(XPickerM.MustacheIncome.class.getSimpleName())){//年收入
            mProfileBean.setIncome(value);
            tvIncome.setText(xPickerM.getIncome().getData(value));
            params.put("_hk_income", value);

        } else if(key.equals(XPickerM.MustacheEducation.class.getSimpleName())){//教育
            mProfileBean.setEducation(value);
            tvEducation.setText(xPickerM.getEducation().getData(value));
            params.put("_hk_education", value);

        } else if(key.equals(XPickerM.MustacheBodyType.class.getSimpleName())){//Body Type
            mProfileBean.setBodyType(value);
            tvBodyType.setText(xPickerM.getBodyType().getData(value));
            params.put("_hk_body_type", value);

        } else if(key.equals(XPickerM.MustacheRelationshipStatus.class.getSimpleName())){//Relationship Status
            mProfileBean.setRelationship(value);
            tvRelationshipStatus.setText(xPickerM.getRelationshipStatus().getData(value));
            params.put("_hk_relationship", value);

        } else if(key.equals(XPickerM.MustacheEthnicity.class.getSimpleName())){//ethnicity
            mProfileBean.setEthnicity(value);
            tvEthnicity.setText(xPickerM.getEthnicity().getData(value));
            params.put("_hk_ethnicity", value);

        } else if(key.equals(XPickerM.MustacheReligion.class.getSimpleName())){//religion
            mProfileBean.setReligion(value);
            tvReligion.setText(xPickerM.getReligion().getData(value));
            params.put("_hk_religion", value);

        } else if(key.equals(XPickerM.MustacheSmoking.class.getSimpleName())){//smoking
            mProfileBean.setSmoking(value);
            tvSmoking.setText(xPickerM.getSmoking().getData(value));
            params.put("_hk_smoking", value);

        } else if(key.equals(XPickerM.MustacheDrinking.class.getSimpleName())){//drinking
            mProfileBean.setDrinking(value);
            tvDrinking.setText(xPickerM.getDrinking().getData(value));
            params.put("_hk_drinking", value);
        }
        //提交服务器
        httpUpdateProfiles(params);
    }

    /**
     * 2、HeightPickDialog
     * @param heightContentInInches
     */
    @Override
    public void onPicked(String heightContentInInches) {
        // An empty height is ignored: nothing changes and nothing is sent.
        if(!TextUtils.isEmpty(heightContentInInches)){
            mProfileBean.setHeight(heightContentInInches);
            String in = xPickerM.getHeight().getData(heightContentInInches);
            String cm = AppUtils.in2cm(in);
            tvHeight.setText(in + " ( " + cm + " )");
            //更新后台
            Map<String, Object> params = new HashMap<>();
            params.put("_hk_height", heightContentInInches);
            httpUpdateProfiles(params);
        }
    }

    /**
     * 保存About me
     * @param view
     */
    @XClick(ids = {"btnSave"})
    public void onSaveClick(View view) {
        if (XVUtils.isFastClick()) return;

        Map<String, Object> params = new HashMap<>();
        // The Editable itself goes into the map; the toString in the success handler yields its
        // text for the cache.
        params.put("_hk_introduce", tvAboutMe.getText());
        httpUpdateProfiles(params);
    }

    /**
     * 更新
     * @param params
     */
    public void httpUpdateProfiles(final Map<String, Object> params){
        // Shared by every editor on the page; the map is kept final so the callback can copy the
        // same keys into the cache.
        XClient.updateProfiles(params)
                .enqueue(new XCallBack<XResp>() {
                    @Override
                    public void onSuccess(Call<XResp> call, XResp resp) {
                        //更新缓存
                        for (Map.Entry<String, Object> entry : params.entrySet()) {
                            // Each sent key is cached under the same name, for example
                            // {"_hk_income": v} leads to cacheUser("_hk_income", v.toString()).
                            XApp.getInstance().cacheUser(entry.getKey(), entry.getValue().toString());
                        }
                        //保存 About me
                        if(params.containsKey("_hk_introduce")){
                            // Only an About me save hides Save, clears focus and closes the
                            // keyboard. GONE is used here while the watcher uses INVISIBLE, and
                            // the next typed character shows the button again.
                            btnSave.setVisibility(View.GONE);
                            tvAboutMe.clearFocus();
                            ScreenUtils.hideSoftKeyboardIfShow(mActivity);
                        }

                        //更新 result
                        onUpdateSuccessful(params);

                        // Posted after the cache is updated, so subscribers that read the cached
                        // user see the new values.
                        XEventBus.getInstance().post(new ProfilesUpdateEvent());
                    }

                    @Override
                    public void onError(XResp resp) {
                        // An error with code 20000 shows no toast; any other code shows the
                        // server's message.
                        if(20000 != resp.getCode()) XToast.textToast(resp.getMessage());
                    }
                });
    }

    /**
     * Empty hook that subclasses can override to react after a successful update; it gets the same
     * map that was sent.
     */
    protected void onUpdateSuccessful(Map<String, Object> params){}

    /**
     * Home and Done only close the screen; picked fields are already saved, and an unsaved About
     * me text is simply dropped.
     */
    @XClick(ids = {"ivHomeIndicate", "btnDone"})
    public void XOperateClick(View view) {
        if (XVUtils.isFastClick()) return;
        this.finish();
    }

    @Subscribe
    public void onRegionPicked(OnRegionPickedEvent event) {
        // Cancelled picks and events without a location are ignored.
        if (event != null && event.locationBean != null && !event.isCancel) {
            this.mLocationBean = event.locationBean;
            onGotAddress();
        }
    }

    /**
     * 显示选中的地区并提交到后台
     */
    protected void onGotAddress() {
        // A location without a country code is dropped entirely: no text change and no request.
        if(this.mLocationBean == null || TextUtils.isEmpty(this.mLocationBean.getCountryCode())) return;

        Map<String, Object> params = new HashMap<>();
        String regionText = "";
        // The address is built as city, then state, then country, joined by ", ". For example,
        // city id 7 "A", a region code with state "B" and country "C" give "A, B, C"; city id 0
        // with state "B" gives "B, C"; neither gives "C".
        if (this.mLocationBean.getCityId() > 0) {
            regionText = this.mLocationBean.getCityName();
            params.put("_hk_city_geo_name_id", this.mLocationBean.getCityId());
            params.put("_hk_city_name", this.mLocationBean.getCityName());
        }
        // State keys are sent only when a region code is present, so a missing state is left
        // untouched on the server rather than cleared.
        if (!TextUtils.isEmpty(this.mLocationBean.getRegionCode())) {
            if (TextUtils.isEmpty(regionText)) {
                regionText = this.mLocationBean.getStateName();
            } else {
                regionText += ", " + this.mLocationBean.getStateName();
            }
            params.put("_hk_state_geo_name_id", this.mLocationBean.getRegionCode());
            params.put("_hk_state_name", this.mLocationBean.getStateName());
        }
        if (TextUtils.isEmpty(regionText)) {
            regionText = this.mLocationBean.getCountryName();
        } else {
            regionText += ", " + this.mLocationBean.getCountryName();
        }
        tvRegion.setText(regionText);
        //国家
        params.put("_hk_country_geo_name_id", this.mLocationBean.getCountryCode());
        // The country keys are sent on every call, because the check above guarantees a country
        // code.
        params.put("_hk_country_name", this.mLocationBean.getCountryName());
        //更新后台
        httpUpdateProfiles(params);
    }

    /**
     * Delivered on the main thread because the notice touches views.
     */
    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event){
        // Passes the event along with this screen's own shownInnerAppNotice decision.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard matches the guarded registration in initUI, so unregistering never runs for an
        // activity that is not registered.
        if(XEventBus.getInstance().isRegistered(this)) XEventBus.getInstance().unregister(this);
    }
}
