package x.dating.lib.route;

import android.util.Log;

/**
 * Creates the object a route alias names (a manager, dialog or fragment) with its no-arg constructor.
 */
public class RouteM {

    public static Object get(String alias) {
        Plugin.Route route = Plugin.getInstance().getRoute(alias);
        if (route == null) return null;
        try {
            return route.getTargetClass().newInstance();
        } catch (ReflectiveOperationException e) {
            Log.w("RouteM", "cannot create " + alias, e);
            return null;
        }
    }
}
