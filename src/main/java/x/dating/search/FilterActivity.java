/*
 * Runs the search filter screen. It reads the cached user and the shared AppFilters object to set
 * up the gender, age, region, distance, photo, height and body-type controls, and keeps the user's
 * edits in fields until Done is pressed. doUpdateFilter then splits the edits. Gender, age and
 * region go to the server through updateProfiles. Distance, height and body type are written into
 * AppFilters and cached on the device. The location mode (anywhere, picked region or distance) is
 * shared state across click handlers, seek-bar callbacks, GLocationM location callbacks and the
 * OnRegionPickedEvent bus subscriber. A distance drag records the previous mode so that cancelling
 * or failing location can put it back.
 */
package x.dating.search;

import android.content.Intent;
import android.graphics.RectF;
import android.location.Location;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.lib.app.AppFilters;
import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.dialog.XProgressDialog;
import x.dating.lib.http.XCallBack;
import x.dating.lib.indicatorseekbar.IndicatorSeekBar;
import x.dating.lib.indicatorseekbar.OnSeekChangeListener;
import x.dating.lib.indicatorseekbar.SeekParams;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XResource;
import x.dating.lib.inject.XView;
import x.dating.lib.location.GLocationM;
import x.dating.lib.model.FilterBean;
import x.dating.lib.location.XCityRepository;
import x.dating.lib.model.CUserBean;
import x.dating.lib.model.CityBean;
import x.dating.lib.model.CountryBean;
import x.dating.lib.model.LocationBean;
import x.dating.lib.model.StateBean;
import x.dating.lib.rangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.GpsUtils;
import x.dating.lib.utils.StringUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.AgeRangeSeekBar;
import x.dating.thd.flowlayout.FlowLayout;
import x.dating.thd.flowlayout.TagAdapter;
import x.dating.thd.flowlayout.TagFlowLayout;

/**
 * The layout comes from the XLyt annotation, and the class takes the distance seek-bar and
 * location callbacks itself.
 */
@XLyt(lyt = "atty_search_filter")
public class FilterActivity extends XActivity implements OnSeekChangeListener, GLocationM.OnLocationListener {

    /**
     * Tags passed to setTipsViewPos to choose which range bar and labels to move; only the age
     * value is tested, so any other value takes the height branch.
     */
    private static final int SEEKING_TYPE_AGE = 5;
    private static final int SEEKING_TYPE_HEIGHT = 6;
    /**
     * Seek-bar progress units per distance option. Option index i sits at progress i*16, and
     * progress p maps back to p/16 with integer division, so progress 50 is option 3.
     */
    protected static final int DISTANCE_PROGRESS_STEP = 16;
    /**
     * Gender filter as the decimal text of the summed tag keys; it becomes empty when the tag
     * total is 0.
     */
    protected String selectedGender = "";
    /**
     * Sum of the chosen body-type tag keys, 0 when none is chosen; it is -1 only until
     * initBodyType copies the AppFilters value.
     */
    protected int selectedBodyType = -1;
    /**
     * Height thumbs as 1-based indices into the height picker's list, set in initHeightRange and
     * updated by its change listener.
     */
    protected Number heightMinValue;
    protected Number heightMaxValue;
    /**
     * Labels from the filterDistanceOptions array; a distance index is a position in this array.
     */
    protected String[] distanceOptions;
    /**
     * Written by the age bar's change listener and read as text by doUpdateFilter.
     */
    protected Number ageMinValue;
    protected Number ageMaxValue;
    /**
     * Region being edited. onRegionPicked and restoreLastLocation replace the instance instead of
     * changing it, so code must read the field each time and not keep its own reference.
     */
    protected LocationBean mLocationBean = new LocationBean();
    protected LayoutInflater mLayoutInflater;
    /**
     * Distance option index chosen on the seek bar; it reaches AppFilters only in doUpdateFilter.
     */
    protected int selectedDistance;
    /**
     * Shown while location is being fetched; it is created in initLoadingDialog, so the callbacks
     * check it for null.
     */
    protected XProgressDialog loadingDialog;
    protected XPickerM.MustacheHeight mustacheHeight;
    protected TextView tvDistanceProgress;
    protected XPickerM xPickerM = XPickerM.getInstance();
    /**
     * Shared filter holder for the filters kept on the device; its values are saved by cache() in
     * doUpdateFilter.
     */
    protected AppFilters mFilterBean = AppFilters.getInstance();
    protected GLocationM mGLocationM = GLocationM.getInstance();
    /**
     * Location mode saved when a gold user starts a distance drag; it stays -1 until the first
     * such drag.
     */
    protected int lastLocationType = -1;
    /**
     * The region and its label when the drag started, put back with lastLocationType.
     */
    protected LocationBean lastLocationBean;
    protected CharSequence lastRegionText;
    /**
     * Current location mode, kept in step with AppFilters' location type by the click, drag and
     * region handlers.
     */
    protected int locationType = -1;
    @XView
    protected AgeRangeSeekBar mRangeSeekBar;
    @XView
    protected TextView tvMinAgeTips;
    @XView
    protected TextView tvMaxAgeTips;
    @XView
    protected IndicatorSeekBar isbDistance;
    @XView
    protected AgeRangeSeekBar rsbHeight;
    @XView
    protected TextView tvMinHeightTips;
    @XView
    protected TextView tvMaxHeightTips;
    @XView
    protected TagFlowLayout flGender;
    @XView
    protected TagFlowLayout flBodyType;
    @XView
    protected Switch mSwitch;
    @XView
    protected TextView tvRegion;
    @XView
    private TextView tvMinAge;
    @XView
    private TextView tvMaxAge;
    @XView
    private TextView tvMaxDisTips;
    @XView
    private TextView tvMinDisTips;
    @XView
    private TextView tvMinHeight;
    @XView
    private TextView tvMaxHeight;
    @XView
    private View ivOptionRegion;
    @XView
    private TextView btnAnywhere;
    @XView
    private View ivOptionDis;
    /**
     * Layout resource inflated for every tag in both flow layouts.
     */
    @XResource
    protected int itemAttrTag;
    @XView
    private ViewGroup lnlDistance;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_search_filter);
    }

    @Override
    protected void setStatusBarColor() {
        super.setStatusBarColor();
    }

    /**
     * Sets up each section from the cached user and AppFilters. With no cached user it returns
     * before any view is filled or the bus registration is made.
     */
    @Override
    protected void initUI(Bundle savedInstanceState) {

        CUserBean mUserBean = XApp.getInstance().getCachedUser();
        if (null == mUserBean) return;

        mLayoutInflater = LayoutInflater.from(mContext);

        //gender
        initFilterGender(mUserBean);

        //age range
        initAgeRange(mUserBean);

        //region
        initRegion(mUserBean);

        //distance
        initDistance(mUserBean);

        //photos
        initPhotos();

        //height
        initHeightRange();

        //bodyType
        initBodyType();

        //loading
        initLoadingDialog();

        // The guard stops a second registration, and onDestroy removes it. onRegionPicked and
        // onInnerNoticeEvent receive events only while registered.
        if (!XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().register(this);
        }
    }

    /**
     * The user's filter gender is used only if it is non-empty numeric text; otherwise the match
     * gender for the user's own gender is used. The value is parsed with Integer.parseInt to
     * preselect tags, so it has to be numeric.
     */
    protected void initFilterGender(CUserBean mUserBean) {
        selectedGender = TextUtils.isEmpty(mUserBean.getFilterGender())
                || !StringUtils.isNumeric(mUserBean.getFilterGender())
                ? AppUtils.getMatchGender(mUserBean.getGender())
                : mUserBean.getFilterGender();
        initFlowLayout(flGender, xPickerM.getMatchGender(), Integer.parseInt(selectedGender));
    }

    /**
     * Fills a tag layout from a picker's cached entries and preselects each tag whose key
     * XPicker.isContains reports as part of the selected value; a selected value of -1 preselects
     * nothing.
     */
    protected void initFlowLayout(TagFlowLayout flowLayout, XPicker mSelector, int selected) {
        Set<Integer> selectedData = new HashSet<Integer>();
        // The preselection set is filled inside getView as each tag view is built, and it is the
        // same set instance passed to setSelectedList below.
        TagAdapter<Map.Entry<String, String>> adapter = new TagAdapter<Map.Entry<String, String>>(mSelector.getCacheDataList()) {
            @Override

            public View getView(FlowLayout parent, int position, Map.Entry<String, String> dataMap) {
                if (selected != -1 && XPicker.isContains(selected, Integer.parseInt(dataMap.getKey()))){
                    selectedData.add(position);
                }
                TextView tv = (TextView) mLayoutInflater.inflate(itemAttrTag, flowLayout, false);
                tv.setText(dataMap.getValue());
                return tv;
            }
        };
        flowLayout.setAdapter(adapter);
        adapter.setSelectedList(selectedData);
        flowLayout.setOnSelectListener(new CustomSelectListener(mSelector));
    }

    /**
     * Turns the current set of selected positions into a single summed key and stores it in the
     * field that matches its picker type.
     */
    class CustomSelectListener implements TagFlowLayout.OnSelectListener{
        private XPicker mSelector;
        private List<Map.Entry<String, String>> dataList;
        public CustomSelectListener(XPicker mSelector) {
            this.mSelector = mSelector;
            dataList = mSelector.getCacheDataList();
        }

        @Override
        public void onSelected(Set<Integer> selectPosSet) {
            // Gender tags can be changed by every user; any other tag group needs a gold account.
            boolean isNotMatchGender = !(mSelector instanceof XPickerM.MustacheMatchGender);
            if (!AppUtils.isGold(XApp.getInstance().getCachedUser().getGold())
                    && isNotMatchGender ) {
                // Only the body-type layout has onChanged called before the billing screen opens,
                // and the method returns without storing the selection.
                if (mSelector instanceof XPickerM.MustacheBodyType) {
                    flBodyType.onChanged();
                }
                RouteX.getInstance().make(mContext)
                        .build("BillingActivity").navigation();
                return;
            }
            // Keys are summed. For example, selecting tags with keys 1 and 2 gives 3, and an empty
            // selection gives 0.
            int totalKey = 0;
            for (Integer index : selectPosSet) {
                totalKey += Integer.parseInt(dataList.get(index).getKey());
            }
            String totalKeyText = "";
            // A zero total leaves the gender as empty text, which doUpdateFilter later replaces
            // with the match-gender picker's totalKey.
            if (totalKey > 0) totalKeyText = "" + totalKey;
            if (mSelector instanceof XPickerM.MustacheMatchGender) {
                selectedGender = totalKeyText;
            } else if (mSelector instanceof XPickerM.MustacheBodyType) {
                selectedBodyType = totalKey;
            }
        }
    }

    /**
     * Empty hook called by doUpdateFilter just before AppFilters is cached, so a subclass can set
     * its own filter fields there.
     */
    protected void setUniqueField(){

    }

    /**
     * The tips show the resource default bounds. The labels show the stored ages and fall back to
     * the defaults only when both stored ages are empty.
     */
    protected void initAgeRange(CUserBean mUserBean) {

        tvMinAgeTips.setText(XVUtils.getInteger(R.integer.app_default_min_age) + "");
        tvMaxAgeTips.setText(XVUtils.getInteger(R.integer.app_default_max_age) + "");

        if (TextUtils.isEmpty(mUserBean.getFilterMinAge())
            && TextUtils.isEmpty(mUserBean.getFilterMaxAge())) {
            tvMinAge.setText(XVUtils.getInteger(R.integer.app_default_min_age) + "");
            tvMaxAge.setText(XVUtils.getInteger(R.integer.app_default_max_age) + "");
        } else {
            tvMinAge.setText(mUserBean.getFilterMinAge() + "");
            tvMaxAge.setText(mUserBean.getFilterMaxAge() + "");
        }

        // Unlike the labels, the thumb start values fall back to the default one bound at a time.
        // Stored ages must parse as floats.
        String sMinAge = TextUtils.isEmpty(mUserBean.getFilterMinAge())
                ? (XVUtils.getInteger(R.integer.app_default_min_age) + "")
                : mUserBean.getFilterMinAge();

        String sMaxAge = TextUtils.isEmpty(mUserBean.getFilterMaxAge())
                ? (XVUtils.getInteger(R.integer.app_default_max_age) + "")
                : mUserBean.getFilterMaxAge();

        mRangeSeekBar.setMinStartValue(Float.parseFloat(sMinAge))
                .setMaxStartValue(Float.parseFloat(sMaxAge))
                .setGap(1.0F)
                .apply();

        // Each time a thumb is laid out, its value label is moved to sit over it.
        mRangeSeekBar.setListener(new AgeRangeSeekBar.OnSetupThumbListener() {
            @Override
            public void onSetupThumb(RectF value, boolean minThumb) {
                setTipsViewPos(SEEKING_TYPE_AGE, value.left, minThumb);
            }
        });

        mRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // These fields are only written here, so ageMinValue and ageMaxValue depend on
                // this listener having been called before doUpdateFilter reads them.
                ageMinValue = minValue; ageMaxValue = maxValue;
                tvMinAge.setText(minValue+"");
                tvMaxAge.setText(maxValue+"");
            }
        });
    }

    /**
     * Height bounds are 1-based indices into the height picker's list. A stored AppFilters bound
     * above -1 replaces the resource default for the thumb and its label.
     */
    protected void initHeightRange(){
        mustacheHeight = XPickerM.getInstance().getHeight();
        List<Map.Entry<String, String>> dataList = mustacheHeight.getCacheDataList();

        // Index 1 maps to dataList.get(0), so a default of 1 is the first height entry.
        int minIndex = XVUtils.getInteger(R.integer.app_default_min_height);
        int maxIndex = XVUtils.getInteger(R.integer.app_default_max_height);

        tvMinHeightTips.setText(dataList.get(minIndex-1).getValue());
        tvMaxHeightTips.setText(dataList.get(maxIndex-1).getValue());

        if (mFilterBean.getMinHeight() > -1) {
            minIndex = mFilterBean.getMinHeight();
            tvMinHeight.setText(dataList.get(minIndex-1).getValue());
        }
        if (mFilterBean.getMaxHeight() > -1) {
            maxIndex = mFilterBean.getMaxHeight();
            tvMaxHeight.setText(dataList.get(maxIndex-1).getValue());
        }

        // The indices are stored here so doUpdateFilter can compare them with AppFilters even if
        // the change listener never fires.
        this.heightMinValue = minIndex;
        this.heightMaxValue = maxIndex;

        rsbHeight.setMinStartValue(minIndex)
                .setMaxStartValue(maxIndex)
                .setGap(1.0F)
                .apply();

        rsbHeight.setListener((value, minThumb) -> setTipsViewPos(SEEKING_TYPE_HEIGHT, value.left, minThumb));

        rsbHeight.setOnRangeSeekbarChangeListener((minValue, maxValue) ->  {
            // The listener values are thumb positions, turned back into 1-based list indices for
            // the labels.
            tvMinHeight.setText(dataList.get(minValue.intValue()-1).getValue());
            tvMaxHeight.setText(dataList.get(maxValue.intValue()-1).getValue());
            this.heightMinValue = minValue;
            this.heightMaxValue = maxValue;
         });

        // When a non-gold user releases a thumb, the bar is reset to the resource defaults and the
        // billing screen opens.
        rsbHeight.setOnRangeSeekbarFinalValueListener((minValue, maxValue) ->  {

            if (!AppUtils.isGold(XApp.getInstance().getCachedUser().getGold())) {
                int defaultMinIndex = XVUtils.getInteger(R.integer.app_default_min_height);
                int defaultMaxIndex = XVUtils.getInteger(R.integer.app_default_max_height);
                rsbHeight.setMinStartValue(defaultMinIndex)
                        .setMaxStartValue(defaultMaxIndex)
                        .setGap(1.0F)
                        .apply();
                RouteX.getInstance().make(mContext)
                        .build("BillingActivity").navigation();
            }
        });
    }

    /**
     * Centres a value label over a thumb: the thumb's left edge plus half the thumb width, minus
     * half the label width. For example, a 40 px thumb at left 100 and a 30 px label give a left
     * margin of 100 + 20 - 15 = 105. New FrameLayout params replace the label's old ones.
     */
    private void setTipsViewPos(int seekType, float positionX, boolean minThumb){
        float centerX;
        TextView tipsView;
        if (SEEKING_TYPE_AGE == seekType) {
            tipsView = minThumb ? tvMinAge : tvMaxAge;
            centerX = positionX + mRangeSeekBar.getThumbWidth()/2.0F;
            int tipsViewHalfWidth = tipsView.getWidth()/2;
            float realX = centerX - tipsViewHalfWidth;
            FrameLayout.LayoutParams ageLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            ageLayoutParams.leftMargin = (int) realX;
            tipsView.setLayoutParams(ageLayoutParams);
        } else {
            tipsView = minThumb ? tvMinHeight : tvMaxHeight;
            centerX = positionX + rsbHeight.getThumbWidth()/2.0F;
            int tipsViewHalfWidth = tipsView.getWidth()/2;
            float realX = centerX - tipsViewHalfWidth;
            FrameLayout.LayoutParams heightLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            heightLayoutParams.leftMargin = (int) realX;
            tipsView.setLayoutParams(heightLayoutParams);
        }


    }

    /**
     * Preselects body-type tags from the AppFilters value and keeps that value as the current
     * selection.
     */
    protected void initBodyType(){
        selectedBodyType = mFilterBean.getBodyType();
        initFlowLayout(flBodyType, xPickerM.getBodyType(), selectedBodyType);
    }

    /**
     * Cancelling the dialog while location runs moves the distance back to AppFilters' stored
     * index (the last option if negative) and restores the mode saved at drag start.
     */
    protected void initLoadingDialog() {
        loadingDialog = new XProgressDialog(mContext);
        loadingDialog.setOnCancelListener(dialog -> {
            cleanDistance(mFilterBean.getDistanceIndex());
            restoreLastLocation();
        });
    }

    protected void initRegion(CUserBean mUserBean) {
        if (null == mUserBean) return;
        setCachedRegion(mUserBean);
    }

    /**
     * Looks up country, state and city from the user's filter codes. The label is built as city,
     * state, country from the parts that were found, so a found state and country alone give
     * "State, Country". Each found part is also copied into mLocationBean.
     */
    protected void setCachedRegion(CUserBean mUserBean) {

        XCityRepository xCityRepository = XCityRepository.getInstance();

        CountryBean mCountry = xCityRepository.getCountryByCode(mUserBean.getFilterCountry());
        StateBean mRegion = xCityRepository.getRegionByCode(mUserBean.getFilterState());
        CityBean mCity = xCityRepository.getCityById(mUserBean.getFilterCity());

        String location = "";
        if (null != mCity) {
            mLocationBean.setCityId(mUserBean.getFilterCity());
            mLocationBean.setCityName(mCity.getName());
            location += mCity.getName();
        }
        if (null != mRegion) {
            mLocationBean.setRegionCode(mUserBean.getFilterState());
            mLocationBean.setStateName(mRegion.getName());
            location += (TextUtils.isEmpty(location)
                    ? mRegion.getName()
                    : (", " + mRegion.getName()));
        }
        if (null != mCountry) {
            mLocationBean.setCountryCode(mUserBean.getFilterCountry());
            mLocationBean.setCountryName(mCountry.getName());
            location += (TextUtils.isEmpty(location)
                    ? mCountry.getName()
                    : (", " + mCountry.getName()));
        }
        // An empty label shows the region hint instead of text.
        if (TextUtils.isEmpty(location)) {
            tvRegion.setHint(R.string.hint_region);
        } else {
            tvRegion.setText(location);
        }
        showRegionOption(location);
    }

    /**
     * An empty label means anywhere. The bean is marked anywhere with codes of -1 and empty names,
     * and then cleanLocationBean sets the country and region codes to empty text, so the codes end
     * up empty, not -1.
     */
    protected void showRegionOption(String location){
        boolean anywhereOrEmpty = TextUtils.isEmpty(location);
        showAnyWhereOption(anywhereOrEmpty);
        mLocationBean.setAnywhere(anywhereOrEmpty);
        if (anywhereOrEmpty) {
            mLocationBean.setCountryCode("-1");
            mLocationBean.setCountryName("");
            mLocationBean.setRegionCode("-1");
            mLocationBean.setStateName("");
            mLocationBean.setCityId(-1L);
            mLocationBean.setCityName("");
        }
        if (TextUtils.isEmpty(location)) {
            cleanLocationBean();
        }
    }

    protected void showAnyWhereOption(boolean isSelected){
        btnAnywhere.setSelected(isSelected);
    }

    /**
     * Binds GLocationM to this activity, reads the option labels and moves the thumb to
     * AppFilters' stored index, or to the last option when that index is negative. With 6 options,
     * a stored -1 gives index 5 and progress 80.
     */
    protected void initDistance(CUserBean mUserBean) {
        mGLocationM.with(mActivity, this);
        // The indicator's tvProgress view shows the label of the current option while dragging.
        tvDistanceProgress = (TextView) XVUtils.findViewById(isbDistance.getIndicatorContentView(), R.id.tvProgress);
        distanceOptions = XVUtils.getStringArray(R.array.filterDistanceOptions);
        tvMinDisTips.setText(XVUtils.getString(
                R.string.label_miles, distanceOptions[0]));
        tvMaxDisTips.setText(XVUtils.getString(
                R.string.label_miles, distanceOptions[distanceOptions.length-1]));
        isbDistance.setOnSeekChangeListener(this);
        int progress = mFilterBean.getDistanceIndex();
        if (progress < 0) {
            progress = distanceOptions.length - 1;
        }
        selectedDistance = progress;
        isbDistance.setProgress(progress * DISTANCE_PROGRESS_STEP);
        showDistanceProgress(progress);
        int defaultLocationType = mFilterBean.getLocationType();
        // non-gold users fall back from distance (3) to anywhere (1)
        if (!AppUtils.isGold(mUserBean.getGold())
            && defaultLocationType == FilterBean.LOCATION_TYPE_DISTANCE) {
            defaultLocationType = FilterBean.LOCATION_TYPE_ANYWHERE;
        }
        // locationType is set first, because selectedLocationType does not write it. In the
        // anywhere case that call also clears the bean and resets the distance to the last option.
        locationType = defaultLocationType;
        selectedLocationType(defaultLocationType , false);
    }

    /**
     * The progress argument is an option index, not raw seek-bar progress, and it must lie within
     * distanceOptions.
     */
    protected void showDistanceProgress(int progress) {
        tvDistanceProgress.setText("" + distanceOptions[progress]);
    }

    /**
     * The switch is on when hasPhoto is 1. The listener is attached after setChecked, so the
     * initial state does not trigger it.
     */
    protected void initPhotos(){
        mSwitch.setChecked(mFilterBean.getHasPhoto() == 1);
        mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
            // When a non-gold user turns the switch on, it is turned back off. That fires this
            // listener again with false, which stores -1.
            if (!isGold && isChecked) {
                mSwitch.setChecked(!isChecked);
                RouteX.getInstance().make(mContext)
                        .build("BillingActivity").navigation();
            } else {
                mFilterBean.setHasPhoto(isChecked ? 1 : -1);
            }
        });
    }

    /**
     * Location updates are requested on each resume and cancelled in onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mGLocationM) {
            mGLocationM.requestLocationUpdates();
        }
    }

    @XClick(ids = {"btnAnywhere", "lnlRegion", "tvRegion"})
    public void onLocationClick(View view){
        if (XVUtils.isFastClick()) return;
        int id = view.getId();
        // selectedLocationType first clears the bean's codes to empty text, and the lines after it
        // set them to -1, so anywhere ends with codes of -1. The GPS coordinates and stored
        // distance in AppFilters are cleared as well.
        if (R.id.btnAnywhere == id) {
            locationType = FilterBean.LOCATION_TYPE_ANYWHERE;
            mFilterBean.setLocationType(locationType);
            selectedLocationType(FilterBean.LOCATION_TYPE_ANYWHERE, false);
            mFilterBean.setDistanceIndex(-1);
            mFilterBean.setDistance(-1);
            mFilterBean.setGpsLat("");
            mFilterBean.setGpsLon("");
            mLocationBean.setCountryCode("-1");
            mLocationBean.setCountryName("");
            mLocationBean.setRegionCode("-1");
            mLocationBean.setStateName("");
            mLocationBean.setCityId(-1L);
            mLocationBean.setCityName("");
        } else if (R.id.lnlRegion == id || R.id.tvRegion == id) {
            // The hook always returns true here, so only a subclass can block the region picker.
            if (!canRegionItemClick()){
                return;
            }
            selectedLocationType(FilterBean.LOCATION_TYPE_REGION, true);
        }
    }

    /**
     * Hook that allows or blocks opening the region picker; here it always returns true.
     */
    protected boolean canRegionItemClick(){
        return true;
    }

    /**
     * Takes the bean from a region-picked event and rebuilds the label and mode from it; a null
     * event or bean is ignored.
     */
    @Subscribe
    public void onRegionPicked(OnRegionPickedEvent event){

        if (null == event || null == event.locationBean)return;

        this.mLocationBean = event.locationBean;

        setRegion();
    }

    /**
     * Builds the label as city, state, country, skipping a city id of -1 and codes that are empty
     * or -1. A non-empty label switches to region mode and resets the distance to the last option;
     * an empty label re-applies the current mode.
     */
    protected void setRegion(){
        if (null == mLocationBean ) return;
        String location = "";
        if (-1L != mLocationBean.getCityId()) {
            location = ""+mLocationBean.getCityName();
        }
        if (!TextUtils.isEmpty(mLocationBean.getRegionCode()) && !"-1".equals(mLocationBean.getRegionCode())) {
            location += (TextUtils.isEmpty(location) ? mLocationBean.getStateName() : (", " + mLocationBean.getStateName()));
        }
        if (!TextUtils.isEmpty(mLocationBean.getCountryCode()) && !"-1".equals(mLocationBean.getCountryCode())) {
            location += (TextUtils.isEmpty(location) ? mLocationBean.getCountryName() : (", " + mLocationBean.getCountryName()));
        }
        if (TextUtils.isEmpty(location)) {
            tvRegion.setHint(R.string.hint_region);
        } else {
            tvRegion.setText(location);
        }

        if (!TextUtils.isEmpty(location)) {
            locationType = FilterBean.LOCATION_TYPE_REGION;
            mFilterBean.setLocationType(FilterBean.LOCATION_TYPE_REGION);
            showAnyWhereOption(false);
            tvRegion.setSelected(true);
            cleanDistance(distanceOptions.length - 1);
        } else {
            selectedLocationType(locationType, false);
        }
    }

    @XClick(ids = "ivHomeIndicate")
    public void onBackClick(View view){
        if (XVUtils.isFastClick()) return;
        onBackPressed();
    }

    @XClick(ids = "btnDone")
    public void onDoneClick(View view){
        if (XVUtils.isFastClick()) return;
        doUpdateFilter();
    }

    /**
     * Changed server filters go into httpParams, while distance, height and body type are written
     * into AppFilters and cached before any request. A failed request therefore still leaves the
     * device filters saved.
     */
    private void doUpdateFilter(){
        CUserBean mUserBean = XApp.getInstance().getCachedUser();
        if (null == mUserBean) return;
        Map<String, Object> httpParams = new HashMap<>();
        // Gender is sent only when it differs from the stored filter gender. Empty, 0 or -1 is
        // replaced by the match-gender picker's totalKey first.
        if (!selectedGender.equals(mUserBean.getFilterGender())) {
            if ("-1".equals(selectedGender)
                    || "0".equals(selectedGender)
                    || StringUtils.isEmpty(selectedGender)) {
                selectedGender = XPickerM.getInstance().getMatchGender().totalKey;
            }
            httpParams.put("_hk_filter_gender", selectedGender);
        }

        // Ages are compared as text with the stored filter ages, and both are sent if either one
        // differs.
        if (!mUserBean.getFilterMinAge().equals(ageMinValue.toString())
            || !mUserBean.getFilterMaxAge().equals(ageMaxValue.toString())) {
            httpParams.put("_hk_filter_min_age", ageMinValue);
            httpParams.put("_hk_filter_max_age", ageMaxValue);
        }
        // mLocationBean starts non-null and is replaced only by non-null beans, so the region keys
        // are always added here. That makes httpParams non-empty and the request is made on every
        // Done.
        if (null != this.mLocationBean) {
            // An empty country or region code is sent as -1, and a name is sent as empty text when
            // its code or name marks it as unset.
            String filterCountry = TextUtils.isEmpty(this.mLocationBean.getCountryCode()) ? "-1" : this.mLocationBean.getCountryCode();
            httpParams.put("_hk_filter_country", filterCountry);
            String countryName = TextUtils.isEmpty(this.mLocationBean.getCountryName())
                    || "-1".equals(this.mLocationBean.getCountryName())
                    ? "" : this.mLocationBean.getCountryName();
            httpParams.put("_hk_filter_country_name", countryName);

            String filterState = TextUtils.isEmpty(this.mLocationBean.getRegionCode()) ? "-1" : this.mLocationBean.getRegionCode();
            httpParams.put("_hk_filter_state", filterState);
            String stateName = TextUtils.isEmpty(this.mLocationBean.getStateName())
                    || "-1".equals(this.mLocationBean.getRegionCode())
                    ? "" : this.mLocationBean.getStateName();
            httpParams.put("_hk_filter_state_name", stateName);

            // A city id of 0 is sent as -1, and the city name is blanked for -1.
            long filterCity = 0L == this.mLocationBean.getCityId() ? -1L : mLocationBean.getCityId();
            httpParams.put("_hk_filter_city", filterCity);
            String cityName = TextUtils.isEmpty(this.mLocationBean.getCityName()) || -1L == filterCity
                    ? "" : this.mLocationBean.getCityName();
            httpParams.put("_hk_filter_city_name", cityName);
        }

        //distance
        if (selectedDistance != mFilterBean.getDistanceIndex()) {
            mFilterBean.setDistanceIndex(selectedDistance);
            mFilterBean.setDistance(AppUtils.getDistance(selectedDistance));
        }
        if (null != heightMinValue
                && heightMinValue.intValue() != mFilterBean.getMinHeight()) {
            mFilterBean.setMinHeight(heightMinValue.intValue());
        }
        if (null != heightMaxValue
                && heightMaxValue.intValue() != mFilterBean.getMaxHeight()) {
            mFilterBean.setMaxHeight(heightMaxValue.intValue());
        }
        if (selectedBodyType != mFilterBean.getBodyType()) {
            mFilterBean.setBodyType(selectedBodyType);
        }
        setUniqueField();
        mFilterBean.cache();
        // With no server change, the update event is posted and the screen closes without a
        // request.
        if (!httpParams.isEmpty()) {
            httpUpdateProfiles(httpParams);
        } else {
            XEventBus.getInstance().post(new ProfilesUpdateEvent());
            finish();
        }
    }

    /**
     * On success, each sent key and value is written into the cached user as text before the
     * update event is posted and the screen closes, so the next screen reads the new values. On
     * error the screen stays open and shows the server message if there is one.
     */
    private void httpUpdateProfiles(final Map<String, Object> httpParams){
        XClient.updateProfiles(httpParams).enqueue(new XCallBack<XResp>() {
            @Override
            public void onSuccess(Call<XResp> call, XResp response) {
                for (Map.Entry<String, Object> entry : httpParams.entrySet()) {
                    XApp.getInstance().cacheUser(entry.getKey(), entry.getValue().toString());
                }
                XEventBus.getInstance().post(new ProfilesUpdateEvent());
                finish();
            }

            @Override
            public void onError(XResp response) {
                if (null == response || TextUtils.isEmpty(response.getMessage())) return;
                XToast.textToast(response.getMessage());
            }
        });
    }

    /**
     * Returns true without inflating anything, so this screen adds no menu items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Back from the location settings, the location is fetched again.
        if (GLocationM.REQUEST_LOCATION_SETTINGS == requestCode && null != mGLocationM) {
            mGLocationM.getLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stops location updates and removes the bus registration made in initUI.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != mGLocationM) {
            mGLocationM.cancelLocationUpdates();
        }
        if (XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().unregister(this);
        }
    }

    /**
     * The label follows the thumb as progress / 16 while dragging; the chosen index is stored only
     * in onStopTrackingTouch.
     */
    @Override
    public void onSeeking(SeekParams seekParams) {
        showDistanceProgress(seekParams.progress / DISTANCE_PROGRESS_STEP);
    }

    /**
     * Non-gold users are sent to billing and no location is started. Gold users have the current
     * mode saved and a location lookup started.
     */
    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        if (!AppUtils.isGold(XApp.getInstance().getCachedUser().getGold())) {
            RouteX.getInstance().make(mContext)
                    .build("BillingActivity").navigation();
        } else {
            // The mode, region and label are recorded here so that cancelling or failing location
            // can restore the ones used before dragging.
            lastLocationType = locationType;
            // A Gson round trip makes a separate copy, so later changes to mLocationBean do not
            // reach the saved one.
            lastLocationBean = new Gson().fromJson(new Gson().toJson(mLocationBean), LocationBean.class);
            lastRegionText = tvRegion.getText();
            startLocation();
        }
    }

    /**
     * For a non-gold user the thumb snaps back to selectedDistance * 16. A gold user gets the
     * released option and distance mode.
     */
    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        if (!AppUtils.isGold(XApp.getInstance().getCachedUser().getGold())) {
            int progress = selectedDistance * DISTANCE_PROGRESS_STEP;
            isbDistance.setProgress(progress);
        } else {
            showAnyWhereOption(false);
            tvRegion.setSelected(false);
            // Integer division turns raw progress into an option index, so progress 40 gives 2.
            selectedDistance = seekBar.getProgress() / DISTANCE_PROGRESS_STEP;
            locationType = FilterBean.LOCATION_TYPE_DISTANCE;
            mFilterBean.setLocationType(locationType);
            selectedLocationType(locationType, false);
        }
    }

    // 1: anywhere, 2: picked region, 3: distance from current location
    protected void selectedLocationType(int selectType, boolean openPickerRegion) {
        // The region icon is selected by default, and only the distance branch swaps it for the
        // distance icon. A type matching no branch, such as -1, changes only these two icons.
        ivOptionRegion.setSelected(true);
        ivOptionDis.setSelected(false);
        if (FilterBean.LOCATION_TYPE_ANYWHERE == selectType) {
            showAnyWhereOption(true);
            tvRegion.setSelected(false);
            tvRegion.setHint(R.string.hint_region);
            // Anywhere clears the bean's codes and moves the distance back to the last option.
            cleanLocationBean();
            cleanDistance(distanceOptions.length-1);
        } else if (FilterBean.LOCATION_TYPE_REGION == selectType) {
            showAnyWhereOption(false);
            tvRegion.setSelected(true);
            if (openPickerRegion) {
                doPickRegion();
            }
        } else if (FilterBean.LOCATION_TYPE_DISTANCE == selectType){
            showAnyWhereOption(false);
            tvRegion.setSelected(false);
            ivOptionRegion.setSelected(false);
            ivOptionDis.setSelected(true);
            showDistanceOption();
            tvRegion.setHint(R.string.hint_region);
            tvRegion.setText("");
            // Distance mode drops any picked region from the bean and the label.
            cleanLocationBean();
        }
    }

    /**
     * Moves the thumb to the given index, with a negative index meaning the last option, and sets
     * AppFilters' stored index and distance to -1. selectedDistance keeps the index, so
     * doUpdateFilter later writes it back because it differs from -1.
     */
    protected void cleanDistance(int cleanValue){
        if (cleanValue < 0) {
            cleanValue = distanceOptions.length-1;
        }
        int progress = cleanValue * DISTANCE_PROGRESS_STEP;
        isbDistance.setProgress(progress);
        selectedDistance = cleanValue;
        mFilterBean.setDistanceIndex(-1);
        mFilterBean.setDistance(-1);
    }

    private void showDistanceOption(){
        showAnyWhereOption(false);
        tvRegion.setSelected(false);
    }

    /**
     * Only the codes and the city id are reset; the names are left as they are.
     */
    protected void cleanLocationBean(){
        mLocationBean.setCountryCode("");
        mLocationBean.setRegionCode("");
        mLocationBean.setCityId(-1L);
    }

    /**
     * Opens the region screen with the current bean under "extra_location_bean".
     */
    protected void doPickRegion(){
        Bundle bundle = new Bundle();
        bundle.putSerializable(
                "extra_location_bean",
                mLocationBean
        );
        RouteX.getInstance().make(mContext)
            .build("XRegionActivity")
                .with(bundle)
            .navigation();
    }

    protected void startLocation(){
        if (null != mGLocationM) {
            mGLocationM.get();
        }
    }

    /**
     * Only the dialog is dismissed; the mode and distance set before the lookup are left
     * unchanged.
     */
    @Override
    public void onPermissionsDenied() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Cancelling GPS puts the distance back to the stored index and restores the pre-drag mode,
     * region and label.
     */
    @Override
    public void onCancelGps() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        cleanDistance(mFilterBean.getDistanceIndex());
        restoreLastLocation();
    }

    /**
     * Puts back the location mode, region and label recorded when the drag started.
     */
    protected void restoreLastLocation() {
        // Before any drag, lastLocationType is -1, which no mode branch in selectedLocationType
        // matches.
        locationType = lastLocationType;
        mFilterBean.setLocationType(lastLocationType);
        // Without a saved copy the current bean is kept.
        if (null != lastLocationBean) mLocationBean = lastLocationBean;
        selectedLocationType(lastLocationType, false);
        if (null != lastRegionText) tvRegion.setText(lastRegionText);
    }

    /**
     * Called when a lookup begins, so the dialog covers the wait.
     */
    @Override
    public void onStartLocation() {
        if (null != loadingDialog) {
            loadingDialog.show();
        }
    }

    @Override
    public void onLocationGot(Location location, boolean isGpsProvide) {
        // A null location is handled as a failure with the same provider flag.
        if (null == location) {
            onLocationFailed(isGpsProvide);
            return;
        }
        // The coordinates are stored before the address lookup, so they stay set even if no
        // address comes back.
        mFilterBean.setGpsLat(""+location.getLatitude());
        mFilterBean.setGpsLon(""+location.getLongitude());

        GpsUtils.getAddress(location.getLatitude(), location.getLongitude(),
                new GLocationM.OnAddressListener() {
                    @Override
                    public void onAddressGot(LocationBean locationBean) {
                        if (null != loadingDialog) {
                            loadingDialog.dismiss();
                        }
                        if (null != locationBean) {
                            String countryName = locationBean.getCountryName();
                            // The region text is built from the inside out. City A, state B and an
                            // empty country give "A, B". An empty state and country leave only the
                            // city name.
                            String location = TextUtils.isEmpty(countryName)
                                    ? locationBean.getStateName()
                                    : (locationBean.getStateName() + ", " + countryName);
                            location = TextUtils.isEmpty(location)
                                    ? locationBean.getCityName()
                                    : (locationBean.getCityName() + ", " + location);
                            mFilterBean.setGpsRegion(location);
                        }
                    }
                }
        );
    }

    /**
     * The distance and mode are restored right away, before the user answers the dialog. Try again
     * starts a new lookup, and Cancel restores once more.
     */
    @Override
    public void onLocationFailed(boolean isGpsProvide) {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        final XAlertDialog dialog = new XAlertDialog(mActivity);
        dialog.builder()
                .setCanceledOnTouchOutside(true)
                .setMsg(R.string.tips_gps_location_failed)
                .setNegativeButton(R.string.label_cancel
                        , view -> {
                            restoreLastLocation();
                            dialog.dismiss();
                        })
                .setPositiveButton(
                        R.string.label_try_again
                        , view -> {
                            startLocation();
                            dialog.dismiss();
                        } )
                .show();
        cleanDistance(mFilterBean.getDistanceIndex());

        restoreLastLocation();
    }

    /**
     * Inner notices are delivered on the main thread, since they are shown over this activity.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD
    )
    public void onInnerNoticeEvent(InnerNoticeEvent innerNoticeEvent) {
        AppUtils.showInnerNotice(innerNoticeEvent, mActivity, shownInnerAppNotice(innerNoticeEvent));
    }
}
