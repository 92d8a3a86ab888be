/*
 * Builds PrimaryContentWatcher for Dagger. attach looks up four bindings by qualified key,
 * getDependencies reports them, and get passes their values to the constructor in parameter order.
 * attach must precede get.
 */
package com.amazon.videoads.android.app;

import android.os.Handler;

import com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl;
import com.amazon.videoads.config.ConfigUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**A {@code Binding<PrimaryContentWatcher>} used to inject instances of the {@link PrimaryContentWatcher} type. */
public final class PrimaryContentWatcher$$InjectAdapter extends Binding<PrimaryContentWatcher> implements Provider<PrimaryContentWatcher> {
  private Binding<ConfigUtils.Instance> configuration;
  private Binding<IVideoAdsMediaPlayerControl> playerControl;
  private Binding<Handler> uiThreadHandler;
  private Binding<IAdsConnectionEventListener> adsConnectionEventListener;

  public PrimaryContentWatcher$$InjectAdapter() {
    // The false flag leaves the binding unscoped, so each get builds a new watcher with its own ad
    // pod iterator and poller state.
    super("com.amazon.videoads.android.app.PrimaryContentWatcher", "members/com.amazon.videoads.android.app.PrimaryContentWatcher", false, PrimaryContentWatcher.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // The Named qualifiers in these keys must match the names on the constructor parameters so
    // that the intended provider is chosen for each one.
    configuration = (Binding<ConfigUtils.Instance>)linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", PrimaryContentWatcher.class);
    playerControl = (Binding<IVideoAdsMediaPlayerControl>)linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Control)/com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl", PrimaryContentWatcher.class);
    // The watcher posts its playhead poller to this handler, so the handler's thread is where ad
    // cue callbacks fire.
    uiThreadHandler = (Binding<Handler>)linker.requestBinding("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", PrimaryContentWatcher.class);
    adsConnectionEventListener = (Binding<IAdsConnectionEventListener>)linker.requestBinding("com.amazon.videoads.android.app.IAdsConnectionEventListener", PrimaryContentWatcher.class);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(configuration);
    getBindings.add(playerControl);
    getBindings.add(uiThreadHandler);
    getBindings.add(adsConnectionEventListener);
  }

  /** {@inheritDoc} */
  @Override
  public PrimaryContentWatcher get() {
    // The configuration value is read inside the constructor to fetch the polling interval, so its
    // binding must already be resolvable when get runs.
    PrimaryContentWatcher result = new PrimaryContentWatcher(configuration.get(), playerControl.get(), uiThreadHandler.get(), adsConnectionEventListener.get());
    return result;
  }

}
