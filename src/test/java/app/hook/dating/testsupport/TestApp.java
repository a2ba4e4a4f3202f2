package app.hook.dating.testsupport;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import app.hook.dating.app.HKApp;
import x.dating.im.IMService;

/**
 * The app under test (robolectric.properties). The IM connection is a process-wide singleton, so it
 * is closed after each test: a poll left running would reach the next test's app without a user.
 */
public class TestApp extends HKApp implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        IMService.getInstance().closeConnection();
    }
}
