/*
 * Exposes the three provider methods of one AdsConnectionModule instance to Dagger. getBindings
 * registers an adapter for each under its type-key string. The linker then calls attach on each
 * adapter to resolve the dependency bindings it needs, getDependencies to validate the graph, and
 * get to call the matching module method with the resolved values. All three adapters share the
 * module created by newModule, and get only works after attach has filled the binding fields.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.android.app.FreeWheelAppStateReporter;
import com.amazon.videoads.android.app.IAdsAppStateReporter;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AdQosReporter;
import com.amazon.videoads.metrics.ForesterPmetUrlBuilder;
import com.amazon.videoads.remote.AdManagerSupplier;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

import tv.freewheel.ad.interfaces.IAdManager;

public final class AdsConnectionModule$$ModuleAdapter extends ModuleAdapter<AdsConnectionModule> {
  private static final String[] INJECTS = {  };
  private static final Class<?>[] STATIC_INJECTIONS = {  };
  private static final Class<?>[] INCLUDES = {  };

  public AdsConnectionModule$$ModuleAdapter() {
    // complete false lets these bindings depend on types this module does not provide, such as
    // EventBus and HttpClient. library true keeps bindings that nothing injects from being
    // reported.
    super(INJECTS, STATIC_INJECTIONS, false /* overrides */, INCLUDES, false /* complete */, true /* library */);
  }

  @Override
  protected AdsConnectionModule newModule() {
    // This instance becomes the module field that getBindings hands to every provides adapter.
    return new AdsConnectionModule();
  }

  @Override
  public void getBindings(Map<String, Binding<?>> map) {
    map.put("com.amazon.videoads.android.app.IAdsAppStateReporter", new ProvidesAdsAppStateReporterProvidesAdapter(module));
    // The key carries the generic argument, so only requests for exactly Supplier<IAdManager>
    // resolve here. A request for a raw Supplier does not match this key.
    map.put("com.google.common.base.Supplier<tv.freewheel.ad.interfaces.IAdManager>", new ProvidesAdManagerSupplierProvidesAdapter(module));
    map.put("com.amazon.videoads.metrics.AdQosReporter", new ProvidesAdQosReporterProvidesAdapter(module));
  }

  public static final class ProvidesAdQosReporterProvidesAdapter extends Binding<AdQosReporter> implements Provider<AdQosReporter> {
    private final AdsConnectionModule module;
    private Binding<EventBus> eventBus;
    private Binding<ForesterPmetUrlBuilder> urlBuilder;
    private Binding<HttpClient> httpClient;
    private Binding<HttpRequestBuilder> httpRequestBuilder;

    public ProvidesAdQosReporterProvidesAdapter(AdsConnectionModule module) {
      // The members key is null because the value comes from a module method rather than member
      // injection. The last string identifies that method as the source of the binding.
      super("com.amazon.videoads.metrics.AdQosReporter", null, true, "com.amazon.videoads.android.di.AdsConnectionModule.providesAdQosReporter()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
      // Each lookup names AdsConnectionModule as the requester. The four fields must all be set
      // here before get can dereference them.
      eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", AdsConnectionModule.class);
      urlBuilder = (Binding<ForesterPmetUrlBuilder>) linker.requestBinding("com.amazon.videoads.metrics.ForesterPmetUrlBuilder", AdsConnectionModule.class);
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", AdsConnectionModule.class);
      httpRequestBuilder = (Binding<HttpRequestBuilder>) linker.requestBinding("com.amazon.videoads.http.HttpRequestBuilder", AdsConnectionModule.class);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // All four bindings are listed so that graph validation checks every argument that get
      // passes to the module.
      getBindings.add(eventBus);
      getBindings.add(urlBuilder);
      getBindings.add(httpClient);
      getBindings.add(httpRequestBuilder);
    }

    /** {@inheritDoc} */
    @Override
    public AdQosReporter get() {
      // The arguments follow the module method's parameter order. That method registers a new
      // observer and the reporter on the event bus, so creating the reporter only once through the
      // singleton flag avoids duplicate registrations.
      return module.providesAdQosReporter(eventBus.get(), urlBuilder.get(), httpClient.get(), httpRequestBuilder.get());
    }
  }

  public static final class ProvidesAdManagerSupplierProvidesAdapter extends Binding<Supplier<IAdManager>> implements Provider<Supplier<IAdManager>> {
    private final AdsConnectionModule module;
    private Binding<AdManagerSupplier> supplier;

    public ProvidesAdManagerSupplierProvidesAdapter(AdsConnectionModule module) {
      // false leaves the binding unscoped: the module returns the injected AdManagerSupplier
      // unchanged, so whether it is shared depends on AdManagerSupplier's own binding.
      super("com.google.common.base.Supplier<tv.freewheel.ad.interfaces.IAdManager>", null, false, "com.amazon.videoads.android.di.AdsConnectionModule.providesAdManagerSupplier()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
      supplier = (Binding<AdManagerSupplier>) linker.requestBinding("com.amazon.videoads.remote.AdManagerSupplier", AdsConnectionModule.class);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(supplier);
    }

    /** {@inheritDoc} */
    @Override
    public Supplier<IAdManager> get() {
      // The value is the resolved AdManagerSupplier, typed as the Supplier interface.
      return module.providesAdManagerSupplier(supplier.get());
    }
  }

  public static final class ProvidesAdsAppStateReporterProvidesAdapter extends Binding<IAdsAppStateReporter> implements Provider<IAdsAppStateReporter> {
    private final AdsConnectionModule module;
    private Binding<FreeWheelAppStateReporter> appStateReporter;

    public ProvidesAdsAppStateReporterProvidesAdapter(AdsConnectionModule module) {
      // Also unscoped; each request reaches the module method, which returns whatever the
      // FreeWheelAppStateReporter binding supplies.
      super("com.amazon.videoads.android.app.IAdsAppStateReporter", null, false, "com.amazon.videoads.android.di.AdsConnectionModule.providesAdsAppStateReporter()");
      this.module = module;
      setLibrary(true);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void attach(Linker linker) {
      appStateReporter = (Binding<FreeWheelAppStateReporter>) linker.requestBinding("com.amazon.videoads.android.app.FreeWheelAppStateReporter", AdsConnectionModule.class);
    }

    /**
     * {@inheritDoc}
     *
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(appStateReporter);
    }

    /** {@inheritDoc} */
    @Override
    public IAdsAppStateReporter get() {
      // Fails with a null pointer if attach has not yet resolved appStateReporter.
      return module.providesAdsAppStateReporter(appStateReporter.get());
    }
  }
}
