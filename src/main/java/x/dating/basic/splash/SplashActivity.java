package x.dating.basic.splash;

import x.dating.lib.app.XActivity;
import x.dating.lib.inject.XLyt;

/**
 * Sign-in page (route "SplashActivity"): its layout hosts the app's SignInLayout.
 */
@XLyt(hasToolBar = false, lyt = "atty_splash")
public class SplashActivity extends XActivity {
}
