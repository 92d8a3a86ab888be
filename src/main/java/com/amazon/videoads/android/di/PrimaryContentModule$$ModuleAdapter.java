/*
 * Exposes each provider method of PrimaryContentModule to a Dagger 1 object graph as a keyed
 * binding. getBindings registers one adapter per provider under a key string, and each adapter's
 * get() calls the matching module method. Only the UI handler adapter has a dependency: its attach
 * must run before get, because get reads the Activity binding that attach looks up. Every adapter
 * holds the one module instance handed in by the base class, so all of them return objects from
 * the same constructor arguments.
 */
package com.amazon.videoads.android.di;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.amazon.videoads.android.app.IAdsConnectionEventListener;
import com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl;
import com.amazon.videoads.android.widget.VideoAdsVideoView;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class PrimaryContentModule$$ModuleAdapter extends ModuleAdapter<PrimaryContentModule> {
  /**
   * All three lists are empty: the module declares no injectable entry types, no static injections
   * and no included modules.
   */
  private static final String[] INJECTS = new String[] { };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[] { };
  private static final Class<?>[] INCLUDES = new Class<?>[] {
  };

  public PrimaryContentModule$$ModuleAdapter() {
    // The arguments after the lists are overrides false, complete false and library true. They
    // match @Module(library = true, complete = false) on PrimaryContentModule, so the graph does
    // not demand that every dependency be resolvable here.
    super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public void getBindings(Map<String, Binding<?>> map) {
    // A key is the qualifier annotation, a slash, then the type. Name.ACTIVITY is
    // "PrimaryContent." + "Activity", which gives
    // "@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity".
    map.put("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", new ProvideActivityProvidesAdapter(module));
    map.put("android.content.Context", new ProvideContextProvidesAdapter(module));
    map.put("android.content.SharedPreferences", new ProvideSharedPreferencesProvidesAdapter(module));
    map.put("@javax.inject.Named(value=PrimaryContent.Container)/android.view.ViewGroup", new ProvideContentContainerProvidesAdapter(module));
    // This key and the two PlaybackView keys below are all served by the same video view object.
    // Both PlaybackView entries share a name, but their types differ, so neither put overwrites
    // the other.
    map.put("@javax.inject.Named(value=PrimaryContent.Control)/com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl", new ProvideMediaPlayerControlProvidesAdapter(module));
    map.put("@javax.inject.Named(value=PrimaryContent.PlaybackView)/com.amazon.videoads.android.widget.VideoAdsVideoView", new ProvideVideoViewProvidesAdapter(module));
    map.put("@javax.inject.Named(value=PrimaryContent.PlaybackView)/android.view.SurfaceView", new ProvideSurfaceViewProvidesAdapter(module));
    map.put("com.amazon.videoads.android.app.IAdsConnectionEventListener", new ProvideAdsConnectionEventListenerProvidesAdapter(module));
    // This is the only adapter whose get depends on another binding, the named Activity from the
    // first entry.
    map.put("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", new ProvidesUiThreadHandlerProvidesAdapter(module));
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#providesUiThreadHandler(Activity)}.
   */
  public static final class ProvidesUiThreadHandlerProvidesAdapter extends Binding<Handler> implements Provider<Handler> {
    private final PrimaryContentModule module;
    /**
     * This stays null until attach runs, so calling get before linking fails.
     */
    private Binding<Activity> activity;

    public ProvidesUiThreadHandlerProvidesAdapter(PrimaryContentModule module) {
      // The arguments are the provide key, a null members key (no members injection), true to
      // mirror @Singleton, and the provider method that requires it, used in error messages.
      super("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.providesUiThreadHandler()");
      this.module = module;
      // Marks the binding as coming from a library module, which matches library = true on the
      // module.
      setLibrary(true);
    }

    @Override public void attach(Linker linker) {
      // Asks the linker for the Activity binding under the same key that getBindings registers for
      // provideActivity.
      activity = (Binding<Activity>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", PrimaryContentModule.class);
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      // Reports the Activity binding so the graph links it before this one.
      getBindings.add(activity);
    }

    @Override public Handler get() {
      // Resolves the Activity first and passes it to the module, which builds a Handler on that
      // Activity's main looper.
      return module.providesUiThreadHandler(activity.get());
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideAdsConnectionEventListener()}.
   */
  public static final class ProvideAdsConnectionEventListenerProvidesAdapter extends Binding<IAdsConnectionEventListener> implements Provider<IAdsConnectionEventListener> {
    private final PrimaryContentModule module;

    public ProvideAdsConnectionEventListenerProvidesAdapter(PrimaryContentModule module) {
      super("com.amazon.videoads.android.app.IAdsConnectionEventListener", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideAdsConnectionEventListener()");
      this.module = module;
      setLibrary(true);
    }

    @Override public IAdsConnectionEventListener get() {
      // This adapter and the ones below take no dependencies. They skip attach and getDependencies
      // and only forward get to the module.
      return module.provideAdsConnectionEventListener();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideSurfaceView()}.
   */
  public static final class ProvideSurfaceViewProvidesAdapter extends Binding<SurfaceView> implements Provider<SurfaceView> {
    private final PrimaryContentModule module;

    public ProvideSurfaceViewProvidesAdapter(PrimaryContentModule module) {
      super("@javax.inject.Named(value=PrimaryContent.PlaybackView)/android.view.SurfaceView", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideSurfaceView()");
      this.module = module;
      setLibrary(true);
    }

    @Override public SurfaceView get() {
      return module.provideSurfaceView();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideVideoView()}.
   */
  public static final class ProvideVideoViewProvidesAdapter extends Binding<VideoAdsVideoView> implements Provider<VideoAdsVideoView> {
    private final PrimaryContentModule module;

    public ProvideVideoViewProvidesAdapter(PrimaryContentModule module) {
      super("@javax.inject.Named(value=PrimaryContent.PlaybackView)/com.amazon.videoads.android.widget.VideoAdsVideoView", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideVideoView()");
      this.module = module;
      setLibrary(true);
    }

    @Override public VideoAdsVideoView get() {
      return module.provideVideoView();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideMediaPlayerControl()}.
   */
  public static final class ProvideMediaPlayerControlProvidesAdapter extends Binding<IVideoAdsMediaPlayerControl> implements Provider<IVideoAdsMediaPlayerControl> {
    private final PrimaryContentModule module;

    public ProvideMediaPlayerControlProvidesAdapter(PrimaryContentModule module) {
      super("@javax.inject.Named(value=PrimaryContent.Control)/com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideMediaPlayerControl()");
      this.module = module;
      setLibrary(true);
    }

    @Override public IVideoAdsMediaPlayerControl get() {
      return module.provideMediaPlayerControl();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideContentContainer()}.
   */
  public static final class ProvideContentContainerProvidesAdapter extends Binding<ViewGroup> implements Provider<ViewGroup> {
    private final PrimaryContentModule module;

    public ProvideContentContainerProvidesAdapter(PrimaryContentModule module) {
      super("@javax.inject.Named(value=PrimaryContent.Container)/android.view.ViewGroup", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideContentContainer()");
      this.module = module;
      setLibrary(true);
    }

    @Override public ViewGroup get() {
      return module.provideContentContainer();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideSharedPreferences()}.
   */
  public static final class ProvideSharedPreferencesProvidesAdapter extends Binding<SharedPreferences> implements Provider<SharedPreferences> {
    private final PrimaryContentModule module;

    public ProvideSharedPreferencesProvidesAdapter(PrimaryContentModule module) {
      super("android.content.SharedPreferences", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideSharedPreferences()");
      this.module = module;
      setLibrary(true);
    }

    @Override public SharedPreferences get() {
      return module.provideSharedPreferences();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideContext()}.
   */
  public static final class ProvideContextProvidesAdapter extends Binding<Context> implements Provider<Context> {
    private final PrimaryContentModule module;

    public ProvideContextProvidesAdapter(PrimaryContentModule module) {
      super("android.content.Context", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideContext()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Context get() {
      return module.provideContext();
    }
  }

  /**
   * A binding for the {@code @Provides} method {@link PrimaryContentModule#provideActivity()}.
   */
  public static final class ProvideActivityProvidesAdapter extends Binding<Activity> implements Provider<Activity> {
    private final PrimaryContentModule module;

    public ProvideActivityProvidesAdapter(PrimaryContentModule module) {
      super("@javax.inject.Named(value=PrimaryContent.Activity)/android.app.Activity", null, true, "com.amazon.videoads.android.di.PrimaryContentModule.provideActivity()");
      this.module = module;
      setLibrary(true);
    }

    @Override public Activity get() {
      return module.provideActivity();
    }
  }
}
