/*
 * Keeps a static map from requested classes to bindings, shared by every caller until
 * clearBindings empties it, and builds objects by reflection through no-argument constructors.
 * getInstance uses the class's binding when one exists and otherwise constructs the class
 * directly. An InstantiationException or IllegalAccessException is logged, and null is returned.
 */
package amazon.android.di;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.collect.Maps;

import java.util.Map;

/**
 * A lightweight injection helper. Classes can be bound to implementation classes and optionally
 * marked as singletons; instances are created through their no-argument constructors. It does not
 * do field injection.
 */
public class SimpleInjection {

    /**
     * Keyed by the requested class, so a second bind for the same class replaces the first binding
     * and its cached singleton.
     */
    private static final Map<Class<?>, Binding<?>> mBindings = Maps.newHashMap();

    public static <T> Binding<T> bind(final Class<T> clazz) {

        final Binding<T> binding = new Binding<T>(clazz);
        mBindings.put(clazz, binding);
        return binding;
    }

    public static <T> T getInstance(final Class<T> clazz) {

        Preconditions.checkArgument(clazz != null, "No class provided");

        final Binding<?> binding = mBindings.get(clazz);
        T instance = null;
        if (binding == null) {
            try {
                // With no binding, each call builds a new instance of the requested class itself.
                instance = clazz.newInstance();
            }
            catch (final InstantiationException e) {
                Log.e("AmazonVideo", e.toString());
            }
            catch (final IllegalAccessException e) {
                Log.e("AmazonVideo", e.toString());
            }
        }
        else {
            try {
                // The binding stored under clazz was created by bind(clazz), so the cast matches
                // its type.
                instance = clazz.cast(binding.toInstance());
            }
            catch (final InstantiationException e) {
                Log.e("AmazonVideo", e.toString());
            }
            catch (final IllegalAccessException e) {
                Log.e("AmazonVideo", e.toString());
            }
        }
        return instance;
    }

    public static void clearBindings() {

        mBindings.clear();
    }

    public static class Binding<T> {

        private Class<T> mClass;

        private Class<? extends T> mImplementation;

        private boolean mIsSingleton = false;

        private T mSingletonInstance = null;

        public Binding(final Class<T> clazz) {

            mClass = clazz;
        }

        public T toInstance() throws InstantiationException, IllegalAccessException {

            final T instance;

            // A singleton binding builds once and then reuses that instance; a non-singleton
            // binding builds a new one on every call.
            if (mIsSingleton && mSingletonInstance != null) {
                instance = mSingletonInstance;
            }
            else {
                // Without a call to to(), the bound class itself is constructed.
                if (mImplementation == null) {
                    instance = mClass.newInstance();
                }
                else {
                    instance = mImplementation.newInstance();
                }

                if (mIsSingleton) {
                    mSingletonInstance = instance;
                }
            }
            return instance;
        }

        public Binding<T> to(final Class<? extends T> imp) {

            mImplementation = imp;
            // Returning this allows chaining, as in bind(A.class).to(B.class).asSingleton().
            return this;
        }

        public void asSingleton() {

            mIsSingleton = true;
        }
    }
}
