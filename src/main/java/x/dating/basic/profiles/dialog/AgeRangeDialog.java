/*
 * Builds a title-less dialog whose seek bar starts at the cached user's saved filter ages, or at
 * the default-age integer resources when either one is missing. Each move of the seek bar is shown
 * as "min-max" in a label. On OK, the last reported pair goes to the listener set through
 * setListener. Both buttons close the dialog with dismissAllowingStateLoss. The listener is held
 * only in a field, not in the arguments, so it is lost when the system recreates the fragment and
 * must be set again.
 */
package x.dating.basic.profiles.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import x.dating.basic.R;
import x.dating.lib.app.XApp;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.model.CUserBean;
import x.dating.lib.widget.AgeRangeSeekBar;

/**
 * Picks the age range looked for; starts at my saved filter ages (else the app defaults) and
 * reports both bounds on OK.
 */
public class AgeRangeDialog extends DialogFragment {

    public interface OnAgePickedListener {
        void onAgePicked(Number min, Number max);
    }

    @XView
    private TextView tvTitle;
    @XView
    private TextView tvAgeRange;
    @XView
    private AgeRangeSeekBar mRangeSeekBar;

    private OnAgePickedListener mListener;
    private Number mMin, mMax;

    /**
     * Only the title resource id goes into the arguments. onCreateView falls back to
     * label_age_range when no arguments are present.
     */
    public static AgeRangeDialog newInstanse(int titleRes) {
        AgeRangeDialog dialog = new AgeRangeDialog();
        Bundle args = new Bundle();
        args.putInt("arg_title", titleRes);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnAgePickedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature has to be requested before the dialog's content view is set, which is
        // why this happens here rather than in onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_age_range, container, false);
        // Injection fills tvTitle, tvAgeRange and mRangeSeekBar from the inflated view, so it must
        // run before any of them is used.
        XInject.getInstance().inject(this, view);
        tvTitle.setText(getArguments() == null ? R.string.label_age_range : getArguments().getInt("arg_title"));
        CUserBean user = XApp.getInstance().getCachedUser();
        String min = user == null ? null : user.getFilterMinAge();
        String max = user == null ? null : user.getFilterMaxAge();
        // Each bound is chosen on its own: a null or empty saved value takes the resource default,
        // otherwise the stored string is parsed as a float, e.g. "25" becomes 25.0. apply() is
        // called only after both start values are given.
        mRangeSeekBar.setMinStartValue(TextUtils.isEmpty(min) ? getResources().getInteger(R.integer.app_default_min_age) : Float.parseFloat(min))
                .setMaxStartValue(TextUtils.isEmpty(max) ? getResources().getInteger(R.integer.app_default_max_age) : Float.parseFloat(max))
                .apply();
        // The callback stores the latest bounds in mMin and mMax, which onClick reports, and shows
        // them joined by a hyphen, e.g. 20 and 35 give "20-35".
        mRangeSeekBar.setOnRangeSeekbarChangeListener((minValue, maxValue) -> {
            mMin = minValue;
            mMax = maxValue;
            tvAgeRange.setText(minValue + "-" + maxValue);
        });
        return view;
    }

    @XClick(ids = {"btnOk", "btnCancel"})
    public void onClick(View v) {
        // Cancel, or OK with no listener set, only dismisses.
        if (v.getId() == R.id.btnOk && mListener != null) mListener.onAgePicked(mMin, mMax);
        dismissAllowingStateLoss();
    }
}
