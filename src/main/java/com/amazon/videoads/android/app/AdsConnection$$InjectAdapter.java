/*
 * Dependency-injection binding that builds AdsConnection from five dependencies. attach requests
 * each binding from the linker by key, and getDependencies reports all five so the graph can be
 * checked and linked. get resolves them and calls the constructor in its parameter order, so
 * attach must run before get.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class AdsConnection$$InjectAdapter extends Binding<AdsConnection> implements Provider<AdsConnection> {
  private Binding<SetupAdsAsyncTask> adSetupAsyncTask;
  private Binding<IAdsAppStateReporter> adsAppStateReporter;
  private Binding<IAsyncTaskExecutor> asyncTaskExecutor;
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<EventBus> eventBus;

  public AdsConnection$$InjectAdapter() {
    super("com.amazon.videoads.android.app.AdsConnection", "members/com.amazon.videoads.android.app.AdsConnection", true, AdsConnection.class);
  }

  @Override
  public void attach(Linker linker) {
    adSetupAsyncTask = (Binding<SetupAdsAsyncTask>) linker.requestBinding("com.amazon.videoads.android.app.SetupAdsAsyncTask", AdsConnection.class);
    adsAppStateReporter = (Binding<IAdsAppStateReporter>) linker.requestBinding("com.amazon.videoads.android.app.IAdsAppStateReporter", AdsConnection.class);
    asyncTaskExecutor = (Binding<IAsyncTaskExecutor>) linker.requestBinding("com.amazon.videoads.android.concurrent.IAsyncTaskExecutor", AdsConnection.class);
    // The key carries the Named qualifier, so only a ConfigUtils.Instance bound under the name
    // App.ConfigHelper satisfies it, not an unqualified binding.
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", AdsConnection.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", AdsConnection.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(adSetupAsyncTask);
    getBindings.add(adsAppStateReporter);
    getBindings.add(asyncTaskExecutor);
    getBindings.add(configuration);
    getBindings.add(eventBus);
  }

  @Override
  public AdsConnection get() {
    // Argument order must follow the constructor signature: setup task, reporter, executor,
    // configuration, event bus.
    AdsConnection result = new AdsConnection(adSetupAsyncTask.get(), adsAppStateReporter.get(), asyncTaskExecutor.get(), configuration.get(), eventBus.get());
    return result;
  }
}
