/*
 * Registers a user on the test server, then drives the sign-in page twice. With a wrong password,
 * the prompt must show the same message the server returns for a failed login, and no user may be
 * cached. With the registered password, the user is cached with a token and the main screen opens.
 */
package app.hook.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hook.dating.R;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;
import x.dating.basic.splash.SplashActivity;
import x.dating.lib.app.XApp;

/**
 * Sign in on the sign-in page: a wrong password shows the server's message, the right one caches
 * the user with a token and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Test
    public void signsInRegisteredUser() {
        TestServer.url();
        TestServer.User u = TestServer.register(TestServer.newEmail(), "secret1");
        // Gets the refusal text from the server directly, so the test does not hard-code the
        // message; the null token sends the login request with no token.
        String refusal = TestServer.post(null, XApi.API_PROFILE_LOGIN, XFields.F_EMAIL, u.email,
                XFields.F_PASSWORD, "d3Jvbmc=").get("message").getAsString();

        SplashActivity page = Robolectric.buildActivity(SplashActivity.class).setup().get();
        EditText etPassword = page.findViewById(R.id.etPassword);
        TextView tvPrompt = page.findViewById(R.id.tvPrompt);
        ((EditText) page.findViewById(R.id.etEmail)).setText(u.email);
        etPassword.setText("wrong1");
        page.findViewById(R.id.btnSignIn).performClick();
        // The sign-in reply arrives later, so the test polls until the prompt shows the server's
        // text.
        TestServer.await(() -> refusal.equals(tvPrompt.getText().toString()));
        // A refused sign-in must leave no user cached.
        assertNull(XApp.getInstance().getCachedUser());

        etPassword.setText(u.password);
        // Advances the clock one second before the second tap, the same wait SignUpTest's click
        // helper makes before each tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        page.findViewById(R.id.btnSignIn).performClick();
        // peek does not consume the intent, so the getNextStartedActivity call below still returns
        // it.
        TestServer.await(() -> null != shadowOf(page).peekNextStartedActivity());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MainActivityApp.class.getName(), next.getComponent().getClassName());
        assertEquals(u.id, XApp.getInstance().getCachedUser().getId());
        assertTrue(XApp.getInstance().getCachedUser().getToken().length() > 0);
        assertTrue(page.isFinishing());
    }
}
