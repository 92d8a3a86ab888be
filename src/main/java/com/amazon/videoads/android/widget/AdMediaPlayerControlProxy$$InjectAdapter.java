/*
 * Builds AdMediaPlayerControlProxy for the Dagger 1 object graph from one constructor dependency,
 * the primary content's player control; attach must link that binding before get can run.
 */
package com.amazon.videoads.android.widget;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/** A {@code Binding<AdMediaPlayerControlProxy>} used to inject instances of the {@link AdMediaPlayerControlProxy} type. */
public final class AdMediaPlayerControlProxy$$InjectAdapter extends Binding<AdMediaPlayerControlProxy> implements Provider<AdMediaPlayerControlProxy> {
  private Binding<IVideoAdsMediaPlayerControl> primaryControl;

  public AdMediaPlayerControlProxy$$InjectAdapter() {
    // The true argument marks the binding as a singleton, so the graph hands out a single proxy.
    super("com.amazon.videoads.android.widget.AdMediaPlayerControlProxy", "members/com.amazon.videoads.android.widget.AdMediaPlayerControlProxy", true, AdMediaPlayerControlProxy.class);
  }

  /** {@inheritDoc} */
  @Override
  public void attach(Linker linker) {
    // Only a control bound under the name PrimaryContent.Control matches this key, so the proxy
    // wraps the primary content's control and not an unqualified one.
    primaryControl = (Binding<IVideoAdsMediaPlayerControl>)linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Control)/com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl", AdMediaPlayerControlProxy.class);
  }

  /** {@inheritDoc} */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(primaryControl);
  }

  /** {@inheritDoc} */
  @Override
  public AdMediaPlayerControlProxy get() {
    AdMediaPlayerControlProxy result = new AdMediaPlayerControlProxy(primaryControl.get());
    return result;
  }
}
