package com.amazon.videoads.remote;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpRequestBuilder;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * {@link Binding} for {@link ShortContentItemSupplier}.
 */
public final class ShortContentItemSupplier$$InjectAdapter extends Binding<ShortContentItemSupplier>
        implements Provider<ShortContentItemSupplier> {
    private Binding<ConfigUtils.Instance> configuration;
    private Binding<HttpClient> client;
    private Binding<HttpRequestBuilder> httpRequestBuilder;

    public ShortContentItemSupplier$$InjectAdapter() {
        // The first key is the provide key and the second the members key. False means not a
        // singleton, so each get() builds a new supplier.
        super("com.amazon.videoads.remote.ShortContentItemSupplier", "members/com.amazon.videoads.remote.ShortContentItemSupplier", false, ShortContentItemSupplier.class);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Called once with a {@link Linker} which has access to all bindings, allowing this binding to link its dependencies.
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void attach(Linker linker) {
        // These keys must match the @Named qualifiers on the constructor parameters exactly, or
        // linking cannot find the binding.
        configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", ShortContentItemSupplier.class);
        client = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", ShortContentItemSupplier.class);
        httpRequestBuilder = (Binding<HttpRequestBuilder>) linker.requestBinding("@javax.inject.Named(value=Http.WithCookies)/com.amazon.videoads.http.HttpRequestBuilder", ShortContentItemSupplier.class);
    }

    /**
     * {@inheritDoc}
     *
     * @param getBindings          populated with the constructor bindings.
     * @param injectMembersBindings left empty, as no members are injected.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three constructor dependencies are reported so the object graph can check them
        // before use. No members are injected.
        getBindings.add(configuration);
        getBindings.add(client);
        getBindings.add(httpRequestBuilder);
    }

    /**
     * {@inheritDoc}
     * <p/>
     * Returns a fully injected instance of this binding's type.
     */
    @Override
    public ShortContentItemSupplier get() {
        // The arguments follow the constructor's parameter order, so reordering parameters there
        // must be mirrored here.
        ShortContentItemSupplier result = new ShortContentItemSupplier(configuration.get(), client.get(), httpRequestBuilder.get());
        return result;
    }
}
