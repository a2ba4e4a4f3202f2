/*
 * Signs in a test user who already has a main photo, opens the albums screen and waits for that
 * one photo. A 40x40 PNG written to the cache dir is returned as the gallery pick, then cropped
 * and uploaded until the list holds two photos. The second photo is then set as main and the first
 * is deleted. Each step is checked both in the list and on the server through photos() and
 * SignedIn.profile.
 */
package app.hook.dating.basic.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.hook.dating.R;
import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.lib.app.XApp;

/**
 * My albums: a photo picked in the upload dialog is added, another becomes the main photo, and the
 * old one is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsActivityTest {

    private static JsonArray photos(TestServer.User me) {
        // Reads the user's photos straight from the server, from the res array.
        return TestServer.get(me.token, XApi.API_PHOTO_GET_PHOTOS).getAsJsonArray("res");
    }

    @Test
    public void addSetMainAndDelete() throws Exception {
        TestServer.User me = SignedIn.as("Albums");
        TestServer.addMainPhoto(me);
        AlbumsActivityApp activity = Robolectric.buildActivity(AlbumsActivityApp.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.mRecyclerView);
        // The list is filled from a server reply, so its item count is polled.
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);

        SignedIn.tap(activity.findViewById(R.id.btnAdd));
        DialogFragment upload = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("UploadPhotoDialog");
        SignedIn.tap(upload.getDialog().findViewById(R.id.btnChoosePhoto));
        ShadowActivity shadow = shadowOf(activity);
        // The dialog's gallery request is read from the shadow and answered below with a file URI.
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        File png = new File(activity.getCacheDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A real PNG file, so the crop dialog has an image to decode.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment crop = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CropPhotoDialog");
        crop.getDialog().findViewById(R.id.btnCropDone).performClick();
        // Two items after the upload: the main photo plus the added one.
        TestServer.await(() -> list.getAdapter().getItemCount() == 2);

        list.measure(0, 0);
        // Lays the list out so child views exist for the buttons tapped below.
        list.layout(0, 0, 1000, 1000);
        // The test expects the server to list the added photo second, at the same index as list
        // child 1.
        String added = photos(me).get(1).getAsJsonObject().get("imageUrl").getAsString();
        SignedIn.tap(list.getChildAt(1).findViewById(R.id.btnSetMain));
        // The cached main photo changes only after the server replies, hence the poll.
        TestServer.await(() -> added.equals(XApp.getInstance().getCachedUser().getMainPhoto()));
        assertEquals(added, SignedIn.profile(me, me.id).get("mainPhoto").getAsString());

        // Waits until row 0, the old main photo, shows its set-main button, so the list has
        // redrawn after the change before the delete.
        TestServer.await(() -> list.getChildAt(0).findViewById(R.id.btnSetMain).getVisibility() == View.VISIBLE);
        SignedIn.tap(list.getChildAt(0).findViewById(R.id.btnDelete));
        TestServer.await(() -> list.getAdapter().getItemCount() == 1);
        // One photo remains on the server, and it is the one set as main.
        assertEquals(1, photos(me).size());
        assertEquals(added, photos(me).get(0).getAsJsonObject().get("imageUrl").getAsString());
    }
}
