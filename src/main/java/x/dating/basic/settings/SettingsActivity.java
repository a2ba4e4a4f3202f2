/*
 * Sets the settings title and, on a fresh start only, routes SettingsFragment into flContainer.
 */
package x.dating.basic.settings;

import android.os.Bundle;

import x.dating.basic.R;
import x.dating.lib.app.XActivity;
import x.dating.lib.inject.XLyt;
import x.dating.lib.route.RouteX;

/**
 * Hosts the "SettingsFragment" route.
 */
@XLyt(lyt = "atty_settings")
public class SettingsActivity extends XActivity {

    @Override
    protected void initTopBar() {
        setCenterTitle(R.string.label_settings);
    }

    @Override
    protected void initUI(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a duplicate.
        if (savedInstanceState != null) return;
        RouteX.getInstance().make(getSupportFragmentManager()).build("SettingsFragment")
                .navigation(R.id.flContainer, getSupportFragmentManager().beginTransaction(), false);
    }
}
