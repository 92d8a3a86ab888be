package amazon.android.di.events;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a feature's method that receives the given lifecycle events.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ListensTo {

    /**
     * @return the event classes the method receives
     */
    Class<? extends LifecycleEvent>[] value();
}
