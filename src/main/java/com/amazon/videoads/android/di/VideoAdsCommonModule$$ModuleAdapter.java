/*
 * Exposes VideoAdsCommonModule's provider methods to a Dagger 1 object graph. Each shared service
 * is registered under its key string with a Binding whose get calls the module: the executor, the
 * async-task executor, the JSON mapper, the event bus, its dedicated thread and the thread pool.
 * Every adapter here is marked singleton and library. Two ExecutorService bindings coexist, one
 * under the plain key and one under a @Named key. Dependencies flow from the Bootstrap.Config map
 * into those two executors, and from them on to Executor and EventBus.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.android.concurrent.AsyncTaskExecutor;
import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class VideoAdsCommonModule$$ModuleAdapter extends ModuleAdapter<VideoAdsCommonModule> {
  /**
   * Empty because the module injects no classes of its own; it only contributes bindings.
   */
  private static final String[] INJECTS = new String[] {
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] {
  };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public VideoAdsCommonModule$$ModuleAdapter() {
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false /*overrides*/, true /*complete*/);
  }

  @Override protected VideoAdsCommonModule newModule() {
    // VideoAdsCommonModule has only the implicit no-argument constructor and no fields, so the
    // adapter can create the module itself.
    return new VideoAdsCommonModule();
  }

  @Override public void getBindings(Map<String, Binding<?>> bindings) {
    bindings.put("java.util.concurrent.Executor", new ProvideExecutorProvidesAdapter(module));
    bindings.put("com.amazon.videoads.android.concurrent.IAsyncTaskExecutor", new ProvideAsyncTaskExecutorProvidesAdapter(module));
    bindings.put("com.fasterxml.jackson.databind.ObjectMapper", new ProvidesJacksonObjectMapperProvidesAdapter(module));
    // The plain ExecutorService key and this @Named key are distinct map entries, so both bindings
    // coexist. The qualified form is the annotation text, a slash, then the type.
    bindings.put("@javax.inject.Named(value=VideoAdsCommon.AsyncEventBusExecutor)/java.util.concurrent.ExecutorService", new ProvidesAsyncEventBusExecutorServiceProvidesAdapter(module));
    bindings.put("com.google.common.eventbus.EventBus", new ProvidesAsyncEventBusProvidesAdapter(module));
    bindings.put("java.util.concurrent.ExecutorService", new ProvidesExecutorServiceProvidesAdapter(module));
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#provideExecutor(java.util.concurrent.ExecutorService) module.provideExecutor(java.util.concurrent.ExecutorService executorService)}.
   */
  public static final class ProvideExecutorProvidesAdapter extends Binding<Executor>
      implements Provider<Executor> {
    private final VideoAdsCommonModule module;
    private Binding<ExecutorService> executorService;

    public ProvideExecutorProvidesAdapter(VideoAdsCommonModule module) {
      // The true singleton flag matches @Singleton on provideExecutor. setLibrary(true) lets the
      // graph accept this binding even when nothing injects it, as library = true does for the
      // whole module.
      super("java.util.concurrent.Executor", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.provideExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Executor is served by the unqualified ExecutorService binding, so injecting Executor
      // yields the fixed thread pool rather than the event bus thread.
      executorService = (Binding<ExecutorService>) linker.requestBinding("java.util.concurrent.ExecutorService", VideoAdsCommonModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(executorService);
    }

    @Override public Executor get() {
      // Because the binding is a singleton, the module's pass-through runs once and later requests
      // get the cached executor.
      Executor result = module.provideExecutor(executorService.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#provideAsyncTaskExecutor(com.amazon.videoads.android.concurrent.AsyncTaskExecutor) module.provideAsyncTaskExecutor(com.amazon.videoads.android.concurrent.AsyncTaskExecutor asyncTaskExecutor)}.
   */
  public static final class ProvideAsyncTaskExecutorProvidesAdapter extends Binding<IAsyncTaskExecutor>
      implements Provider<IAsyncTaskExecutor> {
    private final VideoAdsCommonModule module;
    private Binding<AsyncTaskExecutor> asyncTaskExecutor;

    public ProvideAsyncTaskExecutorProvidesAdapter(VideoAdsCommonModule module) {
      super("com.amazon.videoads.android.concurrent.IAsyncTaskExecutor", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.provideAsyncTaskExecutor()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Requests the concrete AsyncTaskExecutor, which this module does not bind; it must be
      // resolvable elsewhere in the graph, and the module returns it typed as the interface.
      asyncTaskExecutor = (Binding<AsyncTaskExecutor>) linker.requestBinding("com.amazon.videoads.android.concurrent.AsyncTaskExecutor", VideoAdsCommonModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(asyncTaskExecutor);
    }

    @Override public IAsyncTaskExecutor get() {
      IAsyncTaskExecutor result = module.provideAsyncTaskExecutor(asyncTaskExecutor.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#providesJacksonObjectMapper() module.providesJacksonObjectMapper()}.
   */
  public static final class ProvidesJacksonObjectMapperProvidesAdapter extends Binding<ObjectMapper>
      implements Provider<ObjectMapper> {
    private final VideoAdsCommonModule module;

    public ProvidesJacksonObjectMapperProvidesAdapter(VideoAdsCommonModule module) {
      // With no dependencies there is no attach or getDependencies override. get simply asks the
      // module for a mapper, and the singleton flag makes that happen once.
      super("com.fasterxml.jackson.databind.ObjectMapper", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.providesJacksonObjectMapper()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectMapper get() {
      ObjectMapper result = module.providesJacksonObjectMapper();
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#providesAsyncEventBusExecutorService(java.util.Map) module.providesAsyncEventBusExecutorService(java.util.Map<java.lang.String, java.lang.Object> config)}.
   */
  public static final class ProvidesAsyncEventBusExecutorServiceProvidesAdapter extends Binding<ExecutorService>
      implements Provider<ExecutorService> {
    private final VideoAdsCommonModule module;
    private Binding<Map<String, Object>> config;

    public ProvidesAsyncEventBusExecutorServiceProvidesAdapter(VideoAdsCommonModule module) {
      // The provide key embeds the @Named value exactly. It must stay in step with
      // VideoAdsCommonModule.Name.ASYNC_EVENTBUS_EXECUTOR and with the key requested in
      // ProvidesAsyncEventBusProvidesAdapter.attach.
      super("@javax.inject.Named(value=VideoAdsCommon.AsyncEventBusExecutor)/java.util.concurrent.ExecutorService", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.providesAsyncEventBusExecutorService()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // The Bootstrap.Config map is not bound in this module, so the graph must get it from
      // another module; the thread pool adapter below requests the same key.
      config = (Binding<Map<String, Object>>) linker.requestBinding("@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, java.lang.Object>", VideoAdsCommonModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
    }

    @Override public ExecutorService get() {
      ExecutorService result = module.providesAsyncEventBusExecutorService(config.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#providesAsyncEventBus(java.util.concurrent.ExecutorService) module.providesAsyncEventBus(java.util.concurrent.ExecutorService executor)}.
   */
  public static final class ProvidesAsyncEventBusProvidesAdapter extends Binding<EventBus>
      implements Provider<EventBus> {
    private final VideoAdsCommonModule module;
    private Binding<ExecutorService> executor;

    public ProvidesAsyncEventBusProvidesAdapter(VideoAdsCommonModule module) {
      super("com.google.common.eventbus.EventBus", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.providesAsyncEventBus()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Uses the @Named key, so the event bus gets the single dedicated thread, not the general
      // pool under the plain ExecutorService key.
      executor = (Binding<ExecutorService>) linker.requestBinding("@javax.inject.Named(value=VideoAdsCommon.AsyncEventBusExecutor)/java.util.concurrent.ExecutorService", VideoAdsCommonModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(executor);
    }

    @Override public EventBus get() {
      EventBus result = module.providesAsyncEventBus(executor.get());
      return result;
    }
  }

  /**
   * A provides adapter for {@link com.amazon.videoads.android.di.VideoAdsCommonModule#providesExecutorService(java.util.Map) module.providesExecutorService(java.util.Map<java.lang.String, java.lang.Object> config)}.
   */
  public static final class ProvidesExecutorServiceProvidesAdapter extends Binding<ExecutorService>
      implements Provider<ExecutorService> {
    private final VideoAdsCommonModule module;
    private Binding<Map<String, Object>> config;

    public ProvidesExecutorServiceProvidesAdapter(VideoAdsCommonModule module) {
      super("java.util.concurrent.ExecutorService", null, true, "com.amazon.videoads.android.di.VideoAdsCommonModule.providesExecutorService()");
      this.module = module;
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Same config key as the event bus executor, so both executors read their daemon setting
      // from one map.
      config = (Binding<Map<String, Object>>) linker.requestBinding("@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, java.lang.Object>", VideoAdsCommonModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(config);
    }

    @Override public ExecutorService get() {
      ExecutorService result = module.providesExecutorService(config.get());
      return result;
    }
  }
}
