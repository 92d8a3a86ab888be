package amazon.android.di.bindings;

import com.google.inject.Binder;

/**
 * Interface for another way to define dependency bindings
 */
public interface OverridableBindingModule {

    /**
     * Install a binding configuration into a binder
     *
     * @param binder The binder to configure
     */
    void installInto(final Binder binder);
}
