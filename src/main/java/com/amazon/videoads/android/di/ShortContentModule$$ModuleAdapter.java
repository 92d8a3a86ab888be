/*
 * Exposes ShortContentModule's provider methods to a Dagger 1 object graph by mapping each binding
 * key string to a Binding that calls the matching module method. The graph first collects the
 * bindings through getBindings. It then calls attach on each one so it can look up its
 * dependencies by key, and uses getDependencies to validate the graph before get builds any
 * values. Adapters for methods with parameters hold one Binding field per parameter and resolve
 * each of them on every get call before invoking the module.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.android.app.ScreenLockStateManager;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.concurrent.AsyncSupplierDecorator;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AppQosReporter;
import com.amazon.videoads.metrics.ForesterPmetUrlBuilder;
import com.amazon.videoads.remote.ShortContentItem;
import com.amazon.videoads.remote.ShortContentItemSupplier;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * It never constructs the module itself. ShortContentModule's only constructor needs a dialog and
 * a lock manager, so callers must hand an instance to the graph, and the bindings use it through
 * the inherited module field.
 */
public final class ShortContentModule$$ModuleAdapter extends ModuleAdapter<ShortContentModule> {
  /**
   * The members/ prefix marks a members-injection key, so the graph may inject the fields of
   * ShortVideoContentActivity from this module.
   */
  private static final String[] INJECTS = new String[] { "members/com.amazon.videoads.android.app.ShortVideoContentActivity", };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {};
  private static final Class<?>[] INCLUDES = new Class<?>[] {};

  public ShortContentModule$$ModuleAdapter() {
    // Passes the injects list and the module's boolean settings to ModuleAdapter; the empty arrays
    // mean no static injections and no included modules.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /*overrides*/, false /*complete*/);
  }

  /**
   * Each map key must match, character for character, the string the consuming side requests,
   * including fully qualified generic arguments. The two Supplier keys differ only in their type
   * argument, and that is what keeps the overloaded provider methods apart.
   */
  @Override public void getBindings(Map<String, Binding<?>> bindings) {
    bindings.put("com.amazon.videoads.android.dialog.SpinnerDialog", new ProvidesSpinnerDialogProvidesAdapter(module));
    bindings.put("com.amazon.videoads.android.app.ScreenLockStateManager", new ProvidesScreenLockStateManagerProvidesAdapter(module));
    bindings.put("com.google.common.base.Supplier<com.amazon.videoads.remote.ShortContentItem>", new ProvidesShortContentItemSupplierProvidesAdapter(module));
    bindings.put("com.google.common.base.Supplier<java.util.concurrent.Future<com.amazon.videoads.remote.ShortContentItem>>", new ProvidesShortContentItemSupplierProvidesAdapter2(module));
    bindings.put("com.amazon.videoads.metrics.AppQosReporter", new ProvidesAppQosReporterProvidesAdapter(module));
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.ShortContentModule#providesSpinnerDialog() module.providesSpinnerDialog()}.
   */
  public static final class ProvidesSpinnerDialogProvidesAdapter extends Binding<SpinnerDialog>
      implements Provider<SpinnerDialog> {
    private final ShortContentModule module;

    public ProvidesSpinnerDialogProvidesAdapter(ShortContentModule module) {
      // The arguments are the provide key, a null members key, the singleton flag, and the method
      // name reported in graph errors. The flag is false because providesSpinnerDialog carries no
      // @Singleton.
      super("com.amazon.videoads.android.dialog.SpinnerDialog", null, false, "com.amazon.videoads.android.di.ShortContentModule.providesSpinnerDialog()");
      this.module = module;
      setLibrary(false);
    }

    @Override public SpinnerDialog get() {
      // Calling the module on every request does no harm here, because the module returns the same
      // dialog it was constructed with each time.
      SpinnerDialog result = module.providesSpinnerDialog();
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.ShortContentModule#providesScreenLockStateManager() module.providesScreenLockStateManager()}.
   */
  public static final class ProvidesScreenLockStateManagerProvidesAdapter extends Binding<ScreenLockStateManager>
      implements Provider<ScreenLockStateManager> {
    private final ShortContentModule module;

    public ProvidesScreenLockStateManagerProvidesAdapter(ShortContentModule module) {
      super("com.amazon.videoads.android.app.ScreenLockStateManager", null, false, "com.amazon.videoads.android.di.ShortContentModule.providesScreenLockStateManager()");
      this.module = module;
      setLibrary(false);
    }

    @Override public ScreenLockStateManager get() {
      ScreenLockStateManager result = module.providesScreenLockStateManager();
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.ShortContentModule#providesShortContentItemSupplier(com.amazon.videoads.remote.ShortContentItemSupplier) module.providesShortContentItemSupplier(com.amazon.videoads.remote.ShortContentItemSupplier shortVideoContentSupplier)}.
   */
  public static final class ProvidesShortContentItemSupplierProvidesAdapter extends Binding<Supplier<ShortContentItem>>
      implements Provider<Supplier<ShortContentItem>> {
    private final ShortContentModule module;
    /**
     * Filled in by attach and null until then, so the linker must run before get is reached.
     */
    private Binding<ShortContentItemSupplier> supplier;

    public ProvidesShortContentItemSupplierProvidesAdapter(ShortContentModule module) {
      super("com.google.common.base.Supplier<com.amazon.videoads.remote.ShortContentItem>", null, false, "com.amazon.videoads.android.di.ShortContentModule.providesShortContentItemSupplier()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Requests the concrete ShortContentItemSupplier, which ShortContentModule does not provide.
      // Another module in the graph must bind it, and the module's complete = false setting allows
      // this.
      supplier = (Binding<ShortContentItemSupplier>) linker.requestBinding("com.amazon.videoads.remote.ShortContentItemSupplier", ShortContentModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reporting the dependency lets the graph check that it is bound before any value is built.
      getBindings.add(supplier);
    }

    @Override public Supplier<ShortContentItem> get() {
      // Resolves the concrete supplier first, then lets the module expose it under the
      // Supplier<ShortContentItem> key.
      Supplier<ShortContentItem> result = module.providesShortContentItemSupplier(supplier.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.ShortContentModule#providesShortContentItemSupplier(com.google.common.base.Supplier,com.amazon.videoads.concurrent.AsyncSupplierDecorator) module.providesShortContentItemSupplier(com.google.common.base.Supplier<com.amazon.videoads.remote.ShortContentItem> shortVideoContentSupplier,com.amazon.videoads.concurrent.AsyncSupplierDecorator decorator)}.
   */
  public static final class ProvidesShortContentItemSupplierProvidesAdapter2 extends Binding<Supplier<Future<ShortContentItem>>>
      implements Provider<Supplier<Future<ShortContentItem>>> {
    private final ShortContentModule module;
    private Binding<Supplier<ShortContentItem>> supplier;
    private Binding<AsyncSupplierDecorator> decorator;

    public ProvidesShortContentItemSupplierProvidesAdapter2(ShortContentModule module) {
      // The reported method name matches the adapter above because both provider methods share the
      // name providesShortContentItemSupplier; only the key tells them apart.
      super("com.google.common.base.Supplier<java.util.concurrent.Future<com.amazon.videoads.remote.ShortContentItem>>", null, false, "com.amazon.videoads.android.di.ShortContentModule.providesShortContentItemSupplier()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // Depends on the key bound by ProvidesShortContentItemSupplierProvidesAdapter. The chain
      // therefore runs from ShortContentItemSupplier to Supplier<ShortContentItem> to the
      // Future-returning supplier, and the decorator binding must come from another module.
      supplier = (Binding<Supplier<ShortContentItem>>) linker.requestBinding("com.google.common.base.Supplier<com.amazon.videoads.remote.ShortContentItem>", ShortContentModule.class);
      decorator = (Binding<AsyncSupplierDecorator>) linker.requestBinding("com.amazon.videoads.concurrent.AsyncSupplierDecorator", ShortContentModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(supplier);
      getBindings.add(decorator);
    }

    @Override public Supplier<Future<ShortContentItem>> get() {
      // Each call resolves both dependencies and asks the decorator to wrap the plain supplier
      // again; this binding is not marked singleton, so results are not cached here.
      Supplier<Future<ShortContentItem>> result = module.providesShortContentItemSupplier(supplier.get(), decorator.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.ShortContentModule#providesAppQosReporter(com.google.common.eventbus.EventBus,com.amazon.videoads.metrics.ForesterPmetUrlBuilder,org.apache.http.client.HttpClient,com.amazon.videoads.http.HttpRequestBuilder) module.providesAppQosReporter(com.google.common.eventbus.EventBus asyncEventBus,com.amazon.videoads.metrics.ForesterPmetUrlBuilder urlBuilder,org.apache.http.client.HttpClient httpClient,com.amazon.videoads.http.HttpRequestBuilder httpRequestBuilder)}.
   */
  public static final class ProvidesAppQosReporterProvidesAdapter extends Binding<AppQosReporter>
      implements Provider<AppQosReporter> {
    private final ShortContentModule module;
    private Binding<EventBus> eventBus;
    private Binding<ForesterPmetUrlBuilder> urlBuilder;
    private Binding<HttpClient> httpClient;
    private Binding<HttpRequestBuilder> httpRequestBuilder;

    public ProvidesAppQosReporterProvidesAdapter(ShortContentModule module) {
      // The singleton flag is true, matching @Singleton on providesAppQosReporter. The graph
      // therefore builds the reporter once, and the event bus registrations inside that method
      // happen once per graph.
      super("com.amazon.videoads.metrics.AppQosReporter", null, true, "com.amazon.videoads.android.di.ShortContentModule.providesAppQosReporter()");
      this.module = module;
      setLibrary(false);
    }

    @Override public void attach(Linker linker) {
      // The bus comes from the plain EventBus key, which VideoAdsCommonModule binds as a
      // singleton. The URL builder, HTTP client and request builder must be bound by other
      // modules.
      eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", ShortContentModule.class);
      urlBuilder = (Binding<ForesterPmetUrlBuilder>) linker.requestBinding("com.amazon.videoads.metrics.ForesterPmetUrlBuilder", ShortContentModule.class);
      httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient", ShortContentModule.class);
      httpRequestBuilder = (Binding<HttpRequestBuilder>) linker.requestBinding("com.amazon.videoads.http.HttpRequestBuilder", ShortContentModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(eventBus);
      getBindings.add(urlBuilder);
      getBindings.add(httpClient);
      getBindings.add(httpRequestBuilder);
    }

    @Override public AppQosReporter get() {
      // Arguments are resolved in parameter order (bus, URL builder, HTTP client, request
      // builder), and the module method registers the objects it creates on that bus.
      AppQosReporter result = module.providesAppQosReporter(eventBus.get(), urlBuilder.get(), httpClient.get(), httpRequestBuilder.get());
      return result;
    }
  }
}
