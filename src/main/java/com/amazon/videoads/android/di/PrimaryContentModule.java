/*
 * Supplies a single screen's Activity, preferences, content container, video view and ads listener
 * to a Dagger graph as singletons. All values come from the constructor, and the getters return
 * them unchanged, except the UI handler, which is built from the Activity. One video view object
 * answers three bindings, and the Activity also answers the unqualified Context binding.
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

import dagger.Module;
import dagger.Provides;

import javax.annotation.concurrent.Immutable;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * Module for primary content on the page.
 */
@Module(library = true, complete = false)
@Immutable
public class PrimaryContentModule
{
  /**
   * Names for members of PrimaryContentModule.
   */
  public static class Name
  {
    /**
     * Every qualifier shares this prefix, so ACTIVITY is "PrimaryContent.Activity". These strings
     * are embedded in the binding keys used by the module adapter and must stay in step with them.
     */
    private static final String PREFIX = "PrimaryContent.";
    public static final String ACTIVITY = PREFIX + "Activity";
    public static final String CONTAINER = PREFIX + "Container";
    public static final String CONTROL = PREFIX + "Control";
    public static final String PLAYBACK_VIEW = PREFIX + "PlaybackView";
    public static final String UI_HANDLER = PREFIX + "UiHandler";
  }

  /**
   * Constructor arguments are stored without null checks, so a null passed in is returned as is by
   * its provider.
   */
  private final Activity primaryContentActivity;
  private final SharedPreferences sharedPreferences;
  private final ViewGroup primaryContentContainer;
  private final VideoAdsVideoView primaryVideoView;
  private final IAdsConnectionEventListener adsConnectionEventListener;

  @Provides
  @Singleton
  @Named(Name.ACTIVITY)
  Activity provideActivity()
  {
    return primaryContentActivity;
  }

  @Provides
  @Singleton
  Context provideContext()
  {
    // The same Activity is returned, so an unqualified Context injection receives the primary
    // Activity itself.
    return primaryContentActivity;
  }

  @Provides
  @Singleton
  SharedPreferences provideSharedPreferences()
  {
    return sharedPreferences;
  }

  @Provides
  @Singleton
  @Named(Name.CONTAINER)
  ViewGroup provideContentContainer()
  {
    return primaryContentContainer;
  }

  @Provides
  @Singleton
  @Named(Name.CONTROL)
  IVideoAdsMediaPlayerControl provideMediaPlayerControl()
  {
    // The video view is returned as its control interface. This compiles only because
    // VideoAdsVideoView implements IVideoAdsMediaPlayerControl.
    return primaryVideoView;
  }

  @Provides
  @Singleton
  @Named(Name.PLAYBACK_VIEW)
  VideoAdsVideoView provideVideoView()
  {
    return primaryVideoView;
  }

  @Provides
  @Singleton
  @Named(Name.PLAYBACK_VIEW)
  SurfaceView provideSurfaceView()
  {
    // The same view is upcast to SurfaceView under the shared PLAYBACK_VIEW name, and the
    // differing return type keeps the two bindings distinct.
    return primaryVideoView;
  }

  @Provides
  @Singleton
  IAdsConnectionEventListener provideAdsConnectionEventListener()
  {
    return adsConnectionEventListener;
  }

  @Provides
  @Singleton
  @Named(Name.UI_HANDLER)
  Handler providesUiThreadHandler(@Named(Name.ACTIVITY) Activity activity)
  {
    // Binding the Handler to the main looper means the runnables posted to it run on the UI
    // thread, whichever thread posts them.
    return new Handler(activity.getMainLooper());
  }

  /**
   * Constructor.
   *
   * @param primaryContentActivity Primary content activity.
   * @param sharedPreferences Shared preferences.
   * @param primaryContentContainer View container that will contain the video view.
   * @param primaryVideoView Video view
   * @param adsConnectionEventListener Ads connection event listener.
   */
  public PrimaryContentModule(final Activity primaryContentActivity,
                              final SharedPreferences sharedPreferences,
                              final ViewGroup primaryContentContainer,
                              final VideoAdsVideoView primaryVideoView,
                              final IAdsConnectionEventListener adsConnectionEventListener)
  {
    this.primaryContentActivity = primaryContentActivity;
    this.sharedPreferences = sharedPreferences;
    this.primaryContentContainer = primaryContentContainer;
    this.primaryVideoView = primaryVideoView;
    this.adsConnectionEventListener = adsConnectionEventListener;
  }
}
