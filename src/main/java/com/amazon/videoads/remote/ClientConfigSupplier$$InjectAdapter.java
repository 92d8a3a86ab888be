/*
 * Provides ClientConfigSupplier to the Dagger object graph. attach resolves five bindings by key
 * string: the Bootstrap.Config map, an ObjectMapper, an HttpClient, the HttpRequestBuilder named
 * Http.WithCookies and the EventBus. getDependencies reports them, and get hands their current
 * values to the constructor. attach has to run before get.
 */
package com.amazon.videoads.remote;

import com.amazon.videoads.http.HttpRequestBuilder;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * This code is generated using dagger's tools.
 */
public final class ClientConfigSupplier$$InjectAdapter extends Binding<ClientConfigSupplier> implements Provider<ClientConfigSupplier> {
  private Binding<Map<String, Object>> configuration;
  private Binding<ObjectMapper> objectMapper;
  private Binding<HttpClient> client;
  private Binding<HttpRequestBuilder> builder;
  private Binding<EventBus> eventBus;

  public ClientConfigSupplier$$InjectAdapter() {
    // Not a singleton: each get builds a new supplier, whose constructor re-reads the
    // configuration map and rebuilds the request URL.
    super("com.amazon.videoads.remote.ClientConfigSupplier", "members/com.amazon.videoads.remote.ClientConfigSupplier", false, ClientConfigSupplier.class);
  }

  @Override
  public void attach(Linker linker) {
    // The generic key string, including the space after the comma, must equal the key the map is
    // provided under, or no binding matches.
    configuration = (Binding<Map<String, Object>>) linker.requestBinding("@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, java.lang.Object>", ClientConfigSupplier.class);
    objectMapper = (Binding<ObjectMapper>) linker.requestBinding("com.fasterxml.jackson.databind.ObjectMapper", ClientConfigSupplier.class);
    client = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", ClientConfigSupplier.class);
    builder = (Binding<HttpRequestBuilder>) linker.requestBinding("@javax.inject.Named(value=Http.WithCookies)/com.amazon.videoads.http.HttpRequestBuilder", ClientConfigSupplier.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", ClientConfigSupplier.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(objectMapper);
    getBindings.add(client);
    getBindings.add(builder);
    getBindings.add(eventBus);
  }

  @Override
  public ClientConfigSupplier get() {
    // Argument order follows the constructor: configuration, objectMapper, client, builder,
    // eventBus.
    ClientConfigSupplier result = new ClientConfigSupplier(configuration.get(), objectMapper.get(), client.get(), builder.get(), eventBus.get());
    return result;
  }
}
