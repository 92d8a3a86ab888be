/*
 * Builds AdEnabledMediaController for the Dagger 1 object graph through its constructor. attach
 * asks the linker for one binding per constructor parameter, getDependencies reports those
 * bindings so the graph can link them, and get reads each binding and passes the values to the
 * constructor. attach must run before get, because every binding field stays null until then.
 */
package com.amazon.videoads.android.widget;

import android.content.Context;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** A {@code Binding<AdEnabledMediaController>} used to inject instances of the {@link AdEnabledMediaController} type. */
public final class AdEnabledMediaController$$InjectAdapter extends Binding<AdEnabledMediaController> implements Provider<AdEnabledMediaController> {
  private Binding<Context> context;
  private Binding<Lazy<TextToSpeechController>> lazyTextToSpeechController;
  private Binding<EventBus> eventBus;
  private Binding<AdMediaPlayerControlProxy> mediaPlayerControlProxy;
  private Binding<TimeRemainingTextViewUpdater> timeRemainingTextViewUpdater;
  private Binding<ConfigUtils.Instance> configuration;

  public AdEnabledMediaController$$InjectAdapter() {
    // The first key is the provide key and the second the members-injection key; true marks the
    // binding as a singleton, which matches the class's @Singleton.
    super("com.amazon.videoads.android.widget.AdEnabledMediaController", "members/com.amazon.videoads.android.widget.AdEnabledMediaController", true, AdEnabledMediaController.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    context = (Binding<Context>)linker.requestBinding("android.content.Context", AdEnabledMediaController.class);
    // Because the key is Lazy, the controller receives a wrapper, and the TextToSpeechController
    // itself is created only when it is first asked for.
    lazyTextToSpeechController = (Binding<Lazy<TextToSpeechController>>)linker.requestBinding("dagger.Lazy<com.amazon.videoads.android.accessibility.TextToSpeechController>", AdEnabledMediaController.class);
    eventBus = (Binding<EventBus>)linker.requestBinding("com.google.common.eventbus.EventBus", AdEnabledMediaController.class);
    mediaPlayerControlProxy = (Binding<AdMediaPlayerControlProxy>)linker.requestBinding("com.amazon.videoads.android.widget.AdMediaPlayerControlProxy", AdEnabledMediaController.class);
    timeRemainingTextViewUpdater = (Binding<TimeRemainingTextViewUpdater>)linker.requestBinding("com.amazon.videoads.android.widget.TimeRemainingTextViewUpdater", AdEnabledMediaController.class);
    // The key carries the @Named qualifier of the constructor's configuration parameter, so only
    // the binding named App.ConfigHelper satisfies it.
    configuration = (Binding<ConfigUtils.Instance>)linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", AdEnabledMediaController.class);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All six bindings go into getBindings and none into injectMembersBindings, because every
    // dependency here arrives through the constructor.
    getBindings.add(context);
    getBindings.add(lazyTextToSpeechController);
    getBindings.add(eventBus);
    getBindings.add(mediaPlayerControlProxy);
    getBindings.add(timeRemainingTextViewUpdater);
    getBindings.add(configuration);
  }

  /** {@inheritDoc} */
  @Override
  public AdEnabledMediaController get() {
    // The arguments follow the constructor's parameter order, so adding or reordering a parameter
    // means changing attach, getDependencies and this call together.
    AdEnabledMediaController result = new AdEnabledMediaController(context.get(), lazyTextToSpeechController.get(), eventBus.get(), mediaPlayerControlProxy.get(), timeRemainingTextViewUpdater.get(), configuration.get());
    return result;
  }
}
