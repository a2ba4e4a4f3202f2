package x.dating.lib.app;

import android.app.Activity;

import java.util.Stack;

/**
 * The open XActivity screens, oldest first; each adds itself on create and removes itself on destroy.
 */
public class ExitApplication {

    public static final Stack<Activity> activityStack = new Stack<>();
}
