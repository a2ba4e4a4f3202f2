/*
 * Launches DispatchActivity. follow then builds whichever activity it started, and show idles the
 * main looper and draws the decor view into a PNG. The qualifiers fix the screen at 360x640dp
 * xhdpi so screenshots always have the same size. Native graphics mode makes the drawing produce
 * real pixels.
 */
package app.hook.dating;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.hook.dating.testsupport.TestServer;

/**
 * The host's part of the README's start command: Robolectric stands in for the device. It starts the
 * replacement server, points the app at it, launches DispatchActivity, prints the screen reached and
 * saves target/screenshots/start-signin.png. With -Dstart.email=... -Dstart.password=... it then signs
 * that user in through the sign-in page (registering it on the server first) and saves start-main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("Server: " + TestServer.url());
        // follow expects DispatchActivity to have started another activity.
        Activity signIn = follow(Robolectric.buildActivity(DispatchActivity.class).setup().get());
        show(signIn, "start-signin");
        String email = System.getProperty("start.email");
        String password = System.getProperty("start.password");
        // If either property is missing, the run stops after the first screenshot.
        if (email == null || password == null) {
            return;
        }
        // Registering first ensures the server knows these credentials before the form is sent.
        TestServer.register(email, password);
        ((EditText) signIn.findViewById(R.id.etEmail)).setText(email);
        ((EditText) signIn.findViewById(R.id.etPassword)).setText(password);
        signIn.findViewById(R.id.btnSignIn).performClick();
        // Waits for sign-in to start the next activity. Peeking leaves the intent queued for
        // follow to consume.
        TestServer.await(() -> shadowOf(signIn).peekNextStartedActivity() != null);
        show(follow(signIn), "start-main");
    }

    private static Activity follow(Activity from) {
        // Takes the started intent off the queue and builds the activity with it, so its extras
        // arrive.
        Intent next = shadowOf(from).getNextStartedActivity();
        return (Activity) Robolectric.buildActivity(intentClass(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> intentClass(Intent intent) {
        try {
            // Needs an explicit intent whose component names the class.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void show(Activity activity, String name) throws Exception {
        // Running pending main-thread work first lets layout finish, so the decor view has a size
        // to draw.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File file = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots relative to the working directory.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached: " + activity.getClass().getSimpleName() + " (screenshot " + file + ")");
    }
}
