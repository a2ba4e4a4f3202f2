/*
 * Maps the cached height list to wheel positions. Each NumberPicker value is an index into
 * mHeights, the labels are the entries' values, and OK reports the key at the current index. The
 * wheel starts on the entry whose key equals the "arg_def_height" argument, otherwise in the
 * middle of the list. Cancel, or OK without a listener, only closes the dialog.
 */
package x.dating.basic.profiles.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.NumberPicker;

import androidx.fragment.app.DialogFragment;

import java.util.List;
import java.util.Map;

import x.dating.basic.R;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XInject;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.manager.XPickerM;

/**
 * A wheel over the heights of XPickerM.getHeight(); starts at the given key (else mid-list) and
 * reports the chosen key on OK.
 */
public class HeightPickDialog extends DialogFragment {

    public interface OnPickedListener {
        void onPicked(String heightContentInInches);
    }

    @XView
    private NumberPicker npHeight;

    private OnPickedListener mListener;
    /**
     * Kept from onCreateView so that onClick maps the wheel index back to the same entry list the
     * wheel was built from.
     */
    private List<Map.Entry<String, String>> mHeights;

    public static HeightPickDialog newInstance(String defHeightInInches) {
        HeightPickDialog dialog = new HeightPickDialog();
        Bundle args = new Bundle();
        args.putString("arg_def_height", defHeightInInches);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(OnPickedListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout._hk_dialog_height_pick, container, false);
        XInject.getInstance().inject(this, view);
        mHeights = XPickerM.getInstance().getHeight().getCacheDataList();
        String[] labels = new String[mHeights.size()];
        // The default start is the middle index, e.g. 7 heights start at index 3. A matching key
        // found later in the loop overrides it.
        int index = labels.length / 2;
        for (int i = 0; i < labels.length; i++) {
            labels[i] = mHeights.get(i).getValue();
            // Keys are compared as strings, so the default must be given in the same form as the
            // cached keys. If several keys are equal, the last one wins.
            if (mHeights.get(i).getKey().equals(getArguments().getString("arg_def_height"))) index = i;
        }
        // The range 0 to length-1 is set before the labels because NumberPicker requires the
        // displayed values to cover the whole current range. Here the array size matches the range
        // exactly.
        npHeight.setMinValue(0);
        npHeight.setMaxValue(labels.length - 1);
        npHeight.setDisplayedValues(labels);
        // Wrapping is turned off so the wheel stops at the first and last entries instead of
        // cycling around.
        npHeight.setWrapSelectorWheel(false);
        npHeight.setValue(index);
        return view;
    }

    @XClick(ids = {"btnOk", "btnCancel"})
    public void onClick(View v) {
        if (v.getId() == R.id.btnOk && mListener != null) mListener.onPicked(mHeights.get(npHeight.getValue()).getKey());
        dismissAllowingStateLoss();
    }
}
