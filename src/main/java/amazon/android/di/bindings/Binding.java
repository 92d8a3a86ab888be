package amazon.android.di.bindings;

import com.google.inject.Binder;

/**
 * Binding
 * @param <T> The class to bind
 */
public interface Binding<T> {

    /**
     * Bind a class in the provided binder
     * @param binder The binder in which to bind the class
     */
    void bind(Binder binder);

    /**
     * Returns the bound class
     */
    Class<T> getBoundClass();

}
