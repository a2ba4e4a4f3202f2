/*
 * Edit-profile screen that shows app-specific fields and saves each change as soon as it is
 * picked. initAppPage fills gender, the age range (falling back to resource defaults) and height.
 * pickField opens a picker; on a pick it writes the value into mProfileBean, refreshes that
 * field's label and sends one "_hk_" key through httpUpdateProfiles. pickSeeking does the same for
 * the age range through a dialog. Region picking opens XRegionActivityApp with the current
 * location. Region and in-app notice events are taken from the bus.
 */
package app.hook.dating.basic.profile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import app.hook.dating.R;
import app.hook.dating.XRegionActivityApp;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import x.dating.api.model.ProfileBean;
import x.dating.basic.dialog.DatePickerDialog;
import x.dating.basic.profiles.EditProfilesActivity;
import x.dating.basic.profiles.dialog.AgeRangeDialog;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "atty_edit_profile")
public class EditProfilesActivityApp extends EditProfilesActivity implements
    DatePickerDialog.OnDatePickedListener {


    @XView
    private TextView tvAgeRange;

    private XPickerM pickerManager = XPickerM.getInstance();


    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
    }

    @Override
    protected void initAppPage(ProfileBean profileBean) {
        tvGender.setText(xPickerM.getGender().getData(mProfileBean.getGender()));
        // An empty or null filter age falls back to the resource default. For example, an empty
        // minimum with a default of 18 and a stored maximum of "35" shows "18-35".
        String minAge = TextUtils.isEmpty(profileBean.getFilterMinAge()) ?
                (XVUtils.getInteger(R.integer.app_default_min_age)+"") :
                profileBean.getFilterMinAge();
        String maxAge = TextUtils.isEmpty(profileBean.getFilterMaxAge()) ?
                (XVUtils.getInteger(R.integer.app_default_max_age)+"") :
                profileBean.getFilterMaxAge();
        tvAgeRange.setText(minAge + "-" + maxAge);

        // Height is shown only when it is non-empty and not "0"; otherwise tvHeight keeps its
        // current text.
        if (!TextUtils.isEmpty(mProfileBean.getHeight())
            && !"0".equals(mProfileBean.getHeight())) {
            String
                heightStr =
                xPickerM.getHeight().getData(mProfileBean.getHeight());
            tvHeight.setText(heightStr);
        }
    }

    @Override
    protected void pickField(int titleRes, final XPicker selector, String selected) {
        // The current value is set as the picker's preselection before it opens.
        selector.selected = selected;

        // Only the match-gender picker allows several choices; every other picker is
        // single-select.
        boolean
            isMultiSelect =
            selector instanceof XPickerM.MustacheMatchGender;

        selector.showPicker(getSupportFragmentManager(), titleRes, isMultiSelect,
            new OnDataPickedListener() {

                @Override
                public void onDataPicked(Set<Map.Entry<String, String>> dataSet,
                                         String selected, String value, int keySum) {
                    // For multi-select the stored value is the key sum as text, e.g. key sum 2
                    // gives "2". Single-select keeps the picked key.
                    selector.selected =
                        isMultiSelect ? ("" + keySum) : selected;
                    // Read after the reassignment above, so it holds the key sum for multi-select
                    // and the picked key otherwise.
                    String
                        selectedStr =
                        selector.selected;
                    // The branches exclude each other, so the map gets at most one entry. A picker
                    // type not listed here sends an empty map.
                    final Map<String, Object> args = new HashMap<>();

                    if (selector instanceof XPickerM.MustacheGender) {
                        mProfileBean.setGender(selectedStr);
                        // Each label is read back from the picker manager after the new selection
                        // is stored on the picker.
                        tvGender.setText(xPickerM.getGender().getData());
                        args.put("_hk_gender", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheBodyType) {
                        mProfileBean.setBodyType(selectedStr);
                        tvBodyType
                            .setText(xPickerM.getBodyType().getData());
                        args.put("_hk_body_type", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheRelationshipStatus) {
                        mProfileBean.setRelationship(selectedStr);
                        tvRelationshipStatus.setText(xPickerM
                            .getRelationshipStatus().getData());
                        args.put("_hk_relationship", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheEthnicity) {
                        mProfileBean.setEthnicity(selectedStr);
                        tvEthnicity.setText(xPickerM.getEthnicity().getData());
                        args.put("_hk_ethnicity", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheReligion) {
                        mProfileBean.setReligion(selectedStr);
                        tvReligion.setText(xPickerM.getReligion().getData());
                        args.put("_hk_religion", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheIncome) {
                        mProfileBean.setIncome(selectedStr);
                        tvIncome.setText(xPickerM.getIncome().getData());
                        args.put("_hk_income", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheEducation) {
                        mProfileBean.setEducation(selectedStr);
                        tvEducation.setText(xPickerM.getEducation().getData());
                        args.put("_hk_education", selector.selected);
                    }
                    else if (selector instanceof XPickerM.MustacheSmoking) {
                        mProfileBean.setSmoking(selectedStr);
                        tvSmoking.setText(xPickerM.getSmoking().getData());
                        args.put("_hk_smoking", selector.selected);
                    }

                    else if (selector instanceof XPickerM.MustacheDrinking) {
                        mProfileBean.setDrinking(selectedStr);
                        tvDrinking.setText(xPickerM.getDrinking().getData());
                        args.put("_hk_drinking", selector.selected);
                    }

                    else if (selector instanceof XPickerM.MustacheMatchGender) {
                        mProfileBean.setFilterGender(selectedStr);
                        // Match gender is the only label read with an argument, getData(1).
                        tvSeeking.setText(xPickerM
                            .getMatchGender().getData(1));
                        args.put("_hk_filter_gender", selector.selected);
                    }

                    // Sent after every pick, even when the value did not change.
                    httpUpdateProfiles(args);
                }

                // Dismissing the picker leaves the profile and labels unchanged, though the
                // preselection set at the start stays on the picker.
                @Override
                public void clear() {}

                @Override
                public void back() {}
            });
    }

    @Override
    protected void pickRegion() {
        // adjust to our region activity
        Intent intent = new Intent(mContext, XRegionActivityApp.class);
        // The current location goes along as the starting point for the region screen.
        intent.putExtra("extra_location_bean", mLocationBean);
        startActivity(intent);
    }

    @Override
    protected void pickSeeking() {
        AgeRangeDialog dialog = AgeRangeDialog.newInstanse(R.string.label_age_range);
        dialog.setListener(new AgeRangeDialog.OnAgePickedListener() {
            @Override
            public void onAgePicked(Number begin, Number end) {
                // The label updates before the request is sent; for example begin 20 and end 30
                // show "20-30" and send _hk_filter_min_age 20 and _hk_filter_max_age 30.
                // mProfileBean's filter ages are not set here.
                tvAgeRange.setText(begin + "-" + end);

                final Map<String, Object> args = new HashMap<>();

                args.put("_hk_filter_min_age", begin);
                args.put("_hk_filter_max_age", end);

                httpUpdateProfiles(args);
            }

        });
        // The tag "LookingForDialog" identifies the dialog in the fragment manager.
        dialog.show(getSupportFragmentManager(), "LookingForDialog");
    }


    @Subscribe
    @Override
    public void onRegionPicked(OnRegionPickedEvent event) {
        super.onRegionPicked(event);
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    @Override
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        // Shows in-app notices with the same helper the other screens use.
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }
}
