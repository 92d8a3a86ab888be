/*
 * Supplies the object graph with FreeWheelVideoAdViewHelper instances. attach resolves the three
 * qualified dependencies, getDependencies reports them, and get builds the helper from their
 * current values. attach has to run before get, because get dereferences the fields that attach
 * fills.
 */
package com.amazon.videoads.android.widget;

import android.os.Handler;
import android.view.ViewGroup;

import com.amazon.videoads.config.ConfigUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides auto-generated dependency injection for {@link FreeWheelVideoAdViewHelper}.
 */
public final class FreeWheelVideoAdViewHelper$$InjectAdapter extends Binding<FreeWheelVideoAdViewHelper> implements Provider<FreeWheelVideoAdViewHelper> {
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<ViewGroup> container;
  private Binding<Handler> uiThreadHandler;

  public FreeWheelVideoAdViewHelper$$InjectAdapter() {
    // The true argument marks the binding as a singleton, in line with the @Singleton on the
    // helper; the second key is the members-injection key for the same class.
    super("com.amazon.videoads.android.widget.FreeWheelVideoAdViewHelper", "members/com.amazon.videoads.android.widget.FreeWheelVideoAdViewHelper", true, FreeWheelVideoAdViewHelper.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    // Each key joins the @Named qualifier and the type name, so it must match the qualifier on the
    // constructor parameter exactly or the binding cannot be resolved.
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", FreeWheelVideoAdViewHelper.class);
    container = (Binding<ViewGroup>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Container)/android.view.ViewGroup", FreeWheelVideoAdViewHelper.class);
    uiThreadHandler = (Binding<Handler>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", FreeWheelVideoAdViewHelper.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(container);
    getBindings.add(uiThreadHandler);
  }

  @Override public FreeWheelVideoAdViewHelper get() {
    FreeWheelVideoAdViewHelper result = new FreeWheelVideoAdViewHelper(configuration.get(), container.get(), uiThreadHandler.get());
    return result;
  }

}
