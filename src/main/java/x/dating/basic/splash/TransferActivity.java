package x.dating.basic.splash;

import android.os.Bundle;
import android.text.TextUtils;

import x.dating.lib.app.XActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.route.RouteX;

/**
 * Launcher: a signed-in user (cached with a token) goes to the main screen, with the extras this
 * page was started with (push bundle, target tab); anyone else goes to the sign-in page.
 */
public class TransferActivity extends XActivity {

    @Override
    protected void initUI(Bundle savedInstanceState) {
        CUserBean user = XApp.getInstance().getCachedUser();
        if (null != user && !TextUtils.isEmpty(user.getToken())) {
            Bundle extras = getIntent().getExtras();
            RouteX.getInstance().make(mContext).build("MainActivity")
                    .with(null == extras ? new Bundle() : extras).navigation();
        } else {
            RouteX.getInstance().make(mContext).build("SplashActivity").navigation();
        }
        finish();
    }
}
