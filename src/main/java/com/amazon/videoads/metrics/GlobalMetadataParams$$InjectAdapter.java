package com.amazon.videoads.metrics;

import com.amazon.videoads.config.ConfigUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * An injector for {@link GlobalMetadataParams}. Note that
 * this file is like the Factory, in that it specifies how the object
 * should be constructed.
 */
public final class GlobalMetadataParams$$InjectAdapter extends Binding<GlobalMetadataParams>
        implements Provider<GlobalMetadataParams> {
    // A local binding for each constructor dependency
    private Binding<ConfigUtils.Instance> configuration;

    public GlobalMetadataParams$$InjectAdapter() {
        // Keys are the fully qualified class name. The "members/" prefixed key is used for member
        // injection.
        super("com.amazon.videoads.metrics.GlobalMetadataParams",
              "members/com.amazon.videoads.metrics.GlobalMetadataParams",
              false,
              GlobalMetadataParams.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // The key carries the @Named("App.ConfigHelper") qualifier. It must match the annotation
        // on the constructor parameter exactly, or a different, unqualified binding is requested.
        configuration =
                (Binding<ConfigUtils.Instance>) linker
                        .requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads" +
                                                ".config.ConfigUtils$Instance",
                                        GlobalMetadataParams.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Registering the dependency lets the linker validate it before get().
        getBindings.add(configuration);
    }

    @Override
    public GlobalMetadataParams get() {
        // Invoke the constructor and return the result
        GlobalMetadataParams result = new GlobalMetadataParams(configuration.get());
        return result;
    }

}
