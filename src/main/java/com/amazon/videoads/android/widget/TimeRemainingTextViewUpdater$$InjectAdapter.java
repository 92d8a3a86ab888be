/*
 * Supplies the object graph with TimeRemainingTextViewUpdater instances. attach resolves its four
 * named dependencies, getDependencies reports them, and get passes their values to the
 * constructor. attach has to run first, because get reads the fields it sets.
 */
package com.amazon.videoads.android.widget;

import android.app.Activity;
import android.os.Handler;

import com.amazon.videoads.config.ConfigUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Provides auto-generated dependency injection for {@link TimeRemainingTextViewUpdater}.
 */
public final class TimeRemainingTextViewUpdater$$InjectAdapter extends Binding<TimeRemainingTextViewUpdater> implements Provider<TimeRemainingTextViewUpdater> {
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<Handler> uiThreadHandler;
  /**
   * Binds a Provider rather than a String, so the updater receives the provider itself and can ask
   * it for the title each time it builds text.
   */
  private Binding<Provider<String>> videoTitleProvider;
  private Binding<Activity> activity;

  public TimeRemainingTextViewUpdater$$InjectAdapter() {
    // Passing true registers the binding as a singleton, so the graph reuses one updater.
    super("com.amazon.videoads.android.widget.TimeRemainingTextViewUpdater", "members/com.amazon.videoads.android.widget.TimeRemainingTextViewUpdater", true, TimeRemainingTextViewUpdater.class);
  }

  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", TimeRemainingTextViewUpdater.class);
    uiThreadHandler = (Binding<Handler>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", TimeRemainingTextViewUpdater.class);
    // This key has no PrimaryContent prefix, unlike the handler and activity keys; it must still
    // match the constructor's @Named value exactly.
    videoTitleProvider = (Binding<Provider<String>>) linker.requestBinding("@javax.inject.Named(value=VideoTitle)/javax.inject.Provider<java.lang.String>", TimeRemainingTextViewUpdater.class);
    activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", TimeRemainingTextViewUpdater.class);
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(uiThreadHandler);
    getBindings.add(videoTitleProvider);
    getBindings.add(activity);
  }

  @Override public TimeRemainingTextViewUpdater get() {
    // Arguments follow the constructor's parameter order: configuration, handler, title provider,
    // activity.
    TimeRemainingTextViewUpdater result = new TimeRemainingTextViewUpdater(configuration.get(), uiThreadHandler.get(), videoTitleProvider.get(), activity.get());
    return result;
  }

}
