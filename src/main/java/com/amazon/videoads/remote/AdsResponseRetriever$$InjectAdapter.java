/*
 * Provides AdsResponseRetriever to the Dagger object graph. attach resolves four bindings by their
 * key strings: the named configuration, the named activity, an ExecutorService and the EventBus.
 * getDependencies reports all four for graph checks, and get passes their current values to the
 * constructor in that order. get depends on attach having run first.
 */
package com.amazon.videoads.remote;

import android.app.Activity;

import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * This code is generated using dagger's tools.
 */
public final class AdsResponseRetriever$$InjectAdapter extends Binding<AdsResponseRetriever> implements Provider<AdsResponseRetriever> {
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<Activity> activity;
  private Binding<ExecutorService> executorService;
  private Binding<EventBus> eventBus;

  public AdsResponseRetriever$$InjectAdapter() {
    // Not a singleton, so each get yields a new retriever with its own adContextFuture.
    super("com.amazon.videoads.remote.AdsResponseRetriever", "members/com.amazon.videoads.remote.AdsResponseRetriever", false, AdsResponseRetriever.class);
  }

  @Override
  public void attach(Linker linker) {
    // Qualified keys embed the @Named value, so this string must match the key of the providing
    // binding exactly or no binding is found.
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", AdsResponseRetriever.class);
    activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", AdsResponseRetriever.class);
    executorService = (Binding<ExecutorService>) linker.requestBinding("java.util.concurrent.ExecutorService", AdsResponseRetriever.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", AdsResponseRetriever.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(activity);
    getBindings.add(executorService);
    getBindings.add(eventBus);
  }

  @Override
  public AdsResponseRetriever get() {
    AdsResponseRetriever result = new AdsResponseRetriever(configuration.get(), activity.get(), executorService.get(), eventBus.get());
    return result;
  }
}
