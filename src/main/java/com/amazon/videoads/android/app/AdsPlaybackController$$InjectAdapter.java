/*
 * Dagger binding that builds an AdsPlaybackController from eleven other bindings. attach() looks
 * up each dependency by key through the Linker. getDependencies() reports those same bindings to
 * the graph. get() asks each binding for its instance and passes them to the controller's
 * constructor. attach() must run before get() or getDependencies(), because until then every
 * binding field is null. get() itself constructs a new controller on each call.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.view.SurfaceView;

import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.AdMediaPlayerControlProxy;
import com.amazon.videoads.android.widget.FreeWheelVideoAdViewHelper;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger binding that constructs {@link AdsPlaybackController} from its injected
 * constructor dependencies.
 */
public final class AdsPlaybackController$$InjectAdapter extends Binding<AdsPlaybackController> implements Provider<AdsPlaybackController> {
  /**
   * One binding per constructor parameter, declared in the constructor's parameter order; each
   * stays null until attach() assigns it.
   */
  private Binding<Activity> primaryContentActivity;
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<SurfaceView> primaryVideoView;
  private Binding<IAdsConnectionEventListener> adsConnectionEventListener;
  private Binding<FreeWheelVideoAdViewHelper> freeWheelVideoAdViewHelper;
  private Binding<FreeWheelAppStateReporter> freeWheelAppStateReporter;
  private Binding<AdMediaPlayerControlProxy> mediaPlayerControlProxy;
  private Binding<AdEnabledMediaController> adEnabledMediaController;
  private Binding<EventBus> eventBus;
  private Binding<BufferingUiManagerFactory> bufferingUiManagerFactory;
  private Binding<ScreenLockStateManager> screenLockStateManager;

  public AdsPlaybackController$$InjectAdapter() {
    // The first key is the provide key used to look this binding up; the "members/" key is for
    // members injection. The false flag declares the binding as not a singleton. The class
    // argument names the type that requires it.
    super("com.amazon.videoads.android.app.AdsPlaybackController", "members/com.amazon.videoads.android.app.AdsPlaybackController", false, AdsPlaybackController.class);
  }

  /**
   * Used internally to link bindings/providers together at run time
   * according to their dependency graph.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    // The keys for qualified dependencies carry the @Named value as a prefix, so they must match
    // the @Named annotations on the constructor exactly. A mismatch makes the linker report a
    // missing binding, attributed to AdsPlaybackController.class.
    primaryContentActivity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", AdsPlaybackController.class);
    configuration = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", AdsPlaybackController.class);
    primaryVideoView = (Binding<SurfaceView>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.PlaybackView)/android.view.SurfaceView", AdsPlaybackController.class);
    // Unqualified dependencies are keyed by the fully qualified type name alone, with nested types
    // written with '$'.
    adsConnectionEventListener = (Binding<IAdsConnectionEventListener>) linker.requestBinding("com.amazon.videoads.android.app.IAdsConnectionEventListener", AdsPlaybackController.class);
    freeWheelVideoAdViewHelper = (Binding<FreeWheelVideoAdViewHelper>) linker.requestBinding("com.amazon.videoads.android.widget.FreeWheelVideoAdViewHelper", AdsPlaybackController.class);
    freeWheelAppStateReporter = (Binding<FreeWheelAppStateReporter>) linker.requestBinding("com.amazon.videoads.android.app.FreeWheelAppStateReporter", AdsPlaybackController.class);
    mediaPlayerControlProxy = (Binding<AdMediaPlayerControlProxy>) linker.requestBinding("com.amazon.videoads.android.widget.AdMediaPlayerControlProxy", AdsPlaybackController.class);
    adEnabledMediaController = (Binding<AdEnabledMediaController>) linker.requestBinding("com.amazon.videoads.android.widget.AdEnabledMediaController", AdsPlaybackController.class);
    eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus", AdsPlaybackController.class);
    bufferingUiManagerFactory = (Binding<BufferingUiManagerFactory>) linker.requestBinding("com.amazon.videoads.android.app.BufferingUiManagerFactory", AdsPlaybackController.class);
    screenLockStateManager = (Binding<ScreenLockStateManager>) linker.requestBinding("com.amazon.videoads.android.app.ScreenLockStateManager", AdsPlaybackController.class);
  }

  /**
   * Used internally obtain dependency information, such as for cyclical
   * graphs.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every dependency goes into getBindings because all of them are constructor arguments; none
    // is added to injectMembersBindings, since the controller has no injected fields.
    getBindings.add(primaryContentActivity);
    getBindings.add(configuration);
    getBindings.add(primaryVideoView);
    getBindings.add(adsConnectionEventListener);
    getBindings.add(freeWheelVideoAdViewHelper);
    getBindings.add(freeWheelAppStateReporter);
    getBindings.add(mediaPlayerControlProxy);
    getBindings.add(adEnabledMediaController);
    getBindings.add(eventBus);
    getBindings.add(bufferingUiManagerFactory);
    getBindings.add(screenLockStateManager);
  }

  /**
   * Returns the fully injected instance.
   */
  @Override
  public AdsPlaybackController get() {
    // Arguments follow the constructor's parameter order, so reordering either side silently
    // passes the wrong instance wherever the types coincide or fails to compile where they differ.
    AdsPlaybackController result = new AdsPlaybackController(primaryContentActivity.get(), configuration.get(), primaryVideoView.get(), adsConnectionEventListener.get(), freeWheelVideoAdViewHelper.get(), freeWheelAppStateReporter.get(), mediaPlayerControlProxy.get(), adEnabledMediaController.get(), eventBus.get(), bufferingUiManagerFactory.get(), screenLockStateManager.get());
    return result;
  }

}
