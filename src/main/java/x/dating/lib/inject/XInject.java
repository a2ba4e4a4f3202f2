/*
 * Walks the target's class hierarchy from the topmost app superclass down. For each class it sets
 * annotated view fields and wires annotated click methods to views found under root by resource id
 * name. Lookups go through resource names at run time, so a renamed id or field silently leaves a
 * field untouched or a view without a listener.
 */
package x.dating.lib.inject;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Binds @XView fields and @XClick methods of a target to the views under root, by id name.
 * Superclasses are bound first, so a subclass's click binding for the same id wins.
 * Ids missing from the layout are skipped.
 */
public class XInject {

    private static volatile XInject mInstance;

    public static XInject getInstance() {
        if (mInstance == null) {
            synchronized (XInject.class) {
                if (mInstance == null) {
                    mInstance = new XInject();
                }
            }
        }
        return mInstance;
    }

    public void inject(final Object target, View root) {
        for (Class<?> cls : hierarchy(target.getClass())) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(XView.class)) continue;
                View view = findView(root, field.getName());
                // A field whose view is absent keeps the value it had before.
                if (view == null) continue;
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
            for (final Method method : cls.getDeclaredMethods()) {
                XClick click = method.getAnnotation(XClick.class);
                if (click == null) continue;
                // Allows private methods to be called. The method must take exactly one View
                // parameter, or invoke fails when the view is clicked.
                method.setAccessible(true);
                for (String id : click.ids()) {
                    View view = findView(root, id);
                    if (view == null) continue;
                    // The listener holds a reference to target for as long as the view keeps the
                    // listener.
                    view.setOnClickListener(v -> invoke(method, target, v));
                }
            }
        }
    }

    private static void invoke(Method method, Object target, View v) {
        try {
            method.invoke(target, v);
        } catch (InvocationTargetException e) {
            // Rethrows what the click method itself threw, so a crash shows its own exception
            // rather than the reflection wrapper.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static View findView(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static List<Class<?>> hierarchy(Class<?> cls) {
        List<Class<?>> classes = new ArrayList<>();
        while (cls != null) {
            String name = cls.getName();
            // Stops at the first framework or JDK class, so their fields and methods are never
            // scanned; adding each class at index 0 puts superclasses first.
            if (name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.")) break;
            classes.add(0, cls);
            cls = cls.getSuperclass();
        }
        return classes;
    }
}
