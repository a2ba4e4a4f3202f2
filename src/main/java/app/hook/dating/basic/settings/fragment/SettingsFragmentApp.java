/*
 * Extends the base settings screen with the "frag_settings" layout, hides its bottom layout, and
 * handles two buttons: btnUpdate asks for confirmation before clearing the stored crash logs, and
 * btnGo opens the crash log list screen.
 */
package app.hook.dating.basic.settings.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import app.hook.dating.R;
import app.hook.dating._hk_CrashLogsActivity;

import x.dating.basic.settings.fragment.SettingsFragment;
import x.dating.lib.dialog.XAlertDialog;
import x.dating.lib.handler.CrashHandler;
import x.dating.lib.inject.XClick;
import x.dating.lib.inject.XLyt;
import x.dating.lib.inject.XView;
import x.dating.lib.utils.XVUtils;

@XLyt(lyt = "frag_settings")
public class SettingsFragmentApp extends SettingsFragment {

    @XView
    private ViewGroup mBottomLayout;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after super.onViewCreated, so the layout is hidden once the base setup has
        // finished.
        mBottomLayout.setVisibility(View.GONE);
    }

    @XClick(ids = {"btnUpdate", "btnGo"})
    public void onDebugClick(View view) {
        // Taps that come too quickly are ignored, so that duplicate dialogs or screens are not
        // opened.
        if (XVUtils.isFastClick()) return;
        final int id = view.getId();
        if (id == R.id.btnUpdate) {
            final XAlertDialog confirmDialog = new XAlertDialog(getActivity());
            // Touching outside the dialog or pressing cancel closes it without clearing anything;
            // only the yes button reaches the CrashHandler clear call.
            confirmDialog.builder()
                    .setCanceledOnTouchOutside(true)
                    .setMsg("Want to clear Crash logs?")
                    .setNegativeButton(R.string.label_cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    })
                    .setPositiveButton(R.string.label_yes, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CrashHandler.getInstance().clear();
                        }
                    })
                    .show();
        } else if (id == R.id.btnGo) {
            // mActivity comes from the base fragment and is the context used to launch the crash
            // logs screen.
            startActivity(new Intent(mActivity, _hk_CrashLogsActivity.class));
        }
    }
}
