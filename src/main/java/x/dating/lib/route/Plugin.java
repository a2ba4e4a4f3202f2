/*
 * Resolves route aliases to class descriptions. configPlugins loads the route tables by
 * reflection, and getRoute asks them in that order and decodes the first non-empty descriptor into
 * a Route.
 */
package x.dating.lib.route;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import x.dating.route.IRoute;

/**
 * The route tables x.dating.route.Mapping&lt;name&gt;, asked in the configured order; the first
 * table that knows an alias decides its target.
 */
public class Plugin {

    private static volatile Plugin mInstance;

    private final List<IRoute> mRoutes = new ArrayList<>();

    public static Plugin getInstance() {
        if (mInstance == null) {
            synchronized (Plugin.class) {
                if (mInstance == null) {
                    mInstance = new Plugin();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces all loaded tables. A name whose class is missing or cannot be created is logged and
     * skipped, so the rest still load. Example: configPlugins("A", "B") asks MappingA before
     * MappingB.
     */
    public Plugin configPlugins(String... names) {
        mRoutes.clear();
        for (String name : names) {
            try {
                mRoutes.add((IRoute) Class.forName("x.dating.route.Mapping" + name).newInstance());
            } catch (ReflectiveOperationException e) {
                Log.w("Plugin", "no route table for " + name, e);
            }
        }
        return this;
    }

    public Route getRoute(String alias) {
        for (IRoute route : mRoutes) {
            String descriptor = route.getRoute(alias);
            if (!TextUtils.isEmpty(descriptor)) {
                // Descriptors write quotes as %, so each % becomes a quote before Gson parses the
                // JSON.
                return new Gson().fromJson(descriptor.replace('%', '"'), Route.class);
            }
        }
        // Null when no table knows the alias, including before configPlugins.
        return null;
    }

    public static class Route {
        public String type;
        public String nameAlias;
        public String packageName;
        public String simpleName;

        public Class<?> getTargetClass() throws ClassNotFoundException {
            // Joins packageName and simpleName with a dot, so "a.b" and "Home" give the class
            // a.b.Home.
            return Class.forName(packageName + "." + simpleName);
        }
    }
}
