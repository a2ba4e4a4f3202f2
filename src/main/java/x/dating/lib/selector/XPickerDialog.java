/*
 * Shows the options of an XPicker as a single- or multiple-choice list in a dialog and reports the
 * result to an OnDataPickedListener. newInstance stores the title and mode in the arguments.
 * setPicker must supply the picker and listener before the dialog is shown, and a dialog without a
 * picker dismisses itself as soon as its view is created. The picker's selected key prechecks
 * rows, and onPicked rebuilds the key sum and the labels from whichever rows are checked.
 */
package x.dating.lib.selector;

import android.os.Bundle;
import android.text.TextUtils;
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import x.dating.lib.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.utils.StringUtils;

/**
 * The choice list of one XPicker. A single choice is reported on tap; a multiple choice on OK.
 * Clear and Back close the dialog after telling the listener.
 */
public class XPickerDialog extends DialogFragment {

    @XView
    private TextView tvTitle;
    @XView
    private ListView lvOptions;
    @XView
    private View btnOk;

    private XPicker mPicker;
    private OnDataPickedListener mListener;

    public static XPickerDialog newInstance(int titleRes, boolean multi) {
        XPickerDialog dialog = new XPickerDialog();
        Bundle args = new Bundle();
        args.putInt("arg_title", titleRes);
        args.putBoolean("arg_multi", multi);
        dialog.setArguments(args);
        return dialog;
    }

    public XPickerDialog setPicker(XPicker picker, OnDataPickedListener listener) {
        mPicker = picker;
        mListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the platform title bar, because the layout's own tvTitle shows the title.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout._hk_dialog_picker, container, false);
        // Binds the @XView fields and the @XClick handler, so it must run before any of those
        // fields is used below.
        XInject.getInstance().inject(this, view);
        if (mPicker == null) {
            dismissAllowingStateLoss();
            return view;
        }
        boolean multi = getArguments().getBoolean("arg_multi");
        tvTitle.setText(getArguments().getInt("arg_title"));
        btnOk.setVisibility(multi ? View.VISIBLE : View.GONE);
        List<Map.Entry<String, String>> data = mPicker.getCacheDataList();
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, String> entry : data) labels.add(entry.getValue());
        lvOptions.setChoiceMode(multi ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        lvOptions.setAdapter(new ArrayAdapter<>(inflater.getContext(), multi
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, labels));
        String selected = mPicker.selected;
        // An empty or non-numeric selection gives mask 0, which leaves every row unchecked in
        // multi mode.
        int mask = StringUtils.isNumeric(selected) ? Integer.parseInt(selected) : 0;
        for (int i = 0; i < data.size(); i++) {
            String key = data.get(i).getKey();
            // In multi mode, row i is checked when its key bit is in the mask; mask 6 checks keys
            // 2 and 4. In single mode, the row whose key equals selected is checked.
            lvOptions.setItemChecked(i, multi ? mask > 0 && XPicker.isContains(mask, Integer.parseInt(key))
                    : key.equals(selected));
        }
        // Single mode has no OK button, so a tap reports at once; multi mode waits for OK.
        if (!multi) {
            lvOptions.setOnItemClickListener((parent, v, position, id) -> onPicked());
        }
        return view;
    }

    private void onPicked() {
        List<Map.Entry<String, String>> data = mPicker.getCacheDataList();
        // In single mode the list still marks the tapped row as checked, so the same loop yields
        // exactly that one entry.
        SparseBooleanArray checked = lvOptions.getCheckedItemPositions();
        Set<Map.Entry<String, String>> picked = new LinkedHashSet<>();
        List<String> labels = new ArrayList<>();
        int sum = 0;
        for (int i = 0; i < data.size(); i++) {
            if (checked != null && checked.get(i)) {
                picked.add(data.get(i));
                labels.add(data.get(i).getValue());
                // Keys are summed, so for power-of-two keys the sum is the bit mask: rows with
                // keys 1 and 4 give "5". With nothing checked, the key is "0" and the text is
                // empty.
                sum += Integer.parseInt(data.get(i).getKey());
            }
        }
        if (mListener != null) mListener.onDataPicked(picked, String.valueOf(sum), TextUtils.join(", ", labels), sum);
        dismissAllowingStateLoss();
    }

    /**
     * OK reports the checked rows, while Clear and Back only notify the listener. The dialog
     * closes on every path.
     */
    @XClick(ids = {"btnOk", "btnClear", "btnBack"})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnOk) {
            onPicked();
            return;
        }
        if (mListener != null) {
            if (id == R.id.btnClear) mListener.clear();
            else mListener.back();
        }
        dismissAllowingStateLoss();
    }
}
