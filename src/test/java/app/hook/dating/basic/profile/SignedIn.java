package app.hook.dating.basic.profile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.time.Duration;

import app.hook.dating.testsupport.TestServer;
import x.dating.api.XApi;
import x.dating.api.field.XFields;
import x.dating.lib.app.XApp;
import x.dating.lib.model.CUserBean;
import x.dating.lib.utils.XVUtils;

/**
 * Test helpers of the profile screens: a new account signed in on the app, taps past the
 * fast-click guard, and a user's profile as the server holds it.
 */
public final class SignedIn {

    private SignedIn() {
    }

    /**
     * Registers a user (woman, born 1995) and caches them as the app's signed-in user. Also resets
     * the fast-click guard, whose timestamp outlives the test while the clock starts over.
     */
    public static TestServer.User as(String name) {
        try {
            Field last = XVUtils.class.getDeclaredField("sLastClickTime");
            last.setAccessible(true);
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        TestServer.url();
        TestServer.User u = TestServer.register(TestServer.newEmail(), "secret1", XFields.F_NICKNAME, name,
                XFields.F_GENDER, "2", XFields.F_BIRTHDAY, "1995-05-05");
        CUserBean me = new CUserBean();
        me.setId(u.id);
        me.setToken(u.token);
        me.setName(name);
        me.setGender("2");
        XApp.getInstance().cacheUser(me);
        return u;
    }

    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static JsonObject profile(TestServer.User viewer, long id) {
        return TestServer.get(viewer.token, XApi.API_PROFILE_GET_DETAILS.replace("{id}", id + "")).getAsJsonObject("res");
    }
}
