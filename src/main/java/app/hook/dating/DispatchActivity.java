/*
 * Splash transfer screen that adds nothing of its own and defers entirely to TransferActivity.
 */
package app.hook.dating;

import android.os.Bundle;

import x.dating.basic.splash.TransferActivity;

/**
 * 中转页
 */
public class DispatchActivity extends TransferActivity {

    @Override
    protected void initUI(Bundle savedInstanceState) {
        super.initUI(savedInstanceState);
    }

}
