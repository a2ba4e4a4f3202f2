/*
 * Builds SettingsActivity for a user from SignedIn.as and checks three flows by button. Log out,
 * once the dialog is confirmed, clears the cached user and starts SplashActivity while the screen
 * finishes. The update button, once confirmed, leaves CrashHandler.readLogFile returning null, and
 * the go button starts _hk_CrashLogsActivity. The terms button starts BrowserActivity, which loads
 * the TestServer address plus "terms". open waits until the settings views exist before any test
 * taps one.
 */
package app.hook.dating.basic.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.hook.dating.R;
import app.hook.dating._hk_CrashLogsActivity;
import app.hook.dating.basic.profile.SignedIn;
import app.hook.dating.testsupport.TestServer;
import x.dating.basic.BrowserActivity;
import x.dating.basic.settings.SettingsActivity;
import x.dating.basic.splash.SplashActivity;
import x.dating.lib.app.XApp;
import x.dating.lib.handler.CrashHandler;

/**
 * The "SettingsActivity" route hosts the app's settings page: log out ends the session and opens
 * sign-in; the crash-log buttons clear the log and open the log screen; the terms open in the
 * browser page at the server's address.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    private SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Polls until btnLogout is in the view tree instead of assuming setup inflated it, so the
        // later findViewById calls for buttons find views.
        TestServer.await(() -> activity.findViewById(R.id.btnLogout) != null);
        return activity;
    }

    @Test
    public void logOutReturnsToSignIn() {
        SignedIn.as("Settler");
        SettingsActivity activity = open();
        // On this route the bottom layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mBottomLayout).getVisibility());

        SignedIn.tap(activity.findViewById(R.id.btnLogout));
        // The tap shows a confirmation dialog as the latest dialog, and only its positive button
        // carries out the log out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // The cached user becoming null marks the end of the log out, and only then is the started
        // intent read.
        TestServer.await(() -> XApp.getInstance().getCachedUser() == null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void crashLogButtonsClearAndOpenTheLog() throws Exception {
        SignedIn.as("Crasher");
        File log = new File(XApp.getInstance().getFilesDir(), "crash_logs.txt");
        // A log is written into the app's files directory before settings opens, so the clear
        // button has something to remove.
        Files.writeString(log.toPath(), "java.lang.IllegalStateException: old crash");
        SettingsActivity activity = open();

        SignedIn.tap(activity.findViewById(R.id.btnUpdate));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        // After the confirmation, reading the log gives null.
        assertNull(CrashHandler.getInstance().readLogFile());

        SignedIn.tap(activity.findViewById(R.id.btnGo));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(_hk_CrashLogsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void termsOpenInTheBrowser() {
        SignedIn.as("Reader");
        SettingsActivity activity = open();
        SignedIn.tap(activity.findViewById(R.id.btnTerms));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Building BrowserActivity from the captured intent makes its WebView load a page, and the
        // WebView's shadow records that URL.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        WebView page = browser.findViewById(R.id.mWebView);
        assertEquals(TestServer.url() + "terms", shadowOf(page).getLastLoadedUrl());
        assertEquals(browser.getString(R.string.label_terms), ((TextView) browser.findViewById(R.id.tvTitleCenter)).getText().toString());
    }
}
