/*
 * Registers HttpModule's three providers with Dagger's object graph, each under a string key built
 * from its type and optional @Named qualifier. getBindings puts one Binding per key into the
 * shared map. The linker then calls attach on each binding so it can look up the bindings it
 * needs, and getDependencies reports them. Finally, get calls the matching HttpModule method with
 * the resolved values. Two providers depend on the configuration bound as Bootstrap.ConfigHelper,
 * which no binding here supplies, so it must come from another module.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpRequestBuilder;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * A manifest of {@code @Provides} methods for HttpModule.
 *
 * This enables the Dagger {@code Injector} to get a linked map of the dependencies required 
 * across all registered modules.
 *
 */
public final class HttpModule$$ModuleAdapter extends ModuleAdapter<HttpModule> {
  /**
   * The module lists no injection entry points, static injections or included modules, so it only
   * contributes provider bindings.
   */
  private static final String[] INJECTS = { };
  private static final Class<?>[] STATIC_INJECTIONS = { };
  private static final Class<?>[] INCLUDES = { };

  public HttpModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false  /*overrides*/, INCLUDES, false  /*complete*/, true  /*library*/);
  }

  @Override protected HttpModule newModule() {
    return new HttpModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.amazon.videoads.http.HttpRequestBuilder", new ProvidesHttpRequestBuilderProvidesAdapter(module));
    map.put("@javax.inject.Named(value=Http.WithCookies)/com.amazon.videoads.http.HttpRequestBuilder", new ProvidesHttpRequestBuilderWithCookiesProvidesAdapter(module));
    map.put("org.apache.http.client.HttpClient", new ProvidesHttpClientProvidesAdapter(module));
  }

  /** A {@code Provider} implementation for HttpModule.providesHttpClient(). */
  public static final class ProvidesHttpClientProvidesAdapter extends Binding<HttpClient> implements Provider<HttpClient> {
    /**
     * Stays null until attach runs, so get must only be called after linking.
     */
    private Binding<ConfigUtils.Instance> configuration;

    private final HttpModule module;

    public ProvidesHttpClientProvidesAdapter(HttpModule module) {
      // The third argument marks the binding as a singleton, matching @Singleton on
      // providesHttpClient; the last is the description reported for this binding.
      super("org.apache.http.client.HttpClient", null, true, "com.amazon.videoads.android.di.HttpModule.providesHttpClient()");
      this.module = module;
    setLibrary(true);

    }

    @Override
    public void attach(Linker linker) {
      configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=Bootstrap.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", HttpModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(configuration);
    }

    @Override
    public HttpClient get() {
      return module.providesHttpClient(configuration.get());
    }
  }

  /** A {@code Provider} implementation for HttpModule.providesHttpRequestBuilderWithCookies(). */
  public static final class ProvidesHttpRequestBuilderWithCookiesProvidesAdapter extends Binding<HttpRequestBuilder> implements Provider<HttpRequestBuilder> {
    private Binding<HttpRequestBuilder> requestBuilder;
    private Binding<ConfigUtils.Instance> configuration;

    private final HttpModule module;

    public ProvidesHttpRequestBuilderWithCookiesProvidesAdapter(HttpModule module) {
      super("@javax.inject.Named(value=Http.WithCookies)/com.amazon.videoads.http.HttpRequestBuilder", null, true, "com.amazon.videoads.android.di.HttpModule.providesHttpRequestBuilderWithCookies()");
      this.module = module;
    setLibrary(true);

    }

    @Override
    public void attach(Linker linker) {
      // Depends on the unqualified builder binding, so the cookie builder is made from whatever
      // providesHttpRequestBuilder returns.
      requestBuilder = (Binding<HttpRequestBuilder>) linker.requestBinding("com.amazon.videoads.http.HttpRequestBuilder", HttpModule.class);
      configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=Bootstrap.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", HttpModule.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Both looked-up bindings are listed so the graph can check that each one is present before
      // this binding is used.
      getBindings.add(requestBuilder);
      getBindings.add(configuration);
    }

    @Override
    public HttpRequestBuilder get() {
      return module.providesHttpRequestBuilderWithCookies(requestBuilder.get(), configuration.get());
    }
  }

  /** A {@code Provider} implementation for HttpModule.providesHttpRequestBuilder(). */
  public static final class ProvidesHttpRequestBuilderProvidesAdapter extends Binding<HttpRequestBuilder> implements Provider<HttpRequestBuilder> {
    /**
     * Has no attach or getDependencies overrides because providesHttpRequestBuilder takes no
     * parameters.
     */
    private final HttpModule module;

    public ProvidesHttpRequestBuilderProvidesAdapter(HttpModule module) {
      super("com.amazon.videoads.http.HttpRequestBuilder", null, true, "com.amazon.videoads.android.di.HttpModule.providesHttpRequestBuilder()");
      this.module = module;
    setLibrary(true);

    }

    @Override
    public HttpRequestBuilder get() {
      return module.providesHttpRequestBuilder();
    }
  }
}
