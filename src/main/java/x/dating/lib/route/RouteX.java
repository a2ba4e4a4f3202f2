/*
 * Builds a Postcard from a context, which starts activities, or from a fragment manager, which
 * switches fragments. build sets the target alias, with and flags add extras and intent flags, and
 * a navigation overload carries it out. Both overloads resolve the alias through Plugin, so the
 * route tables must be configured first.
 */
package x.dating.lib.route;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Opens the screen a route alias names: make(...).build(alias).with(extras).navigation().
 * Unknown aliases and missing classes are logged and ignored.
 */
public class RouteX {

    private static final String TAG = "RouteX";

    private static volatile RouteX mInstance;

    public static RouteX getInstance() {
        if (mInstance == null) {
            synchronized (RouteX.class) {
                if (mInstance == null) {
                    mInstance = new RouteX();
                }
            }
        }
        return mInstance;
    }

    /**
     * Only activity navigation works on this postcard; its fragment navigation returns without
     * acting.
     */
    public Postcard make(Context context) {
        return new Postcard(context, null);
    }

    public Postcard make(FragmentManager fragmentManager) {
        return new Postcard(null, fragmentManager);
    }

    public static class Postcard {
        private final Context context;
        private final FragmentManager fragmentManager;
        private String target;
        private String currentPage;
        private Bundle extras;
        private int flags;

        Postcard(Context context, FragmentManager fragmentManager) {
            this.context = context;
            this.fragmentManager = fragmentManager;
        }

        public Postcard build(String target) {
            this.target = target;
            return this;
        }

        /**
         * currentPage is the tag of the fragment shown now, hidden when another page opens.
         */
        public Postcard build(String target, String currentPage) {
            this.currentPage = currentPage;
            return build(target);
        }

        public Postcard with(Bundle extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Flags add up: flags(A).flags(B) leaves A | B.
         */
        public Postcard flags(int flags) {
            this.flags |= flags;
            return this;
        }

        public void navigation() {
            Class<?> cls = resolve();
            // A postcard made from a fragment manager has no context and stops here.
            if (cls == null || context == null) return;
            Intent intent = new Intent(context, cls);
            if (extras != null) intent.putExtras(extras);
            if (flags != 0) intent.addFlags(flags);
            context.startActivity(intent);
        }

        /**
         * Fragments are tagged with their alias, so a page is created once and later only shown
         * again. Example: build("B", "A") hides the fragment tagged A and shows B, adding a new B
         * to containerId when none is tagged B. The caller supplies the transaction, which this
         * method commits.
         */
        public void navigation(int containerId, FragmentTransaction ft, boolean allowStateLoss) {
            Class<?> cls = resolve();
            if (cls == null || fragmentManager == null) return;
            // Nothing is hidden when the target is the current page, so it stays visible.
            if (currentPage != null && !currentPage.equals(target)) {
                Fragment current = fragmentManager.findFragmentByTag(currentPage);
                if (current != null) ft.hide(current);
            }
            Fragment fragment = fragmentManager.findFragmentByTag(target);
            if (fragment != null) {
                ft.show(fragment);
            } else {
                try {
                    fragment = (Fragment) cls.newInstance();
                } catch (ReflectiveOperationException e) {
                    Log.w(TAG, "cannot create " + target, e);
                    return;
                }
                // Extras reach only a newly created fragment; an existing one keeps its arguments.
                if (extras != null) fragment.setArguments(extras);
                ft.add(containerId, fragment, target);
            }
            // commitAllowingStateLoss also runs after the activity saved its state, at the cost of
            // the change being lost on restore.
            if (allowStateLoss) ft.commitAllowingStateLoss();
            else ft.commit();
        }

        /**
         * Null, after a log line, for an unknown alias or a class that cannot be found.
         */
        private Class<?> resolve() {
            Plugin.Route route = Plugin.getInstance().getRoute(target);
            if (route == null) {
                Log.w(TAG, "no route for " + target);
                return null;
            }
            try {
                return route.getTargetClass();
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "no class for " + target, e);
                return null;
            }
        }
    }
}
