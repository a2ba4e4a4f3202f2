/*
 * Last sign-up step: it sets the looking-for gender filter, defaulting it from the user's own
 * gender, takes an optional about-me text, and starts registration from canContinue. Registration
 * runs through SignFragment.doHttpRegister. Only onRegisterSuccessful moves the flow forward, by
 * asking the attached OnChangeStepListener for step 3.
 */
package app.hook.dating.basic.sign.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.hook.dating.R;

import java.util.Map;
import java.util.Set;

import x.dating.basic.sign.fragment.SignFragment;
import x.dating.basic.sign.listener.OnChangeStepListener;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.selector.XPicker;
import x.dating.lib.selector.listener.OnDataPickedListener;
import x.dating.lib.selector.manager.XPickerM;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "frag_register_details")
public class DetailsFragment extends SignFragment {

    private XPickerM selectorManager;
    @XView
    private TextView tvPrompt;
    @XView
    private TextView tvLookingFor;
    @XView
    private EditText tvAboutMe;

    /**
     * Host callback taken from the context in onAttach and cleared on detach and destroy.
     */
    protected OnChangeStepListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (OnChangeStepListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        selectorManager = XPickerM.getInstance();
        init();
    }

    @Override
    protected void onHiddenChanged() {
        super.onHiddenChanged();
        initField();
    }

    @Override
    public void onResume() {
        super.onResume();
        initField();
    }

    private void initField() {
        // A filter already in the bean wins; otherwise one is derived from the user's gender and
        // stored in the bean as well as on the picker.
        if (!TextUtils.isEmpty(registerBean.getFilterGender())) {
            selectorManager.getMatchGender().selected = registerBean.getFilterGender();
            tvLookingFor.setText(selectorManager.getMatchGender().getData(1));
        } else {
            // getGender is an int, so the string passed is never empty. A gender that matches no
            // male, female or couple key yields "", and canContinue then asks for a choice.
            String key = getMatchGender(registerBean.getGender() + "");
            registerBean.setFilterGender(key);
            selectorManager.getMatchGender().selected = key;
            tvLookingFor.setText(selectorManager.getMatchGender().getData(1));
        }
        if (!TextUtils.isEmpty(registerBean.getIntroduce())) {
            tvAboutMe.setText(registerBean.getIntroduce());
        }
    }

    /**
     * 根据性别获取匹配性别Key集合下标
     */
    private String getMatchGender(String key) {
        // Keys are numeric text parsed with Integer.parseInt and summed. Example: with male 1,
        // female 2 and couple 4, a male gets "6", a female gets "5", and a couple gets the
        // picker's totalKey.
        String matchKey = "";
        int male = Integer.parseInt(selectorManager.getGender().keysOfMale);
        int female = Integer.parseInt(selectorManager.getGender().keysOfFemale);
        int couple = Integer.parseInt(selectorManager.getGender().keysOfCouple);
        if (TextUtils.isEmpty(key)) {
            matchKey = selectorManager.getMatchGender().totalKey;
        } else {
            if (selectorManager.getGender().isMale(key)) {
                matchKey = (female + couple) + "";
            } else if (selectorManager.getGender().isFemale(key)) {
                matchKey = (male + couple) + "";
            } else if (selectorManager.getGender().isCouple(key)) {
                matchKey = selectorManager.getMatchGender().totalKey;
            }
        }
        return matchKey;
    }

    @Override
    @XClick(ids = {"tvLookingFor"})
    public void onClick(View v) {
        if (XVUtils.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.tvLookingFor) {
            showPickDialog(selectorManager.getMatchGender(), R.string.label_looking_for, tvLookingFor);
        }
    }

    private void showPickDialog(final XPicker selector, int titleRes, final TextView tvOptions) {
        selector.showPicker(getFragmentManager(), titleRes, true, new OnDataPickedListener() {
            @Override
            public void onDataPicked(Set<Map.Entry<String, String>> datas, String selected, String text, int keySum) {
                tvPrompt.setVisibility(View.INVISIBLE);
                // The key sum, not the selected key, is stored as both picker selection and
                // filter gender.
                selector.selected = keySum + "";
                tvOptions.setText(text);
                registerBean.setFilterGender(keySum + "");
            }

            @Override
            public void clear() {
            }

            @Override
            public void back() {
            }
        });
    }

    @Override
    public boolean canContinue() {
        if (TextUtils.isEmpty(registerBean.getFilterGender())) {
            displayPrompt(XVUtils.getString(R.string.tips_param_request, R.string.label_looking_for));
            return false;
        }
        String intro = tvAboutMe.getText().toString();
        // An empty about-me leaves any earlier introduction in the bean untouched.
        if (!TextUtils.isEmpty(intro)) {
            registerBean.setIntroduce(intro);
        }
        // Returns false after starting the request, so moving forward is left to
        // onRegisterSuccessful once registration succeeds.
        doHttpRegister();
        return false;
    }

    @Override
    protected void onRegisterSuccessful() {
        // 3 is also the currentTab value for which SignUpActivityApp.openPage routes to
        // SignPhotoActivity.
        mListener.onStepChanged(3);
    }

    @Override
    public void displayPrompt(String data) {
        // Empty messages are ignored; a later pick in showPickDialog hides the prompt.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        tvPrompt.setVisibility(View.VISIBLE);
        tvPrompt.setText(data);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mListener = null;
    }
}
