/*
 * Second sign-up step: the user picks a gender from an XPickerM list and a birthday from
 * DatePickerDialog. The region is either resolved by the location logic in SignFragment or chosen
 * in XRegionActivityApp when locating fails or is cancelled. Each pick is written straight into
 * registerBean, and canContinue checks that gender, birthday and, where required, a location are
 * present.
 */
package app.hook.dating.basic.sign.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.hook.dating.R;
import app.hook.dating.XRegionActivityApp;

import com.hwangjr.rxbus.annotation.Subscribe;

import java.util.Map;
import java.util.Set;

import x.dating.basic.dialog.DatePickerDialog;
import x.dating.basic.sign.fragment.SignFragment;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.rxbus.event.OnRegionPickedEvent;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "frag_register_basic")
public class BasicAttrFragment extends SignFragment implements DatePickerDialog.OnDatePickedListener {

    private XPickerM selectorManager;
    @XView
    private TextView tvPrompt;
    @XView
    private View btnRetry;
    @XView
    private TextView tvGender, tvBirthday, tvRegion;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectorManager = XPickerM.getInstance();
        initLocation();
        // A region already resolved after initLocation is shown at once, together with the retry
        // button to locate again.
        if (!TextUtils.isEmpty(regionStr)) {
            tvRegion.setText(regionStr);
            btnRetry.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        // The birthday is reloaded from registerBean each time the fragment is shown or resumed,
        // so the field matches the bean.
        initField();
    }

    @Override
    public void onResume() {
        super.onResume();
        initField();
    }

    private void initField() {
        if (!TextUtils.isEmpty(registerBean.getBirthday())) {
            tvBirthday.setText(registerBean.getBirthday());
        }
    }

    @Override
    public void onCancelGps() {
        XToast.textToast(R.string.tips_location_failed);
        pickRegion();
    }

    @Override
    public void onLocationFailed(boolean permissionDeny) {
        // A denied permission returns early, with no dismiss, toast or fallback picker here.
        if (permissionDeny) return;

        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
        XToast.textToast(R.string.tips_location_failed);
        pickRegion();
    }

    @Override
    @XClick(ids = {"tvGender", "tvBirthday", "tvRegion", "btnRetry"})
    public void onClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }
        int i = v.getId();
        if (i == R.id.tvGender) {
            pickGender();
        } else if (i == R.id.tvBirthday) {
            pickBirthday();
        } else if (i == R.id.tvRegion) {
            pickRegion();
        } else if (i == R.id.btnRetry) {
            startLocation();
        }
    }

    private void pickGender() {
        selectorManager.getGender()
                .showPicker(getFragmentManager(), R.string.label_gender, false, new OnDataPickedListener() {
            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> datas, String selected, String text, int keySum) {
                tvPrompt.setVisibility(View.INVISIBLE);
                // Storing the key on the picker keeps it selected when the picker opens again.
                selectorManager.getGender().selected = selected;
                tvGender.setText(text);
                // Gender keys must be numeric text; Integer.parseInt throws NumberFormatException
                // otherwise.
                registerBean.setGender(Integer.parseInt(selected));
            }

            @Override
            public void clear() {
            }

            @Override
            public void back() {
            }
        });
    }

    private void pickBirthday() {
        DatePickerDialog dialog = DatePickerDialog.newInstance();
        dialog.setDatePickedListener(this);
        dialog.show(getFragmentManager(), "DatePickerDialog");
    }

    private void pickRegion() {
        Intent intent = new Intent(mContext, XRegionActivityApp.class);
        intent.putExtra("extra_location_bean", mLocationBean);
        startActivity(intent);
    }

    @Override
    protected void clearLocation() {
        super.clearLocation();
        tvRegion.setText("");
    }

    @Override
    public void onDatePicked(String date, int age) {
        tvBirthday.setText(date);
        registerBean.setBirthday(date);
        registerBean.setAge(age);
    }

    @Override
    protected void onGotAddress(boolean fromGps) {
        // Cleared before the superclass updates regionStr, so a lookup that yields no region
        // leaves the field blank instead of showing the old one.
        tvRegion.setText("");
        super.onGotAddress(fromGps);
        if (!TextUtils.isEmpty(regionStr)) {
            tvRegion.setText(regionStr);
        }
    }

    @Override
    public boolean canContinue() {
        // -1 marks a gender not yet picked.
        if (-1 == registerBean.getGender()) {
            displayPrompt(XVUtils.getString(R.string.tips_param_request, R.string.label_gender));
            return false;
        }
        if (TextUtils.isEmpty(registerBean.getBirthday())) {
            displayPrompt(XVUtils.getString(R.string.tips_param_request, R.string.label_birthday));
            return false;
        }
        // A location is required only when hasCity is true and country code, region code and city
        // id are all unset. For example, with hasCity false the step passes even with no location.
        if (TextUtils.isEmpty(registerBean.getCountryCode()) && TextUtils.isEmpty(registerBean.getRegionCode())
                && -1 == registerBean.getCityId() && hasCity) {
            displayPrompt(XVUtils.getString(R.string.tips_param_request, R.string.label_location));
            return false;
        }
        return true;
    }

    @Override
    public void displayPrompt(String data) {
        // Empty messages are ignored; pickGender hides the prompt again after a pick.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        tvPrompt.setVisibility(View.VISIBLE);
        tvPrompt.setText(data);
    }

    @Override
    @Subscribe
    public void OnRegionPicked(OnRegionPickedEvent event) {
        super.OnRegionPicked(event);
    }
}
