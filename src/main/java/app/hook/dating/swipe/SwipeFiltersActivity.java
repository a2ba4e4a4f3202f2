/*
 * Lets the user edit the swipe search filters, the wanted gender and an age range, starting from
 * the cached user and saving back only what changed. initUI reads the cached user to fill the
 * gender label, the picker selection and the seek bar's start values. The seek bar's change
 * listener keeps ageMinValue, ageMaxValue and the two age labels in step, and each thumb move
 * places its label over the thumb. Tapping Done builds a map of the changed fields and sends it
 * with updateProfiles. On success each field is written into the cached user, ProfilesUpdateEvent
 * is posted and the screen closes.
 */
package app.hook.dating.swipe;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.hook.dating.R;

import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.thread.EventThread;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import retrofit2.Call;

import x.dating.api.XClient;
import x.dating.api.response.XResp;
import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.http.XCallBack;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.rangeseekbar.interfaces.OnRangeSeekbarChangeListener;
import x.dating.lib.rxbus.XEventBus;
import x.dating.lib.rxbus.event.InnerNoticeEvent;
import x.dating.lib.rxbus.event.ProfilesUpdateEvent;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.AppUtils;
import x.dating.lib.utils.StringUtils;
import x.dating.lib.utils.XToast;
import x.dating.lib.utils.XVUtils;
import x.dating.lib.widget.AgeRangeSeekBar;

@XLyt(lyt = "atty_swipe_filter")
public class SwipeFiltersActivity extends XActivity {
    @XView
    private TextView tvMinAge;
    @XView
    private TextView tvMaxAge;
    @XView
    private TextView tvGender;
    @XView
    protected AgeRangeSeekBar mRangeSeekBar;

    /**
     * Holds the gender filter as a numeric key string; empty means nothing is picked.
     */
    protected String selectedGender = "";
    protected Number ageMinValue;
    protected Number ageMaxValue;
    protected XPickerM xPickerM = XPickerM.getInstance();

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_search_filter);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // Without a cached user nothing is filled in, and the labels keep their layout defaults.
        CUserBean cUserBean = XApp.getInstance().getCachedUser();
        if (null == cUserBean) {
            return;
        }
        //init filter info
        initFilterGender(cUserBean);
        initAgeRange(cUserBean);
    }

    protected void initFilterGender(CUserBean cUserBean) {
        // A stored filter gender is used only when it is non-empty and numeric; otherwise one is
        // derived from the user's own gender.
        selectedGender = !TextUtils.isEmpty(cUserBean.getFilterGender())
                && StringUtils.isNumeric(cUserBean.getFilterGender()) ?
                cUserBean.getFilterGender() : AppUtils.getMatchGender(cUserBean.getGender());

        xPickerM.getMatchGender().selected = selectedGender;
        tvGender.setText(xPickerM.getMatchGender().getData(1));
    }

    protected void initAgeRange(CUserBean cUserBean) {
        // The labels fall back to the default ages only when both stored ages are empty. If just
        // one is empty, its label shows an empty string, while the seek bar below still starts
        // from the default for it.
        if (TextUtils.isEmpty(cUserBean.getFilterMinAge()) && TextUtils.isEmpty(cUserBean.getFilterMaxAge())) {
            tvMinAge.setText("" + XVUtils.getInteger(R.integer.app_default_min_age));
            tvMaxAge.setText("" + XVUtils.getInteger(R.integer.app_default_max_age));
        } else {
            tvMinAge.setText(cUserBean.getFilterMinAge() + "");
            tvMaxAge.setText(cUserBean.getFilterMaxAge() + "");
        }
        String searchMinAge = TextUtils.isEmpty(cUserBean.getFilterMinAge()) ?
                XVUtils.getInteger(R.integer.app_default_min_age) + "" : cUserBean.getFilterMinAge();
        String searchMaxAge = TextUtils.isEmpty(cUserBean.getFilterMaxAge()) ?
                XVUtils.getInteger(R.integer.app_default_max_age) + "" : cUserBean.getFilterMaxAge();

        // Float.parseFloat throws on a non-numeric stored age. A gap of 1 keeps the two thumbs at
        // least one apart.
        mRangeSeekBar.setMinStartValue(Float.parseFloat(searchMinAge))
                .setMaxStartValue(Float.parseFloat(searchMaxAge))
                .setGap(1.0F)
                .apply();
        mRangeSeekBar.setListener(new AgeRangeSeekBar.OnSetupThumbListener() {
            @Override
            public void onSetupThumb(RectF rectF, boolean isMin) {
                //calc pos
                setTipsViewPos(rectF.left, isMin);
            }
        });

        mRangeSeekBar.setOnRangeSeekbarChangeListener(new OnRangeSeekbarChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                ageMinValue = minValue;
                ageMaxValue = maxValue;
                tvMinAge.setText(minValue + "");
                tvMaxAge.setText(maxValue + "");
            }
        });
    }

    private void setTipsViewPos(float left, boolean isMin) {
        TextView textView = isMin ? tvMinAge : tvMaxAge;
        // Centres the label over the thumb. With left 100, thumb width 40 and label width 31, the
        // margin is 100 + 20 - 15 = 105, because the label width is halved in integer arithmetic.
        left += mRangeSeekBar.getThumbWidth() / 2f;
        float newLeft = left - (textView.getWidth() / 2);

        // New params replace the label's existing ones, so only the left margin is set. They
        // assume the label sits in a FrameLayout.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = (int) newLeft;
        textView.setLayoutParams(lp);
    }

    @XClick(ids = {"tvGender"})
    public void onAttrClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvGender) {
            showPickDialog(xPickerM.getMatchGender(), R.string.label_pick_gender, tvGender);
        }
    }

    private void showPickDialog(final XPicker selector,
                                int strResId,
                                final TextView tvOption) {
        selector.showPicker(getSupportFragmentManager(), strResId, true, new OnDataPickedListener() {
            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> picked, String key, String text, int keySum) {
                // The key sum, as a string, is what gets sent as the filter gender.
                selector.selected = keySum + "";
                tvOption.setText(text);
                //do for match gender
                if (selector instanceof XPickerM.MustacheMatchGender) {
                    // Only the gender picker updates selectedGender, which doUpdateFilter compares
                    // with the stored value.
                    selectedGender = keySum + "";
                }
            }

            @Override
            public void clear() {
                // Clearing leaves selectedGender empty, which doUpdateFilter replaces with the
                // picker's totalKey.
                selector.selected = "";

                if (selector instanceof XPickerM.MustacheMatchGender) {
                    tvGender.setText("");
                    selectedGender = "";
                }
            }

            @Override
            public void back() {

            }
        });
    }

    @Subscribe(thread = EventThread.MAIN_THREAD)
    public void onInnerNoticeEvent(InnerNoticeEvent event) {
        AppUtils.showInnerNotice(event, mActivity, shownInnerAppNotice(event));
    }

    @XClick(ids = {"btnDone"})
    public void onDoneClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }
        doUpdateFilter();
    }

    private void doUpdateFilter() {
        CUserBean cUserBean = XApp.getInstance().getCachedUser();
        if (null == cUserBean) {
            return;
        }
        final Map<String, Object> httpParams = new HashMap<>();
        // Gender is sent only when it differs from the stored one. A value of "-1", "0" or empty
        // is first replaced by the picker's totalKey.
        if (!selectedGender.equals(cUserBean.getFilterGender())) {
            if ("-1".equals(selectedGender)
                    || "0".equals(selectedGender)
                    || StringUtils.isEmpty(selectedGender)) {
                selectedGender = XPickerM.getInstance().getMatchGender().totalKey;
            }
            httpParams.put("_hk_filter_gender", selectedGender);
        }
        // Both ages are sent together when either one differs, comparing the stored strings with
        // the values last set by the seek bar.
        if (!cUserBean.getFilterMinAge().equals(ageMinValue.toString())
                || !cUserBean.getFilterMaxAge().equals(ageMaxValue.toString())) {
            httpParams.put("_hk_filter_min_age", ageMinValue);
            httpParams.put("_hk_filter_max_age", ageMaxValue);
        }
        // When nothing changed, no request is made and the screen stays open.
        if (!httpParams.isEmpty()) {
            httpUpdateProfiles(httpParams);
        }
    }

    private void httpUpdateProfiles(final Map<String, Object> httpParams) {
        XClient.updateProfiles(httpParams).enqueue(new XCallBack<XResp>() {

            @Override
            public void onSuccess(Call<XResp> call, XResp result) {
                // Each sent value is cached in string form, so an age Number 30 becomes "30".
                for (Map.Entry<String, Object> mEntry : httpParams.entrySet()) {
                    XApp.getInstance().cacheUser(mEntry.getKey(), mEntry.getValue().toString());
                }
                //notify subscribers that the profile filters changed
                XEventBus.getInstance().post(new ProfilesUpdateEvent());
                finish();
            }

            @Override
            public void onError(XResp result) {
                // On failure the screen stays open so the user can try again; a null result or an
                // empty message shows nothing.
                if (result != null && !TextUtils.isEmpty(result.getMessage())) {
                    XToast.textToast(result.getMessage());
                }
            }
        });
    }
}
