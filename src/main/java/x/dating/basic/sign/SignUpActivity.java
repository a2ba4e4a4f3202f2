/*
 * Tracks the wizard position in currentTab. Every move goes through onStepChanged, which records
 * the step and calls the openPage hook; openPage is empty in this class. Continue advances only
 * when currentPage is a SignFragment whose canContinue returns true. Back steps down one page at a
 * time until step 0, where the default back behaviour applies.
 */
package x.dating.basic.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import x.dating.api.model.RegisterBean;
import x.dating.basic.sign.fragment.SignFragment;
import x.dating.basic.sign.listener.OnChangeStepListener;
import x.dating.lib.app.XActivity;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.location.GLocationM;
import x.dating.lib.utils.XVUtils;

/**
 * Sign-up wizard: steps 0-2 are the SignFragment pages, step 3 the photo page. Continue moves on
 * when the current page accepts its fields; back returns one step.
 */
@XLyt(lyt = "atty_sign_up")
public class SignUpActivity extends XActivity implements OnChangeStepListener {

    protected int currentTab;
    protected Fragment currentPage;

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // The shared RegisterBean is cleared only on a fresh start, so entered data survives
        // recreation. The wizard still reopens at step 0.
        if (null == savedInstanceState) RegisterBean.clear();
        onStepChanged(0);
    }

    protected void openPage() {
    }

    @Override
    public void onStepChanged(int step) {
        currentTab = step;
        openPage();
    }

    @XClick(ids = "btnContinue")
    public void onContinueClick(View v) {
        if (XVUtils.isFastClick()) return;
        // A null currentPage, or one that is not a SignFragment, fails the instanceof check, so
        // the step stays where it is.
        if (currentPage instanceof SignFragment && ((SignFragment) currentPage).canContinue()) {
            onStepChanged(currentTab + 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from the location settings screen, this request code triggers a new
        // getLocation, whatever the result code.
        if (GLocationM.REQUEST_LOCATION_SETTINGS == requestCode) GLocationM.getInstance().getLocation();
    }

    @Override
    public void onBackPressed() {
        if (currentTab > 0) {
            onStepChanged(currentTab - 1);
        } else {
            super.onBackPressed();
        }
    }
}
