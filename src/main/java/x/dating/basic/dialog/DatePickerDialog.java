/*
 * Wraps the platform date picker. It opens on the day exactly the minimum age before today and
 * caps the picker there. On a pick it hands the listener a zero-padded date and the age computed
 * by getAge.
 */
package x.dating.basic.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Locale;

import x.dating.basic.R;
import x.dating.lib.utils.XVUtils;

/**
 * Birthday picker. Returns the date as the server keeps it ("yyyy-MM-dd") and the age it gives;
 * dates that make the user younger than the minimum age cannot be picked.
 */
public class DatePickerDialog extends DialogFragment {

    public interface OnDatePickedListener {
        void onDatePicked(String date, int ageYear);
    }

    private OnDatePickedListener mListener;

    public static DatePickerDialog newInstance() {
        return new DatePickerDialog();
    }

    public void setDatePickedListener(OnDatePickedListener listener) {
        this.mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar latest = Calendar.getInstance();
        // latest is today minus the minimum age from resources; with a minimum of 18, the picker
        // both starts and ends 18 years before today.
        latest.add(Calendar.YEAR, -XVUtils.getInteger(R.integer.app_default_min_age));
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireActivity(),
                (view, year, month, day) -> {
                    if (null != mListener) {
                        // The picker's month is zero-based, hence month + 1, so month index 0
                        // prints as "01". Locale.US keeps the digits ASCII.
                        String date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                        mListener.onDatePicked(date, getAge(year, month, day));
                    }
                }, latest.get(Calendar.YEAR), latest.get(Calendar.MONTH), latest.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMaxDate(latest.getTimeInMillis());
        return dialog;
    }

    /**
     * Expects a zero-based month like Calendar's. It subtracts the years, then one more if this
     * year's birthday is still ahead: today 3 March and a birthday on 4 March thirty years back
     * gives 29.
     */
    public static int getAge(int year, int month, int day) {
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH);
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age;
    }
}
