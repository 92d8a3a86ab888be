/*
 * Finds objects held in @Feature fields of a target, collects their @ListensTo methods, and files
 * an invoker for each named event class in mFeatures. register walks the target's fields through
 * featureFieldsFor, then each feature's methods through listenersFor, and registerListener
 * validates and stores them; invoke later dispatches an event to invokers stored under its class,
 * superclasses and their direct interfaces. Reflective field and method lookups per class live in
 * static multimaps shared by every manager, while registered invokers belong to one manager until
 * clear.
 */
package amazon.android.di.internal;

import amazon.android.di.events.Feature;
import amazon.android.di.events.FeatureInvocationException;
import amazon.android.di.events.FeatureRegistrationException;
import amazon.android.di.events.LifecycleEvent;
import amazon.android.di.events.ListensTo;

import com.google.common.collect.LinkedListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

public class FeatureManager {
    private static final Multimap<Class<?>, Method> CACHED_FEATURE_LISTENERS
            = LinkedListMultimap.create();

    private static final Multimap<Class<?>, Field> CACHED_ACTIVITY_FEATURE
            = LinkedListMultimap.create();

    /**
     * LinkedListMultimap keeps insertion order and allows duplicates, so registering the same
     * target twice makes each of its listeners run twice per event.
     */
    private final Multimap<Class<? extends LifecycleEvent>, EventListenerInvoker> mFeatures
            = LinkedListMultimap.create();

    public void clear() {
        mFeatures.clear();
    }

    public void register(Object target) {
        final Class<?> activityType = target.getClass();
        final Collection<Field> featureFields = featureFieldsFor(activityType);

        for (Field featureField : featureFields) {
            try {
                // A null field value makes registerAllListeners throw at feature.getClass(); that
                // and any listener validation failure are wrapped below as
                // FeatureRegistrationException.
                final Object feature = featureField.get(target);
                registerAllListeners(feature);
            } catch (Exception e) {
                String msg = String.format("Couldn't register %s for %s", featureField.getType(),
                        target.getClass());
                throw new FeatureRegistrationException(msg, e);
            }
        }

    }

    private void registerAllListeners(Object feature) {
        final Class<?> featureType = feature.getClass();

        for (Method listener : listenersFor(featureType)) {
            registerListener(feature, listener);
        }
    }

    private void registerListener(Object feature, Method listener) {
        final ListensTo listensTo = listener.getAnnotation(ListensTo.class);

        if (listensTo == null || listensTo.value() == null) {
            throw new IllegalArgumentException("Couldn't validate listener: " + listener);
        }

        final EventListenerInvoker invoker = new EventListenerInvoker(feature, listener);

        final Class<? extends LifecycleEvent>[] events = listensTo.value();
        // Each event is validated just before its put, so if a later event in the list fails,
        // invokers for earlier events stay stored.
        for (Class<? extends LifecycleEvent> event : events) {
            validateListener(event, listener);

            mFeatures.put(event, invoker);
        }
    }

    private void validateListener(Class<? extends LifecycleEvent> event, Method listener) {
        final Class<?>[] params = listener.getParameterTypes();
        // The parameter must be a supertype of the event: a listener taking LifecycleEvent accepts
        // any event class, while one taking a sibling subtype fails.
        if (params.length != 1 || !params[0].isAssignableFrom(event)) {
            throw new IllegalArgumentException("Couldn't validate listener " + listener +" - bad arguments");
        }
    }

    private static Collection<Field> featureFieldsFor(Class<?> targetType) {
        // A class with no @Feature fields stores no key, so its hierarchy is scanned again on
        // every call.
        if (!CACHED_ACTIVITY_FEATURE.containsKey(targetType)) {
            addFeaturesToCache(targetType);
        }

        return CACHED_ACTIVITY_FEATURE.get(targetType);
    }

    private static void addFeaturesToCache(Class<?> targetType) {
        // Fields come from every class and direct interface up to, but not including, Object; the
        // hash set leaves their order, and so registration order across the hierarchy,
        // unspecified.
        for (Class<?> activityClass : getInheritanceChain(targetType, Object.class)) {
            for (Field field : activityClass.getDeclaredFields()) {
                if (field.isAnnotationPresent(Feature.class)) {

                    // allow reading non-public feature fields reflectively
                    field.setAccessible(true);
                    CACHED_ACTIVITY_FEATURE.put(targetType, field);
                }
            }
        }
    }

    private static Collection<Method> listenersFor(Class<?> featureType) {
        if (!CACHED_FEATURE_LISTENERS.containsKey(featureType)) {
            addListenersToCache(featureType);
        }

        return CACHED_FEATURE_LISTENERS.get(featureType);
    }

    private static void addListenersToCache(Class<?> featureType) {
        for (Class<?> listenerClass : getInheritanceChain(featureType, Object.class)) {

            for (Method listener : listenerClass.getDeclaredMethods()) {
                if (listener.isAnnotationPresent(ListensTo.class)) {
                    // allow invoking non-public listener methods reflectively
                    listener.setAccessible(true);
                    CACHED_FEATURE_LISTENERS.put(featureType, listener);
                }
            }
        }
    }

    public void invoke(LifecycleEvent event) {
        @SuppressWarnings("unchecked")
        final Class<? extends LifecycleEvent> eventType =
                (Class<? extends LifecycleEvent>) event.getClass();

        // For an event Sub extending Base, where Base implements LifecycleEvent, the chain is Sub,
        // Base and LifecycleEvent, so listeners registered for any of the three run; interfaces
        // not extending LifecycleEvent are skipped.
        for (Class<?> eventClass : getInheritanceChain(eventType, Object.class)) {
            if (LifecycleEvent.class.isAssignableFrom(eventClass)) {
                final Class<? extends LifecycleEvent> boundedEventClass
                        = eventClass.asSubclass(LifecycleEvent.class);

                if (mFeatures.containsKey(boundedEventClass)) {
                    for (EventListenerInvoker invoker : mFeatures.get(boundedEventClass)) {
                        // An exception from one invoker leaves the loop, so remaining invokers for
                        // this event do not run.
                        invoker.invoke(event);
                    }
                }
            }
        }
    }

    /**
     * Collects start, each superclass below stop, and the interfaces each directly declares; stop
     * is excluded and interfaces inherited by those interfaces are not added. If start is an
     * interface, getSuperclass returns null and the walk ends after it.
     */
    private static <T> Collection<Class<?>> getInheritanceChain(Class<? extends T> start, Class<? super T> stop) {

        // use a Set to prevent dupes that can occur in multiple inheritance scenarios
        final Set<Class<?>> classes = Sets.newHashSet();

        Class<?> clazz = start;
        while (clazz != null && !clazz.equals(stop)) {
            classes.add(clazz);

            // check for and add any implemented interfaces
            for (Class<?> interfaze : clazz.getInterfaces()) {
                classes.add(interfaze);
            }

            clazz = clazz.getSuperclass();
        }

        return classes;
    }

    private static class EventListenerInvoker {
        private final Object mOn;
        private final Method mMethod;
        public EventListenerInvoker(Object on, Method method) {
            this.mOn = on;
            this.mMethod = method;
        }

        /**
         * Returns whatever the listener returns; access and argument errors become
         * FeatureInvocationException, while an exception thrown by the listener itself is rethrown
         * as a plain RuntimeException carrying the InvocationTargetException as cause.
         */
        public Object invoke(LifecycleEvent event) {
            try {
                return this.mMethod.invoke(this.mOn, event);
            } catch (IllegalAccessException e) {
                throw new FeatureInvocationException(createErrorMessage(event,
                        "method visibility error"), e);
            } catch (IllegalArgumentException e) {
                throw new FeatureInvocationException(createErrorMessage(event,
                        "unexpected method signature"), e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(createErrorMessage(event,
                        "exception thrown during invocation"), e);
            }
        }

        private String createErrorMessage(LifecycleEvent event, String message) {
            return String.format("Could not invoke %s (arg: %s) on %s - %s",
                    this.mMethod, event.getClass(), this.mOn.getClass(), message);
        }
    }
}
