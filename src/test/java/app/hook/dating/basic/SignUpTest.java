/*
 * Drives the sign-up activity through its account, basic-attribute and details steps. After each
 * tap, the test checks which step fragment is in the container and which prompt is shown. A
 * completed form registers the user on the test server and opens the photo page, where a picked
 * PNG is cropped and uploaded before the main screen opens. A second test shadows Geocoder so any
 * point resolves to Houston, grants the location permission, feeds a GPS fix and waits for the
 * region field to fill. The helpers read the page field, so each test assigns it before using
 * them.
 */
package app.hook.dating.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import app.hook.dating.R;
import app.hook.dating.XRegionActivityApp;
import app.hook.dating.basic.main.MainActivityApp;
import app.hook.dating.basic.sign.SignPhotoActivityApp;
import app.hook.dating.basic.sign.SignUpActivityApp;
import app.hook.dating.basic.sign.fragment.AccountFragment;
import app.hook.dating.basic.sign.fragment.BasicAttrFragment;
import app.hook.dating.basic.sign.fragment.DetailsFragment;
import app.hook.dating.testsupport.TestServer;
import x.dating.lib.app.XApp;
import x.dating.lib.utils.XVUtils;

/**
 * The three sign-up steps refuse a missing or bad field with its prompt, then register the user on
 * the server; the photo step uploads the main photo and opens the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    /**
     * Inline PNG bytes that the content resolver serves as the picked gallery image.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /**
     * The sign-up page that setText and assertStep read; the first test assigns it again for the
     * second sign-up.
     */
    private SignUpActivityApp page;

    private void click(Activity activity, int id) {
        // Moves looper time on by one second before the tap and idles after it, so each tap starts
        // from the state the last one left and its own main-looper work is done before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void setText(int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /**
     * A promptRes of 0 checks only the fragment type; args fill the string's placeholders, such as
     * the field label in tips_param_request.
     */
    private void assertStep(Class<? extends Fragment> step, int promptRes, String... args) {
        assertTrue(step.isInstance(page.getSupportFragmentManager().findFragmentById(R.id.mContainerLayout)));
        if (0 != promptRes) {
            // The cast hands args over as the varargs array itself rather than as one Object
            // argument.
            assertEquals(XVUtils.getString(promptRes, (Object[]) args),
                    ((TextView) page.findViewById(R.id.tvPrompt)).getText().toString());
        }
    }

    /**
     * The next screen the activity opened, past system intents (the location permission prompt).
     */
    private static Intent opened(Activity activity) {
        // A one-element array lets the lambda store its result, because locals captured by a
        // lambda must be effectively final.
        Intent[] found = new Intent[1];
        TestServer.await(() -> {
            // Drains every started intent and keeps the last one that names a component; intents
            // with no component are skipped.
            for (Intent i; null != (i = shadowOf(activity).getNextStartedActivity()); ) {
                if (null != i.getComponent()) found[0] = i;
            }
            // Polls until an explicit intent appears, which covers screens that open only after a
            // server reply.
            return null != found[0];
        });
        return found[0];
    }

    private static DialogFragment dialog(FragmentActivity activity, String tag) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Lays the list out tall enough to attach all its rows, taps the row whose name matches, and
     * idles so the next level loads; a name that is not shown fails the test.
     */
    private static void pickRow(RecyclerView rv, String name) {
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tvRegionName)).getText().toString())) {
                row.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void signsUpInThreeStepsThenUploadsPhoto() {
        TestServer.url();
        String email = TestServer.newEmail();
        page = Robolectric.buildActivity(SignUpActivityApp.class).setup().get();
        // Idles once more so any work posted during setup is done before the first tap.
        shadowOf(Looper.getMainLooper()).idle();

        // step 1: account
        click(page, R.id.btnContinue);
        // Continue on an empty form stops at the username check first.
        assertStep(AccountFragment.class, R.string.tips_username_empty);
        setText(R.id.etUsername, "newbie");
        setText(R.id.etEmail, "not-an-email");
        setText(R.id.etPassword, "secret1");
        click(page, R.id.btnContinue);
        // The name and password are filled, so the bad email is the field refused.
        assertStep(AccountFragment.class, R.string.tips_email_invalid);
        setText(R.id.etEmail, email);
        click(page, R.id.btnContinue);
        // A prompt of 0 means only the move to the next step is checked.
        assertStep(BasicAttrFragment.class, 0);

        // step 2: gender, birthday, region
        click(page, R.id.btnContinue);
        // The basic step refuses gender, then birthday, then location, one missing field per tap.
        assertStep(BasicAttrFragment.class, R.string.tips_param_request, XVUtils.getString(R.string.label_gender));
        click(page, R.id.tvGender);
        ListView options = dialog(page, "XPickerDialog").getView().findViewById(R.id.lvOptions);
        // Picks the first gender option through the list's item-click listener.
        options.performItemClick(null, 0, 0);
        click(page, R.id.btnContinue);
        assertStep(BasicAttrFragment.class, R.string.tips_param_request, XVUtils.getString(R.string.label_birthday));
        click(page, R.id.tvBirthday);
        DatePickerDialog date = (DatePickerDialog) dialog(page, "DatePickerDialog").getDialog();
        // DatePicker months count from zero, so month 4 is the fifth month.
        date.updateDate(1990, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(page, R.id.btnContinue);
        assertStep(BasicAttrFragment.class, R.string.tips_param_request, XVUtils.getString(R.string.label_location));
        click(page, R.id.tvRegion);
        // Robolectric does not launch the started activity itself, so the picker is built from the
        // intent the page opened; the field check below shows that its pick reaches the page.
        XRegionActivityApp picker = Robolectric.buildActivity(XRegionActivityApp.class, opened(page)).setup().get();
        RecyclerView rv = picker.findViewById(R.id.rvRegion);
        pickRow(rv, "United States");
        pickRow(rv, "Texas");
        pickRow(rv, "Houston");
        // The field shows city, state and country joined as the picker reports them.
        assertEquals("Houston, Texas, United States", ((TextView) page.findViewById(R.id.tvRegion)).getText().toString());
        click(page, R.id.btnContinue);
        assertStep(DetailsFragment.class, 0);

        // step 3: details, then register
        setText(R.id.tvAboutMe, "Hello there");
        click(page, R.id.btnContinue);
        // Registration waits on the server, so opened() polls for the next screen.
        Intent next = opened(page);
        assertEquals(SignPhotoActivityApp.class.getName(), next.getComponent().getClassName());
        assertTrue(page.isFinishing());
        assertEquals(email, XApp.getInstance().getCachedUser().getEmail());
        // Logging in on the server with the same email and password returns the id the app cached,
        // which shows the account was created there.
        assertEquals(XApp.getInstance().getCachedUser().getId(), TestServer.login(email, "secret1").id);

        // photo step: gallery → crop → upload
        SignPhotoActivityApp photoPage = Robolectric.buildActivity(SignPhotoActivityApp.class, next).setup().get();
        click(photoPage, R.id.btnUpload);
        dialog(photoPage, "UploadPhotoDialog").getView().findViewById(R.id.btnChoosePhoto).performClick();
        Uri image = Uri.parse("content://test/photo.png");
        // The content URI now opens the PNG bytes, so the app can read the picked image with no
        // gallery installed.
        shadowOf(photoPage.getContentResolver()).registerInputStreamSupplier(image, () -> new ByteArrayInputStream(PNG));
        // Answers the dialog's gallery request with RESULT_OK and the image URI, as a gallery app
        // would.
        shadowOf(photoPage).receiveResult(shadowOf(photoPage).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(image));
        // Idles so the result is handled and the crop dialog is shown.
        shadowOf(Looper.getMainLooper()).idle();
        dialog(photoPage, "CropPhotoDialog").getView().findViewById(R.id.btnCropDone).performClick();
        // The main screen opens after the upload, and the cached user then has a main photo.
        assertEquals(MainActivityApp.class.getName(), opened(photoPage).getComponent().getClassName());
        assertTrue(XApp.getInstance().getCachedUser().getMainPhoto().length() > 0);

        // a second sign-up starts empty
        page = Robolectric.buildActivity(SignUpActivityApp.class).setup().get();
        // A fresh page must not keep the first sign-up's email.
        assertEquals("", ((EditText) page.findViewById(R.id.etEmail)).getText().toString());
    }

    /** A geocoder that places every point in Houston. */
    @Implements(Geocoder.class)
    public static class HoustonGeocoder {
        /**
         * Replaces Geocoder.getFromLocation while this shadow is active; the coordinates and
         * maxResults are ignored, and one address is returned.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address houston = new Address(Locale.US);
            houston.setCountryCode("US");
            houston.setCountryName("United States");
            houston.setAdminArea("Texas");
            houston.setLocality("Houston");
            return Collections.singletonList(houston);
        }
    }

    @Test
    @Config(shadows = HoustonGeocoder.class)
    public void grantingLocationFillsRegion() {
        page = Robolectric.buildActivity(SignUpActivityApp.class).setup().get();
        setText(R.id.etUsername, "gpsuser");
        setText(R.id.etEmail, TestServer.newEmail());
        setText(R.id.etPassword, "secret1");
        // After the account step the page has made the location permission request that is read
        // below.
        click(page, R.id.btnContinue);
        assertStep(BasicAttrFragment.class, 0);

        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // Grants the permissions on the application so later permission checks pass; the result is
        // then delivered to the page by hand, because Robolectric does not call back on its own.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // Each 0 is PackageManager.PERMISSION_GRANTED.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(29.76);
        fix.setLongitude(-95.37);
        // Feeds the fix to the location manager shadow; the shadowed geocoder turns any
        // coordinates into the Houston address.
        shadowOf(page.getSystemService(LocationManager.class)).simulateLocation(fix);
        TextView region = page.findViewById(R.id.tvRegion);
        // The label fills after the location arrives, so the test polls for it.
        TestServer.await(() -> "Houston, Texas, United States".equals(region.getText().toString()));
    }
}
