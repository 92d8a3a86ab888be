/*
 * Wraps the invocations built by the caching factory so that lifecycle-entering events are dropped
 * for an activity that is finishing, while every other event passes through unchanged.
 */
package amazon.android.di.internal;

import amazon.android.di.AsyncDependencyInjectingActivity;
import amazon.android.di.events.LifecycleEvent;
import amazon.android.di.events.OnCreate;
import amazon.android.di.events.OnPostCreate;
import amazon.android.di.events.OnRestart;
import amazon.android.di.events.OnResume;
import amazon.android.di.events.OnStart;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

/**
 * Hands out the invocations of {@link CachingPostInjectionInvocationFactory}, except that an
 * activity that is already finishing gets none of the callbacks that enter its lifecycle; the
 * exiting ones still run.
 */
public class EarlyLifecycleExitingPostInvocationFactory implements PostInjectionInvocationFactory {

    /**
     * The set is matched by exact class through contains, so only these five types are gated, and
     * OnPause, OnStop, OnDestroy and the rest pass through ungated.
     */
    private static final Set<Class<? extends LifecycleEvent>> ENTERING_EVENTS = ImmutableSet.of(
            OnCreate.class, OnPostCreate.class, OnRestart.class, OnStart.class, OnResume.class);

    @Override
    public PostInjectionInvocation getPostInjectionInvocation(
            final Class<? extends LifecycleEvent> e,
            final AsyncDependencyInjectingActivity target,
            final Object[] args) {

        // The invocation is built for every event, gated or not, and the wrapper below only adds
        // the finishing check around it.
        final PostInjectionInvocation invocation = CachingPostInjectionInvocationFactory
                .getInstance().getPostInjectionInvocation(e, target, args);
        if (!ENTERING_EVENTS.contains(e)) {
            return invocation;
        }
        return new PostInjectionInvocation() {

            @Override
            public void invoke() {

                // The check runs when the invocation is invoked, not when it is made, so an
                // activity that calls finish() in between, for example during OnCreate, still
                // skips a later OnStart or OnResume.
                if (!target.isFinishing()) {
                    invocation.invoke();
                }
            }
        };
    }
}
