/*
 * Search filter screen for this app, built on the shared FilterActivity. getExtraData reads the
 * filter type. Once a cached user exists, initUI fills gender and age, and for type 1 only it also
 * fills the region, distance, photo, height, religion and body type controls and shows the bottom
 * layout; it then registers on the event bus. Pickers store choices in the selected fields, and
 * setUniqueField copies religion and church attendance into mFilterBean. The photo switch, the
 * religion and body type pickers and the distance bar send non-gold users to the billing screen
 * instead of changing the filter.
 */
package app.hook.dating.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.Map;
import java.util.Set;

import x.dating.lib.app.XApp;
import x.dating.lib.indicatorseekbar.IndicatorSeekBar;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.model.FilterBean;
import x.dating.lib.route.RouteX;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.GpsUtils;
import x.dating.lib.utils.StringUtils;
import x.dating.lib.utils.XVUtils;
import x.dating.search.FilterActivity;

/**
 * 过滤器
 */
@XLyt(lyt = "atty_search_filter")
public class FilterActivityApp extends FilterActivity {

    @XView
    private TextView tvGender;
    @XView
    private TextView tvReligion;
    @XView
    private TextView tvBodyType;
    @XView
    private ViewGroup mBottomLayout;

    /**
     * -1 means no religion is chosen; setUniqueField writes this value into mFilterBean whenever
     * it differs from the stored one, -1 included.
     */
    private int selectedReligion = -1; // 当前选择的宗教
    /**
     * Stays -1 unless a church service cycle picker reports a pick through showPickDialog.
     */
    private int selectedChurchAttendance = -1; // 当前选择的教会服务周期
    /**
     * Type 1 shows the full filter; any other value from the intent extra hides the bottom layout
     * and leaves only gender and age.
     */
    private int filterType = 1; // 过滤器类型，1 默认
    /**
     * Starts true, so the first setRegion call recomputes the label and distance. onRegionPicked
     * then sets it to whether the country, region or city changed.
     */
    private boolean isRegionChange = true;

    @Override
    protected void getExtraData() {
        Intent intent = getIntent();
        // A missing intent or missing extras keep the default type 1.
        if (null != intent && null != intent.getExtras()) {
            filterType = intent.getExtras().getInt("extra_filter_type", 1);
        }
    }

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_search_filter);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        CUserBean cUserBean = XApp.getInstance().getCachedUser();
        // Without a cached user nothing is set up, including the bus registration, so region picks
        // and inner notices are not received.
        if(null == cUserBean) return;
        mLayoutInflater = LayoutInflater.from(mContext);
        initFilterGender(cUserBean);
        initAgeRange(cUserBean);
        if (filterType == 1) {
            mBottomLayout.setVisibility(View.VISIBLE);
            initRegion(cUserBean);
            initDistance(cUserBean);
            initPhotos();
            initHeightRange();
            initReligion();
            initBodyType();
            initLoadingDialog();
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        // The guard keeps a repeated initUI from registering this activity twice.
        if (!XEventBus.getInstance().isRegistered(this)) {
            XEventBus.getInstance().register(this);
        }
    }

    @Override
    protected void initFilterGender(CUserBean cUserBean) {
        // A stored filter gender is used only if it is non-empty and numeric; otherwise the value
        // comes from getMatchGender applied to the user's own gender. For example, "abc" falls
        // back to the derived value.
        selectedGender = !TextUtils.isEmpty(cUserBean.getFilterGender()) && StringUtils.isNumeric(cUserBean.getFilterGender()) ? cUserBean.getFilterGender() : AppUtils.getMatchGender(cUserBean.getGender());
        xPickerM.getMatchGender().selected = selectedGender;
        tvGender.setText(xPickerM.getMatchGender().getData(1));
    }

    @Override
    protected void initRegion(CUserBean cUserBean) {
        if(null == cUserBean) return;
        int type = mFilterBean.getLocationType();
        // Both anywhere and distance clear the location bean to "-1" codes, city -1 and empty
        // names. Anywhere shows its label, while distance leaves the field empty with the region
        // hint.
        if (type == FilterBean.LOCATION_TYPE_ANYWHERE || type == FilterBean.LOCATION_TYPE_DISTANCE) {
            mLocationBean.setCountryCode("-1");
            mLocationBean.setCountryName("");
            mLocationBean.setRegionCode("-1");
            mLocationBean.setStateName("");
            mLocationBean.setCityId(-1L);
            mLocationBean.setCityName("");
            if(type == FilterBean.LOCATION_TYPE_ANYWHERE){
                tvRegion.setText(R.string.label_anywhere);
            } else {
                tvRegion.setText("");
                tvRegion.setHint(R.string.hint_region);
            }
        } else if (type == FilterBean.LOCATION_TYPE_REGION) {
            setCachedRegion(cUserBean);
        }
    }

    @Override
    protected void initPhotos() {
        // The switch is checked when the stored hasPhoto is 1. The listener is attached
        // afterwards, so this initial setChecked does not trigger it.
        mSwitch.setChecked(mFilterBean.getHasPhoto() == 1);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
                // When a non-gold user turns the switch on, it is flipped back off and billing
                // opens. That revert calls the listener again with false, which stores -1. Turning
                // the switch off is always allowed.
                if (!isGold && isChecked) {
                    mSwitch.setChecked(!isChecked);
                    RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
                    return;
                }
                mFilterBean.setHasPhoto(!isChecked ? -1 : 1);
            }
        });
    }

    private void initReligion() {
        // A religion code below 0 means unset, so selectedReligion stays -1 and the label stays
        // empty.
        if (mFilterBean.getReligion() > -1) {
            this.selectedReligion = mFilterBean.getReligion();
            xPickerM.getReligion().selected = mFilterBean.getReligion() + "";
            tvReligion.setText(xPickerM.getReligion().getData(1));
        }
    }

    @Override
    protected void initBodyType() {
        selectedBodyType = mFilterBean.getBodyType();
        // For body type, 0 also counts as unset for the label, but selectedBodyType still takes
        // the stored value.
        if (selectedBodyType > 0) {
            xPickerM.getBodyType().selected = mFilterBean.getBodyType() + "";
            tvBodyType.setText(xPickerM.getBodyType().getData(1));
        }
    }

    @Override
    protected void showAnyWhereOption(boolean isAnywhere) {
        // Turning anywhere off keeps whatever text the field already holds.
        String regionName = tvRegion.getText().toString();
        tvRegion.setText(isAnywhere ? XVUtils.getString(R.string.label_anywhere) : regionName);
    }

    @Override
    protected void doPickRegion() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_location_bean", mLocationBean);
        bundle.putBoolean("extra_is_show_all_options", true);
        RouteX.getInstance().make(mContext).build("XRegionActivity").with(bundle).navigation();
    }

    @Override
    protected void selectedLocationType(int type, boolean first) {
        super.selectedLocationType(type, first);
        if (mLocationBean.isAnywhere()) {
            tvRegion.setText(R.string.label_anywhere);
        }
    }

    @Override
    protected void showDistanceProgress(int index) {
        // distanceOptions[index] fills the label's format argument, so index must lie within
        // distanceOptions.
        tvDistanceProgress.setText(XVUtils.getString(R.string.label_distance_progress, distanceOptions[index]));
    }

    @XClick(ids = { "tvGender", "tvReligion", "tvBodyType" })
    public void onAttrClick(View view) {
        // Religion and body type are gold-only; showPickDialog enforces this, and gender is always
        // allowed.
        if (XVUtils.isFastClick()) return;
        int vId = view.getId();
        if (vId == R.id.tvGender) {
            showPickDialog(xPickerM.getMatchGender(), R.string.label_pick_gender, tvGender);
        } else if (vId == R.id.tvReligion) {
            showPickDialog(xPickerM.getReligion(), R.string.label_religion, tvReligion);
        } else if (vId == R.id.tvBodyType) {
            showPickDialog(xPickerM.getBodyType(), R.string.label_body_type, tvBodyType);
        }
    }

    private void showPickDialog(final XPicker selector, int label, final TextView tvOption) {
        boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
        if (!isGold && (selector instanceof XPickerM.MustacheReligion || selector instanceof XPickerM.MustacheBodyType)) {
            RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
            return;
        }
        selector.showPicker(getSupportFragmentManager(), label, true, new OnDataPickedListener() {
            @Override
            public void clear() {
                // clear empties the picker's selection and the matching label; gender is reset to
                // "", religion and body type to -1.
                selector.selected = "";
                if (selector instanceof XPickerM.MustacheMatchGender) {
                    tvGender.setText("");
                    selectedGender = "";
                } else if (selector instanceof XPickerM.MustacheReligion) {
                    tvReligion.setText("");
                    selectedReligion = -1;
                } else if (selector instanceof XPickerM.MustacheBodyType) {
                    tvBodyType.setText("");
                    selectedBodyType = -1;
                }
            }

            @Override
            public void back() {
            }

            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum) {
                // The selector keeps the key sum as a string, and the label shows the picked text.
                selector.selected = keySum + "";
                tvOption.setText(text);
                if (selector instanceof XPickerM.MustacheMatchGender) {
                    // Gender is kept as a string and the others as ints; for example, keySum 2
                    // sets selectedGender to "2".
                    selectedGender = keySum + "";
                } else if (selector instanceof XPickerM.MustacheReligion) {
                    selectedReligion = keySum;
                } else if (selector instanceof XPickerM.MustacheChurchServiceCycle) {
                    selectedChurchAttendance = keySum;
                } else if (selector instanceof XPickerM.MustacheBodyType) {
                    selectedBodyType = keySum;
                }
            }
        });
    }

    @Override
    protected void setUniqueField() {
        // Only values that differ are written, so clearing religion resets the stored value to -1.
        if (selectedReligion != mFilterBean.getReligion()) {
            mFilterBean.setReligion(selectedReligion);
        }
        if (selectedChurchAttendance != mFilterBean.getChurchAttendance()) {
            mFilterBean.setChurchAttendance(selectedChurchAttendance);
        }
    }

    @Subscribe
    @Override
    public void onRegionPicked(OnRegionPickedEvent event) {
        // Cancelled picks and events without a location are ignored, and the current region stays.
        if (null == event || null == event.locationBean || event.isCancel) return;
        // A change is judged by country code, region code and city id. For example, the same
        // country and region with city 5 instead of 7 counts as a change.
        isRegionChange = !event.locationBean.getCountryCode().equals(mLocationBean.getCountryCode())
                || !event.locationBean.getRegionCode().equals(mLocationBean.getRegionCode())
                || event.locationBean.getCityId() != mLocationBean.getCityId();
        mLocationBean = event.locationBean;
        if (null != mGLocationM) {
            // Pending GPS updates are stopped so that only the picked region is used.
            mGLocationM.cancelLocationUpdates();
        }
        setRegion();
    }

    @Override
    protected void setRegion() {
        if (null == mLocationBean) return;
        String regionName = "";
        // The label is built as city, then state, then country, skipping city -1 and empty or "-1"
        // codes. For example, city Austin, state Texas and country code -1 give "Austin, Texas".
        if (-1 != mLocationBean.getCityId()) {
            regionName += mLocationBean.getCityName();
        }
        if (!TextUtils.isEmpty(mLocationBean.getRegionCode()) && !"-1".equals(mLocationBean.getRegionCode())) {
            regionName += (TextUtils.isEmpty(regionName) ? mLocationBean.getStateName() : ", " + mLocationBean.getStateName());
        }
        if (!TextUtils.isEmpty(mLocationBean.getCountryCode()) && !"-1".equals(mLocationBean.getCountryCode())) {
            regionName += (TextUtils.isEmpty(regionName) ? mLocationBean.getCountryName() : ", " + mLocationBean.getCountryName());
        }
        // An unchanged region keeps the current label, location type and distance.
        if (!isRegionChange) {
            return;
        }
        // A changed region calls cleanDistance with the last option index. An empty name or an
        // anywhere bean makes the type anywhere; otherwise the type is region and the label shows
        // the built name.
        cleanDistance(distanceOptions.length - 1);
        if (TextUtils.isEmpty(regionName) || mLocationBean.isAnywhere()) {
            locationType = FilterBean.LOCATION_TYPE_ANYWHERE;
            mFilterBean.setLocationType(locationType);
            tvRegion.setText(R.string.label_anywhere);
        } else {
            locationType = FilterBean.LOCATION_TYPE_REGION;
            mFilterBean.setLocationType(locationType);
            tvRegion.setText(regionName);
        }
    }

    @Override
    public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
        // Non-gold users are sent to billing as soon as they touch the distance bar; the parent's
        // handler runs only for gold users.
        boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
        if (!isGold) {
            RouteX.getInstance().make(mContext).build("BillingActivity").navigation();
        } else {
            super.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onCancelGps() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
        boolean isGold = AppUtils.isGold(XApp.getInstance().getCachedUser().getGold());
        // For non-gold users, or when GPS is off, the bar snaps back to the stored distance:
        // selectedDistance times DISTANCE_PROGRESS_STEP.
        if (!isGold || !GpsUtils.isOPen()) {
            isbDistance.setProgress(selectedDistance * DISTANCE_PROGRESS_STEP);
            return;
        }
        // Integer division maps progress to an option index; with a step of 10, progress 25 gives
        // index 2.
        selectedDistance = seekBar.getProgress() / DISTANCE_PROGRESS_STEP;
        locationType = FilterBean.LOCATION_TYPE_DISTANCE;
        mFilterBean.setLocationType(locationType);
        // Choosing a distance switches the filter to distance type, clears the location bean and
        // empties the region label, leaving only its hint.
        cleanLocationBean(); // 清空
        tvRegion.setText("");
        tvRegion.setHint(R.string.hint_region);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // The notice is shown through AppUtils with this activity and the value
        // shownInnerAppNotice returns for the event.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
