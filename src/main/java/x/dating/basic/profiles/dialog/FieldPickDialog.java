/*
 * Shows the options of one attribute picker as a list in single-choice or multiple-choice mode.
 * The picker is found by matching its class simple name against the key in the arguments.
 * onCreateView fills mOptions and the adapter from the same list, so each list position maps to
 * one option entry, then ticks the preselected entries from defKey. In single mode a row tap goes
 * straight to onPicked; in multiple mode only OK does. onPicked adds up the keys of the checked
 * rows and passes the picker key with that total to the listener before dismissing.
 */
package x.dating.basic.profiles.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import x.dating.basic.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.StringUtils;

/**
 * The options of one profile attribute, the XPickerM picker whose simple class name is the picker
 * key, with defKey preselected. A tap reports (picker key, option key); with isJustSaved several
 * options can be ticked and OK reports the sum of their keys.
 */
public class FieldPickDialog extends DialogFragment {

    public interface OnFieldPickedListener {
        void onFieldPicked(String key, String value);
    }

    @XView
    private TextView tvTitle;
    @XView
    private ListView lvOptions;
    @XView
    private View btnOk;
    @XView
    private View btnClear;

    private OnFieldPickedListener mListener;
    private List<Map.Entry<String, String>> mOptions;

    public static FieldPickDialog newInstance(String title, String pickerKey, String defKey, boolean isJustSaved) {
        FieldPickDialog dialog = new FieldPickDialog();
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_picker", pickerKey);
        args.putString("arg_def_key", defKey);
        args.putBoolean("arg_just_saved", isJustSaved);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnFieldPickedListener listener) {
        mListener = listener;
    }

    /**
     * Checks the eleven pickers held by XPickerM in order and returns the first whose runtime
     * class simple name equals key. With no match it returns null.
     */
    private static XPicker findPicker(String key) {
        XPickerM m = XPickerM.getInstance();
        for (XPicker picker : new XPicker[]{m.getGender(), m.getMatchGender(), m.getHeight(), m.getBodyType(),
                m.getReligion(), m.getRelationshipStatus(), m.getEthnicity(), m.getIncome(), m.getEducation(),
                m.getSmoking(), m.getDrinking()}) {
            if (picker.getClass().getSimpleName().equals(key)) return picker;
        }
        return null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_picker, container, false);
        XInject.getInstance().inject(this, view);
        Bundle args = getArguments();
        // The isJustSaved flag passed to newInstance selects multiple-choice mode, which also
        // decides whether the OK button is visible.
        boolean multi = args.getBoolean("arg_just_saved");
        String defKey = args.getString("arg_def_key");
        tvTitle.setText(args.getString("arg_title"));
        btnOk.setVisibility(multi ? View.VISIBLE : View.GONE);
        btnClear.setVisibility(View.GONE);
        // mOptions keeps the entry order of the picker's cached list; the labels, the checked
        // positions and onPicked all index into it by the same position.
        mOptions = findPicker(args.getString("arg_picker")).getCacheDataList();
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, String> option : mOptions) labels.add(option.getValue());
        lvOptions.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        lvOptions.setAdapter(new ArrayAdapter<>(inflater.getContext(), multi
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, labels));
        // A numeric defKey becomes the mask for multiple mode. A non-numeric one gives 0, and then
        // no option is ticked in multiple mode.
        int mask = StringUtils.isNumeric(defKey) ? Integer.parseInt(defKey) : 0;
        for (int i = 0; i < mOptions.size(); i++) {
            String key = mOptions.get(i).getKey();
            // Multiple mode ticks each option whose parsed key XPicker.isContains finds in the
            // mask, and only when the mask is positive. Single mode ticks the one option whose key
            // equals defKey exactly.
            lvOptions.setItemChecked(i, multi ? mask > 0 && XPicker.isContains(mask, Integer.parseInt(key)) : key.equals(defKey));
        }
        // Only single mode reports on tap. The list updates its checked state before it calls this
        // listener, so onPicked sees the tapped position as checked.
        if (!multi) lvOptions.setOnItemClickListener((parent, v, position, id) -> onPicked());
        return view;
    }

    /**
     * Sums the integer keys of every checked position, e.g. checked options with keys "2" and "8"
     * give "10". In single mode the sum is just the one checked key. A total of 0, from nothing
     * checked or a key of "0", reports nothing, but the dialog still closes.
     */
    private void onPicked() {
        SparseBooleanArray checked = lvOptions.getCheckedItemPositions();
        int sum = 0;
        for (int i = 0; i < mOptions.size(); i++) {
            if (checked.get(i)) sum += Integer.parseInt(mOptions.get(i).getKey());
        }
        // The picker key from the arguments, not the title, identifies the attribute to the
        // listener.
        if (sum > 0 && mListener != null) mListener.onFieldPicked(getArguments().getString("arg_picker"), sum + "");
        dismissAllowingStateLoss();
    }

    @XClick(ids = {"btnOk", "btnBack"})
    public void onClick(View v) {
        // btnBack dismisses without reporting anything.
        if (v.getId() == R.id.btnOk) onPicked();
        else dismissAllowingStateLoss();
    }
}
