/*
 * Sets annotated int fields across a target's app class hierarchy to layout resource ids, which
 * getLayoutId finds by name.
 */
package x.dating.lib.inject;

import java.lang.reflect.Field;

import x.dating.lib.app.XApp;

/**
 * Fills each @XResource int field with the id of the layout named after the field:
 * itemAttrTag gets "_hk_item_attr_tag" (PreManager prefix), or "item_attr_tag" if that is absent.
 */
public class RInject {

    private static volatile RInject mInstance;

    public static RInject getInstance() {
        if (mInstance == null) {
            synchronized (RInject.class) {
                if (mInstance == null) {
                    mInstance = new RInject();
                }
            }
        }
        return mInstance;
    }

    public void inject(Object target) {
        for (Class<?> cls : XInject.hierarchy(target.getClass())) {
            for (Field field : cls.getDeclaredFields()) {
                if (!field.isAnnotationPresent(XResource.class)) continue;
                // Puts an underscore before each capital letter and lowercases the result, so
                // userCardView becomes user_card_view.
                String name = field.getName().replaceAll("([A-Z])", "_$1").toLowerCase();
                try {
                    field.setAccessible(true);
                    // The field must be an int or setInt throws; when neither name exists, the
                    // field is set to 0.
                    field.setInt(target, getLayoutId(name));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public int getLayoutId(String name) {
        XApp app = XApp.getInstance();
        int id = app.getResources().getIdentifier(PreManager.getInstance().getLayoutPre() + name, "layout", app.getPackageName());
        // getIdentifier returns 0 when no resource matches, which is what triggers the unprefixed
        // lookup.
        return id != 0 ? id : app.getResources().getIdentifier(name, "layout", app.getPackageName());
    }
}
