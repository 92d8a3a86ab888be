package amazon.android.di.impl;

import amazon.android.di.DependencyInjector;

import android.content.Context;

/**
 * Supplies the {@link DependencyInjector} for a context.
 */
public interface DependencyInjectorSupplier {

    /**
     * @param context the context whose dependencies are injected
     * @return the injector for the context
     */
    DependencyInjector get(Context context);
}
