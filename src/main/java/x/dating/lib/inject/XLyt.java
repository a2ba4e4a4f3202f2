package x.dating.lib.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Layout of an activity or fragment: lyt is the layout name without the PreManager prefix.
 * Inherited, so a subclass without its own @XLyt uses its parent's.
 */
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface XLyt {
    String lyt();

    boolean hasToolBar() default true;
}
