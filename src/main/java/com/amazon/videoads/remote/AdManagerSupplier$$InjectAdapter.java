/*
 * Provides AdManagerSupplier to the Dagger object graph. attach looks up bindings for the named
 * configuration, the named activity and the EventBus, and getDependencies reports those three to
 * the graph. get then builds a new supplier from their current values. attach must run before get,
 * or the binding fields are still null.
 */
package com.amazon.videoads.remote;

import android.app.Activity;

import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * This code is generated using dagger's tools.
 */
public final class AdManagerSupplier$$InjectAdapter extends Binding<AdManagerSupplier> implements Provider<AdManagerSupplier> {
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<Activity> primaryContentActivity;
  private Binding<EventBus> eventBus;

  public AdManagerSupplier$$InjectAdapter() {
    // The false flag marks the binding as not a singleton, so every get call constructs a fresh
    // AdManagerSupplier. The first key is used for provision and the second for members injection.
    super("com.amazon.videoads.remote.AdManagerSupplier", "members/com.amazon.videoads.remote.AdManagerSupplier", false, AdManagerSupplier.class);
  }

  @Override
  public void attach(Linker linker) {
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", AdManagerSupplier.class);
    primaryContentActivity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", AdManagerSupplier.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", AdManagerSupplier.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(primaryContentActivity);
    getBindings.add(eventBus);
  }

  @Override
  public AdManagerSupplier get() {
    AdManagerSupplier result = new AdManagerSupplier(configuration.get(), primaryContentActivity.get(), eventBus.get());
    return result;
  }
}
