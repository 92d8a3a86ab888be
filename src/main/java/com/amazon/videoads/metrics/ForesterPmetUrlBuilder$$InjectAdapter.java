package com.amazon.videoads.metrics;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * An injector for {@link ForesterPmetUrlBuilder}. Note that
 * this file is like the Factory, in that it specifies how the object
 * should be constructed.
 */
public final class ForesterPmetUrlBuilder$$InjectAdapter extends Binding<ForesterPmetUrlBuilder>
        implements Provider<ForesterPmetUrlBuilder> {
    // A local binding for each constructor dependency
    private Binding<GlobalMetadataParams> globalMetadataParams;

    /**
     * The provide key is the class name, and the members key uses the "members/" prefix.
     */
    public ForesterPmetUrlBuilder$$InjectAdapter() {
        super("com.amazon.videoads.metrics.ForesterPmetUrlBuilder",
              "members/com.amazon.videoads.metrics.ForesterPmetUrlBuilder",
              false,
              ForesterPmetUrlBuilder.class);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Linker linker) {
        // This key must match the one GlobalMetadataParams is bound under, or linking cannot
        // resolve the constructor argument.
        globalMetadataParams = (Binding<GlobalMetadataParams>) linker.requestBinding("com.amazon.videoads.metrics.GlobalMetadataParams",
                                               ForesterPmetUrlBuilder.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Declaring the dependency lets the linker check it before get() is called.
        getBindings.add(globalMetadataParams);
    }

    @Override
    public ForesterPmetUrlBuilder get() {
        // Invoke the constructor and return the result
        ForesterPmetUrlBuilder result = new ForesterPmetUrlBuilder(globalMetadataParams.get());
        return result;
    }

}
