package amazon.android.di.bindings;

import com.google.common.collect.Maps;
import com.google.inject.Binder;

import java.util.Collection;
import java.util.Map;

/**
 * Collection of bindings for the injectors, one per bound class
 */
public class Bindings {

    private final Map<Class<?>, Binding<?>> mBindingMap;

    public Bindings() {
        mBindingMap = Maps.newHashMap();
    }

    /**
     * Sets a binding into the map for guice injection
     * @param binding The binding to set
     * @param <T> The class to bind
     */
    public <T> void updateBinding(final Binding<T> binding) {
        // Keyed by bound class, so a later binding for the same class replaces the earlier one. At
        // most one binding per class reaches the binder.
        mBindingMap.put(binding.getBoundClass(), binding);
    }

    /**
     * Performs bindings for all bindings in map
     *
     * @param binder The binder with which to perform the binding
     */
    public void bindAll(final Binder binder) {

        // HashMap order is unspecified, so bindings must not depend on the order they are applied
        // in.
        for (final Binding<?> binding : getBindings()) {
            binding.bind(binder);
        }

    }

    private Collection<Binding<?>> getBindings() {
        return mBindingMap.values();
    }
}
