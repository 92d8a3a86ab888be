package amazon.android.di.bindings;

import com.google.inject.Binder;

/**
 * Binding class for tying an interface to an implementation
 * @param <T> The bound class
 */
public class ConstructorBinding<T> implements Binding<T> {

    private final Class<T> mBoundClass;
    private final Class<? extends T> mImplementation;

    /**
     * Stores data for binding the class to an implementation
     *
     * @param boundClass The class to bind
     * @param impl The implementing class
     */
    public ConstructorBinding(final Class<T> boundClass, Class<? extends T> impl) {
        mBoundClass = boundClass;
        mImplementation = impl;
    }

    /**
     * Same as the constructor. impl must be T or a subtype, which the compiler checks.
     */
    public static <T> ConstructorBinding<T> create(final Class<T> boundClass, Class<? extends T> impl) {
        return new ConstructorBinding<T>(boundClass, impl);
    }

    @Override
    public void bind(final Binder binder) {
        // Linked binding: requests for the bound class are served by constructing mImplementation
        // through Guice.
        binder.bind(mBoundClass).to(mImplementation);
    }

    @Override
    public Class<T> getBoundClass() {
        return mBoundClass;
    }
}
