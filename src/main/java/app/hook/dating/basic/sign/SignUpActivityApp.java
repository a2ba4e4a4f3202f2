/*
 * Drives the three sign-up steps. openPage reads currentTab, marks the step indicators, swaps the
 * matching fragment into mContainerLayout and sets the button label. When the tab reaches 3, it
 * routes to SignPhotoActivity and closes this screen. Each step fragment is created once and
 * cached in its field, so going back to a step reuses the same instance and what was entered in
 * it.
 */
package app.hook.dating.basic.sign;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import app.hook.dating.R;
import app.hook.dating.basic.sign.fragment.AccountFragment;
import app.hook.dating.basic.sign.fragment.BasicAttrFragment;
import app.hook.dating.basic.sign.fragment.DetailsFragment;

import x.dating.basic.sign.SignUpActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.route.RouteX;

@XLyt(lyt = "atty_sign_up")
public class SignUpActivityApp extends SignUpActivity {

    @XView
    private View vStepOne, vStepTwo, vStepThree;
    @XView
    private TextView btnContinue;

    private AccountFragment mAccountFragment;
    private BasicAttrFragment mBasicAttrFragment;
    private DetailsFragment mDetailsFragment;

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_welcome);
    }

    @Override
    protected void openPage() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Reset on every call, so leaving the last step turns the label from join-now back to
        // continue.
        btnContinue.setText(R.string.label_continue);
        if (0 == currentTab) {
            // Indicators add up: step n selects every indicator up to n, so tab 1 shows one and
            // two selected and three not.
            vStepOne.setSelected(true);
            vStepTwo.setSelected(false);
            vStepThree.setSelected(false);
            if (null == mAccountFragment) {
                mAccountFragment = new AccountFragment();
            }
            currentPage = mAccountFragment;
        } else if (1 == currentTab) {
            vStepOne.setSelected(true);
            vStepTwo.setSelected(true);
            vStepThree.setSelected(false);
            if (null == mBasicAttrFragment) {
                mBasicAttrFragment = new BasicAttrFragment();
            }
            currentPage = mBasicAttrFragment;
        } else if (2 == currentTab) {
            btnContinue.setText(R.string.label_join_now);
            vStepOne.setSelected(true);
            vStepTwo.setSelected(true);
            vStepThree.setSelected(true);
            if (null == mDetailsFragment) {
                mDetailsFragment = new DetailsFragment();
            }
            currentPage = mDetailsFragment;
        } else if (3 == currentTab) {
            //To SignPhotoActivity
            RouteX.getInstance().make(this)
                    .build("SignPhotoActivity").navigation();
            finish();
        }
        // commitAllowingStateLoss lets the swap run after the activity state has been saved
        // instead of throwing, at the cost that the change may not be restored.
        transaction.replace(R.id.mContainerLayout, currentPage).commitAllowingStateLoss();
    }
}
