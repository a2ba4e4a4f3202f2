/*
 * Checks both routes the launcher takes. With no cached user it starts SplashActivity and
 * finishes, and that page is built with SignInLayoutApp. After a user with an id and token is
 * cached, it starts MainActivityApp and passes on the push bundle extra unchanged. The second
 * launcher is built fresh, so it reads the cache as it stands when the launcher is created.
 */
package app.hook.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.DispatchActivity;
import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.basic.sign.widget.SignInLayoutApp;
import x.dating.basic.splash.SplashActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;

/**
 * The launcher opens the sign-in page without a signed-in user, else the main screen with the
 * push extras it was started with.
 */
@RunWith(RobolectricTestRunner.class)
public class DispatchActivityTest {

    @Test
    public void opensSignInOrMainBySignedInUser() {
        DispatchActivity launcher = Robolectric.buildActivity(DispatchActivity.class).setup().get();
        // getNextStartedActivity consumes the intent, so each call sees only what the launcher
        // just started.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());
        // Builds the sign-in page from the launcher's own intent to check which layout class it
        // inflates.
        SplashActivity signIn = Robolectric.buildActivity(SplashActivity.class, next).setup().get();
        assertTrue(signIn.findViewById(R.id.mSignInLayout) instanceof SignInLayoutApp);

        CUserBean user = new CUserBean();
        user.setId(7);
        user.setToken("token-7");
        // The user is cached before the second launcher is built, so the second launch goes to the
        // main screen.
        XApp.getInstance().cacheUser(user);
        Bundle push = new Bundle();
        // Any type value works; the test checks only that it survives the hand-off to the main
        // screen.
        push.putInt("type", 1001);
        launcher = Robolectric.buildActivity(DispatchActivity.class,
                new Intent().putExtra("push_notice_bundle_extra", push)).setup().get();
        next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivityApp.class.getName(), next.getComponent().getClassName());
        assertEquals(1001, next.getBundleExtra("push_notice_bundle_extra").getInt("type"));
        assertTrue(launcher.isFinishing());
    }
}
