package amazon.android.di.internal;

import amazon.android.di.AsyncDependencyInjectingActivity;
import amazon.android.di.events.LifecycleEvent;

/**
 * Makes the invocation of the *AfterInject method that matches a lifecycle event.
 */
public interface PostInjectionInvocationFactory {

    /**
     * @param eventType the lifecycle event type
     * @param target the activity to invoke on
     * @param args the arguments of the method
     * @return the invocation
     */
    PostInjectionInvocation getPostInjectionInvocation(
            Class<? extends LifecycleEvent> eventType,
            AsyncDependencyInjectingActivity target,
            Object[] args);

    /** A deferred call of an *AfterInject method. */
    interface PostInjectionInvocation {

        void invoke();
    }
}
