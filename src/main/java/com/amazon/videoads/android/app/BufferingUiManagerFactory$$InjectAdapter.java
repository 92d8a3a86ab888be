/*
 * Supplies Dagger with BufferingUiManagerFactory instances. attach asks the linker for a binding
 * for each of the five constructor arguments. getDependencies reports those bindings. get takes a
 * value from each binding and passes them to the injecting constructor. attach must run before
 * get, because the binding fields stay null until it does.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.os.Handler;

import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Binding that injects the constructor of {@link BufferingUiManagerFactory}.
 */
public final class BufferingUiManagerFactory$$InjectAdapter extends Binding<BufferingUiManagerFactory>
        implements Provider<BufferingUiManagerFactory> {
  private Binding<Activity> activity;
  private Binding<Handler> uiThreadHandler;
  private Binding<ConfigUtils.Instance> appConfigHelper;
  private Binding<SpinnerDialog> spinnerDialog;
  private Binding<EventBus> eventBus;

  public BufferingUiManagerFactory$$InjectAdapter() {
    // The first key is the one other bindings use to request this type and the second is its
    // members-injection key. false marks the binding as not a singleton, and the class is recorded
    // as the one that required it.
    super("com.amazon.videoads.android.app.BufferingUiManagerFactory", "members/com.amazon.videoads.android.app.BufferingUiManagerFactory", false, BufferingUiManagerFactory.class);
  }

  /**
   * Invoked by a linker to retrieve bindings to the types listed in {@link #getDependencies}. This occurs before any call to {@link #get}.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // A key with an @Named qualifier puts the annotation before the type name. These strings must
    // match the qualifiers on the constructor parameters exactly, or the linker cannot resolve
    // them.
    activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", BufferingUiManagerFactory.class);
    uiThreadHandler = (Binding<Handler>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", BufferingUiManagerFactory.class);
    appConfigHelper = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", BufferingUiManagerFactory.class);
    spinnerDialog = (Binding<SpinnerDialog>) linker.requestBinding("com.amazon.videoads.android.dialog.SpinnerDialog", BufferingUiManagerFactory.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", BufferingUiManagerFactory.class);
  }

  /**
   * Return the bindings' dependencies.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only getBindings is filled, because the factory receives everything through its constructor
    // and has no injected members.
    getBindings.add(activity);
    getBindings.add(uiThreadHandler);
    getBindings.add(appConfigHelper);
    getBindings.add(spinnerDialog);
    getBindings.add(eventBus);
  }

  /**
   * Returns a fully-injected instance of the requested type.
   */
  @Override
  public BufferingUiManagerFactory get() {
    // Arguments follow the constructor's parameter order. Since the binding is not a singleton,
    // each call builds a new factory.
    BufferingUiManagerFactory result = new BufferingUiManagerFactory(activity.get(), uiThreadHandler.get(), appConfigHelper.get(), spinnerDialog.get(), eventBus.get());
    return result;
  }
}
