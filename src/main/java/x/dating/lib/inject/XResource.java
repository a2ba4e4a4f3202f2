package x.dating.lib.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An int field filled by RInject with a layout id: field lytSwipeCard gets layout
 * "_hk_lyt_swipe_card" (prefix from PreManager).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface XResource {
}
