/*
 * Supplies Dagger's object graph with PlaybackStarter instances. attach resolves a binding for
 * each of the seven constructor parameters by key, getDependencies reports those bindings so the
 * graph can validate and link them, and get calls the constructor with each binding's current
 * value. attach must run before get, because get dereferences the binding fields that attach
 * fills.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**A {@code Binding<PlaybackStarter>} used to inject instances of the {@link PlaybackStarter} type. */
public final class PlaybackStarter$$InjectAdapter extends Binding<PlaybackStarter> implements Provider<PlaybackStarter> {
  /**
   * There is one binding per constructor parameter, and each stays null until attach runs.
   */
  private Binding<VideoAdsVideoView> mediaPlayerControl;
  private Binding<Lazy<AdsConnection>> lazyAdsConnection;
  private Binding<SpinnerDialog> spinnerDialog;
  private Binding<TextToSpeechController> textToSpeechController;
  private Binding<Lazy<AdEnabledMediaController>> lazyAdEnabledMediaController;
  private Binding<EventBus> eventBus;
  private Binding<ScreenLockStateManager> screenLockStateManager;

  public PlaybackStarter$$InjectAdapter() {
    // The true flag marks the binding as a singleton, matching the @Singleton on PlaybackStarter,
    // so the graph reuses one instance instead of building a new one per request.
    super("com.amazon.videoads.android.app.PlaybackStarter", "members/com.amazon.videoads.android.app.PlaybackStarter", true, PlaybackStarter.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // The key carries the @Named qualifier, so only the binding named PrimaryContent.PlaybackView
    // satisfies this parameter, not an unqualified VideoAdsVideoView.
    mediaPlayerControl = (Binding<VideoAdsVideoView>)linker.requestBinding("@javax.inject.Named(value=PrimaryContent.PlaybackView)/com.amazon.videoads.android.widget.VideoAdsVideoView", PlaybackStarter.class);
    // Requesting dagger.Lazy yields a wrapper whose own get creates the AdsConnection only on
    // first use, so building PlaybackStarter does not build the connection.
    lazyAdsConnection = (Binding<Lazy<AdsConnection>>)linker.requestBinding("dagger.Lazy<com.amazon.videoads.android.app.AdsConnection>", PlaybackStarter.class);
    spinnerDialog = (Binding<SpinnerDialog>)linker.requestBinding("com.amazon.videoads.android.dialog.SpinnerDialog", PlaybackStarter.class);
    textToSpeechController = (Binding<TextToSpeechController>)linker.requestBinding("com.amazon.videoads.android.accessibility.TextToSpeechController", PlaybackStarter.class);
    lazyAdEnabledMediaController = (Binding<Lazy<AdEnabledMediaController>>)linker.requestBinding("dagger.Lazy<com.amazon.videoads.android.widget.AdEnabledMediaController>", PlaybackStarter.class);
    eventBus = (Binding<EventBus>)linker.requestBinding("com.google.common.eventbus.EventBus", PlaybackStarter.class);
    screenLockStateManager = (Binding<ScreenLockStateManager>)linker.requestBinding("com.amazon.videoads.android.app.ScreenLockStateManager", PlaybackStarter.class);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Every binding goes into getBindings because all of them are constructor arguments. None are
    // member-injected, so injectMembersBindings is left empty.
    getBindings.add(mediaPlayerControl);
    getBindings.add(lazyAdsConnection);
    getBindings.add(spinnerDialog);
    getBindings.add(textToSpeechController);
    getBindings.add(lazyAdEnabledMediaController);
    getBindings.add(eventBus);
    getBindings.add(screenLockStateManager);
  }

  /** {@inheritDoc} */
  @Override
  public PlaybackStarter get() {
    // Arguments are passed in the constructor's parameter order. Reordering them here would hand
    // values to the wrong parameters or fail to compile.
    PlaybackStarter result = new PlaybackStarter(mediaPlayerControl.get(), lazyAdsConnection.get(), spinnerDialog.get(), textToSpeechController.get(), lazyAdEnabledMediaController.get(), eventBus.get(), screenLockStateManager.get());
    return result;
  }

}
