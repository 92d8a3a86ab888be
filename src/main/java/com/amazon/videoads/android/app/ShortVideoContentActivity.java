/*
 * Plays short video content with ads in an activity whose setup is split around dependency
 * injection. onBeforeInject creates the views, spinner, screen-lock manager and config overrides
 * from the launch intent; getModules hands those objects to the injection modules.
 * onCreateAfterInject then starts the ads-connection lookup on executorService, launches the async
 * task that configures the video view, and wires the media-player listeners. State shared across
 * threads lives in atomic references and in wasPrerollShownFuture, which are passed by reference
 * to the tasks, listeners, runnable and exception handler. Each lifecycle callback records its
 * state and forwards it to the ads connection once one exists, and onCleanup releases resources
 * while null-checking each field, so a partly initialized activity can still be cleaned up.
 */
package com.amazon.videoads.android.app;

import amazon.android.di.impl.DependencyInjectorSupplierImpl;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.android.view.AmazonScreenModes;
import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.android.di.AdsConnectionModule;
import com.amazon.videoads.android.di.AppConfigModule;
import com.amazon.videoads.android.di.AuthenticationHelper;
import com.amazon.videoads.android.di.HttpModule;
import com.amazon.videoads.android.di.PrimaryContentModule;
import com.amazon.videoads.android.di.ShortContentModule;
import com.amazon.videoads.android.di.VideoAdsCommonModule;
import com.amazon.videoads.android.di.WidgetsModule;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.logging.LogLevelConfiguration;
import com.amazon.videoads.android.test.ExceptionUtils;
import com.amazon.videoads.android.util.ApplicationUtils;
import com.amazon.videoads.android.util.BundleToMapFunction;
import com.amazon.videoads.android.util.PackageManagerUtils;
import com.amazon.videoads.android.util.TrapzLogger;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.concurrent.FutureUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AdQosReporter;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.metrics.AppQosReporter;
import com.amazon.videoads.metrics.Event;
import com.amazon.videoads.remote.ShortContentItem;
import com.amazon.videoads.shortvideocontent.R;
import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.Atomics;
import com.google.common.util.concurrent.SettableFuture;

import dagger.Lazy;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.client.HttpClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Activity that plays short video content together with video ads, coordinating playback, UI changes
 * and the ads connection.
 */
public class ShortVideoContentActivity extends VideoAdsActivity
        implements DependencyInjectorSupplierImpl.IModuleSupportedContext {

    /**
     * Also bounds how long onStopAfterInject can block on the metrics flush in
     * forceReportAndCleanMetrics.
     */
    private static final int BACKGROUND_CLEANUP_TIMEOUT_SECONDS = 1;  // Amount of time we're willing to wait for background cleanup before timing out.
    private static final Logger log = LoggerFactory.getLogger(ShortVideoContentActivity.class);

    @VisibleForTesting
    VideoAdsVideoView videoView;
    @Inject HttpClient httpClient;
    @Inject @Named("PrimaryContent.UiHandler") Handler uiThreadHandler;
    @Inject EventBus eventBus;
    @Inject @Named("VideoAdsCommon.AsyncEventBusExecutor") ExecutorService eventBusExecutorService;
    @Inject AppQosReporter appQosReporter;
    @Inject AdQosReporter adQosReporter;
    @Inject @Named("App.ConfigHelper") ConfigUtils.Instance appConfigHelper;
    @Inject LogLevelConfiguration logLevelConfig;
    @Inject IAsyncTaskExecutor asyncTaskExecutor;
    @Inject ExecutorService executorService;
    @Inject BufferingUiManagerFactory bufferingUiManagerFactory;
    @Inject PlaybackStarter playbackStarter;
    @Inject TextToSpeechController textToSpeechController;
    @Inject Lazy<AdsConnection> lazyAdsConnection;
    @Inject Lazy<AdEnabledMediaController> lazyAdEnabledMediaController;
    @Inject Supplier<Future<ShortContentItem>> shortContentItemSupplier;

    /**
     * Empty until a connection is stored; shared with DetermineAdsConnectionStateRunnable, which
     * runs on executorService, and with the media listener composite, so it is read and written
     * across threads. onCleanup empties it again.
     */
    private final AtomicReference<AdsConnection> adsConnectionReference = Atomics.newReference();
    /**
     * Holds the most recent lifecycle state and is also handed to
     * DetermineAdsConnectionStateRunnable, so a state recorded before any connection existed is
     * still readable by that runnable.
     */
    private final AtomicReference<ActivityState> lastActivityStateReference = Atomics.newReference();
    private final Event.AppStart appStart = new Event.AppStart();
    /**
     * Filled from the launch intent's extras, after filtering by getOverrideConfigKeyPredicate.
     */
    private Map<String, Object> overridesFromIntentExtras;
    /**
     * Lets tests wait until injected fields are usable; it is released only after the exception
     * handler has received its event bus.
     */
    @VisibleForTesting final CountDownLatch afterInjectLatch = new CountDownLatch(1); // counted down in onCreateAfterInject

    private ViewGroup containerLayout;
    private SpinnerDialog spinnerDialog;
    private SharedPreferences sharedPreferences;
    private PackageManagerUtils packageManagerUtils;
    private AuthenticationHelper authenticationHelper;
    private InitialBufferingAsyncTask initialBufferingAsyncTask;
    private ConfigureVideoViewForPlaybackAsyncTask configureVideoViewForPlaybackAsyncTask;
    private BufferingUiManager rebufferingUiManager;
    private ScreenLockStateManager screenLockStateManager;
    private MediaPlayerEventListenerComposite mediaPlayerEventListenerComposite;

    /**
     * Completed outside this class; the same future is shared with the exception handler, the ads
     * listener, the initial buffering task, the media composite and the connection runnable.
     */
    private final SettableFuture<Boolean> wasPrerollShownFuture = SettableFuture.create();
    /**
     * Starts absent, meaning undecided; the same reference is shared by InitialBufferingAsyncTask
     * and the media listener composite.
     */
    private final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference = Atomics.newReference(Optional.<Boolean>absent());
    /**
     * Built at field initialization, before injection, so it exists during onBeforeInject; its
     * event bus is only supplied in onCreateAfterInject.
     */
    private final ShortVideoContentUncaughtExceptionHandler localUncaughtExceptionHandler =
            new ShortVideoContentUncaughtExceptionHandler(this, wasPrerollShownFuture);

    /**
     * Saved in onPauseAfterInject and replayed in onResumeAfterInject; onBeforeInject resets it to
     * 0, so a fresh creation starts at the beginning.
     */
    private int resumeSeekPositionMillis;

    private final View.OnClickListener navigateBackOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            log.debug("Navigate Back clicked");
            // Posts the engagement metric before finish, while the activity and its bus are still
            // live.
            eventBus.post(new AppMetric.Engagement.NavigateBackCount());
            finish();
        }
    };

    private final View.OnClickListener navigateHomeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            log.debug("Navigate Home clicked");
            eventBus.post(new AppMetric.Engagement.NavigateHomeCount());
            // ACTION_MAIN with CATEGORY_HOME opens the device home screen; finishing afterwards
            // keeps this activity off the back stack.
            final Intent launchHomeIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
            startActivity(launchHomeIntent);
            finish();
        }
    };

    @Override
    ActivityUncaughtExceptionHandler getUncaughtExceptionHandler() {
        return localUncaughtExceptionHandler;
    }

    /**
     * Runs before getModules, so everything the modules capture (spinner, screen-lock manager,
     * overrides, layout views, shared preferences, authentication helper, package manager utils)
     * must be created here; otherwise the modules would receive null.
     */
    @Override
    public void onBeforeInject(Bundle savedInstanceState) {
        super.onBeforeInject(savedInstanceState);
        log.debug("{} entering onBeforeInject.", ShortVideoContentActivity.class.getSimpleName());
        spinnerDialog = new SpinnerDialog(this);
        spinnerDialog.show();
        screenLockStateManager = new ScreenLockStateManager(getApplicationContext());
        // Extras become a map, and only keys accepted by getOverrideConfigKeyPredicate survive;
        // Maps.filterKeys returns a filtered view of that map, not a copy.
        overridesFromIntentExtras = Maps.filterKeys(new BundleToMapFunction().apply(getIntent().getExtras()), getOverrideConfigKeyPredicate());
        LogLevelConfiguration.configureRootLogger(overridesFromIntentExtras);  // do this as early as possible

        setContentView(R.layout.playback);
        containerLayout = (ViewGroup) findViewById(R.id.playback_layout);
        videoView = (VideoAdsVideoView) findViewById(R.id.video_view);
        // The low-profile flag dims the system bars over the playback container.
        AmazonScreenModes.setAmazonSystemUi(containerLayout, View.SYSTEM_UI_FLAG_LOW_PROFILE);
        resumeSeekPositionMillis = 0;
        sharedPreferences = getPreferences(Context.MODE_PRIVATE);
        authenticationHelper = new AuthenticationHelper(this);
        packageManagerUtils = new PackageManagerUtils();
        ExceptionUtils.throwRuntimeExceptionIfInConfig(overridesFromIntentExtras, "debug.throwInBeforeInject");
    }

    /**
     * Debug builds accept every extra as a config override; other builds accept only the listed
     * keys. For example, a "debug.throwInBeforeInject" extra is dropped in a non-debug build and
     * never reaches overridesFromIntentExtras.
     */
    private Predicate<String> getOverrideConfigKeyPredicate() {
        if (ApplicationUtils.isDebugBuild.get()) {
            return Predicates.alwaysTrue();
        } else {
            return Predicates.in(
                ImmutableSet.of(
                    "forceConfigUpdateFromServer",
                    "ignoreDiskAndRemoteConfig",
                    "logging.levels.ROOT",
                    "playbackSession.clickPlayEpochTimeMillis",
                    "playbackSession.contentId",
                    "playbackSession.contentType",
                    "playbackSession.language",
                    "playbackSession.requestId",
                    "playbackSession.sessionId",
                    "playbackSession.videoTitle",
                    "playbackSession.videoUrl",
                    "playbackSession.xMainCookie"
                )
            );
        }
    }

    /**
     * Reads videoView, spinnerDialog, screenLockStateManager, sharedPreferences, containerLayout
     * and the overrides created in onBeforeInject; called before it, the listener and modules
     * would capture null.
     */
    @Override
    public Collection<Object> getModules() {
        final AdsConnectionEventListener adsConnectionEventListener =
                new AdsConnectionEventListener(videoView, spinnerDialog, wasPrerollShownFuture, screenLockStateManager);
        final PrimaryContentModule primaryContentModule =
                new PrimaryContentModule(this, sharedPreferences, containerLayout, videoView, adsConnectionEventListener);
        return ImmutableSet.of(primaryContentModule,
                new VideoAdsCommonModule(),
                new AppConfigModule(overridesFromIntentExtras, authenticationHelper, packageManagerUtils),
                new ShortContentModule(spinnerDialog, screenLockStateManager),
                new AdsConnectionModule(),
                new WidgetsModule(),
                new HttpModule());
    }

    /**
     * The order matters: the exception handler gets the bus before anything else can fail, the
     * latch is released, the connection lookup starts in the background before playback setup, and
     * CREATE is recorded after setup.
     */
    @Override
    public void onCreateAfterInject(Bundle savedInstanceState) {
        super.onCreateAfterInject(savedInstanceState);
        localUncaughtExceptionHandler.setEventBus(eventBus);
        afterInjectLatch.countDown();
        log.debug("{} entering onCreateAfterInject @ {} ms", ShortVideoContentActivity.class.getSimpleName(), SystemClock.uptimeMillis());
        TrapzLogger.logStartEvents();
        logLevelConfig.configure();  // this should come after the inject
        postAppLaunchIntentEvent();
        eventBus.post(appStart);
        executorService.execute(new DetermineAdsConnectionStateRunnable(appConfigHelper, lazyAdsConnection, adsConnectionReference, wasPrerollShownFuture, lastActivityStateReference));
        initializeAndExecutePlaybackAsyncTasks();
        setupVideoView();
        reportActivityStateToAdsConnection(ActivityState.CREATE);
        ExceptionUtils.throwRuntimeExceptionIfInConfig(overridesFromIntentExtras, "debug.throwInAfterInject");
    }

    private void postAppLaunchIntentEvent() {
        // Posts only when the click-time override is present; otherwise no launch event is sent.
        if (appConfigHelper.getMap().containsKey("playbackSession.clickPlayEpochTimeMillis")) {
            long clickPlayEpochTimeMillis = appConfigHelper.getLong("playbackSession.clickPlayEpochTimeMillis");
            long systemUptime = SystemClock.uptimeMillis();
            // Converts the click's wall-clock time to the uptime clock. For example, with the
            // current time at 10,000 ms, a click at 9,400 ms gives a delta of 600; with an uptime
            // of 50,000 the event carries 49,400. A wall-clock change between the click and now
            // skews the result.
            long epochTimeDelta = System.currentTimeMillis() - clickPlayEpochTimeMillis;
            long clickPlayUptimeMillis = systemUptime - epochTimeDelta;
            eventBus.post(new Event.AppLaunchIntent(clickPlayUptimeMillis));
        }
    }

    /**
     * Only the configure task is executed here; the buffering task is built but not started, and
     * is handed to the configure task together with asyncTaskExecutor.
     */
    private void initializeAndExecutePlaybackAsyncTasks() {
        initialBufferingAsyncTask = new InitialBufferingAsyncTask(wasPrerollShownFuture, bufferingUiManagerFactory, canPlayPrimaryContentReference, playbackStarter, screenLockStateManager);
        configureVideoViewForPlaybackAsyncTask = new ConfigureVideoViewForPlaybackAsyncTask(
                shortContentItemSupplier,
                appConfigHelper,
                videoView,
                textToSpeechController,
                asyncTaskExecutor,
                initialBufferingAsyncTask,
                eventBus,
                this);
        asyncTaskExecutor.execute(configureVideoViewForPlaybackAsyncTask);
    }

    private void setupVideoView() {
        // The Lazy get creates or fetches the controller at this point, after injection has
        // finished.
        final AdEnabledMediaController adEnabledMediaController = lazyAdEnabledMediaController.get();
        adEnabledMediaController.setSpinnerDialog(spinnerDialog);
        videoView.setEventBus(eventBus);
        videoView.setScreenLockStateManager(screenLockStateManager);
        // The rebuffering manager is kept in a field so that onCleanup can stop it.
        rebufferingUiManager = bufferingUiManagerFactory.createForRebuffering();
        mediaPlayerEventListenerComposite = new MediaPlayerEventListenerComposite(
                this,
                appConfigHelper,
                adsConnectionReference,
                rebufferingUiManager,
                playbackStarter,
                canPlayPrimaryContentReference,
                wasPrerollShownFuture,
                asyncTaskExecutor,
                eventBus,
                uiThreadHandler);
        // One composite object is registered for every listener type, so all media-player events
        // reach the same shared state.
        videoView.addMediaPlayerEventListener(MediaPlayer.OnPreparedListener.class, mediaPlayerEventListenerComposite);
        videoView.addMediaPlayerEventListener(MediaPlayer.OnCompletionListener.class, mediaPlayerEventListenerComposite);
        videoView.addMediaPlayerEventListener(VideoAdsVideoView.OnBusyStateChangeListener.class, mediaPlayerEventListenerComposite);
        // Registration of the error listener can be switched off with the
        // "debug.disableMediaPlayerErrorListener" config key; it defaults to false, so the
        // listener is registered.
        if (!appConfigHelper.getBoolean("debug.disableMediaPlayerErrorListener", false)) {
            videoView.addMediaPlayerEventListener(MediaPlayer.OnErrorListener.class, mediaPlayerEventListenerComposite);
        }

        // The back and home listeners defined above become the controller's navigation actions.
        adEnabledMediaController.create(containerLayout, navigateBackOnClickListener, navigateHomeOnClickListener);

        adEnabledMediaController.hide(false);

        adEnabledMediaController.setMediaPlayer(videoView);
        adEnabledMediaController.showAppNavigationControls(true);
    }

    @Override
    public void onStartAfterInject() {
        super.onStartAfterInject();
        log.debug("{} entering onStartAfterInject", ShortVideoContentActivity.class.getSimpleName());
        reportActivityStateToAdsConnection(ActivityState.START);
    }

    @Override
    public void onResumeAfterInject() {
        super.onResumeAfterInject();
        log.debug("{} entering onResumeAfterInject.", ShortVideoContentActivity.class.getSimpleName());
        reportActivityStateToAdsConnection(ActivityState.RESUME);
        log.debug("Setting {} to {} millis.", videoView, resumeSeekPositionMillis);
        // Seeks to the position captured at the last pause, or to 0 on the first resume after
        // creation.
        videoView.seekTo(resumeSeekPositionMillis);
    }

    @Override
    public void onPauseAfterInject() {
        super.onPauseAfterInject();
        log.debug("{} entering onPauseAfterInject.", ShortVideoContentActivity.class.getSimpleName());
        reportActivityStateToAdsConnection(ActivityState.PAUSE);
        // The position is read before the video is paused, so resuming returns to where playback
        // stood.
        resumeSeekPositionMillis = videoView.getCurrentPosition();
        log.debug("Setting resume seek position to {} millis.", resumeSeekPositionMillis);
        if (videoView.isPlaying()) {
            videoView.callOnClick();  // pause the video so sound stops
        }
        // The spinner is hidden rather than dismissed, so it can be shown again after resume;
        // onCleanup dismisses it.
        spinnerDialog.hide();
    }

    @Override
    public void onSaveInstanceStateAfterInject(Bundle outState) {
        super.onSaveInstanceStateAfterInject(outState);
        log.debug("{} entering onSaveInstanceStateAfterInject.", ShortVideoContentActivity.class.getSimpleName());
    }

    @Override
    public void onStopAfterInject() {
        super.onStopAfterInject();
        log.debug("{} entering onStopAfterInject.", ShortVideoContentActivity.class.getSimpleName());
        reportActivityStateToAdsConnection(ActivityState.STOP);
        // Flushes metrics on each stop, blocking this callback for up to
        // BACKGROUND_CLEANUP_TIMEOUT_SECONDS.
        forceReportAndCleanMetrics();
    }

    /**
     * Reports and clears any metrics that haven't been reported yet on a background thread,
     * waiting at most BACKGROUND_CLEANUP_TIMEOUT_SECONDS for it to finish.
     */
    private void forceReportAndCleanMetrics() {
        Future<?> backgroundCleanUpFuture = executorService.submit(new Runnable() {
            @Override
            public void run() {
                // The reporters are null-checked because the activity may stop without injection
                // having filled them.
                if (appQosReporter != null) {
                    appQosReporter.reportAndClearMetrics();
                }
                if (adQosReporter != null) {
                    adQosReporter.reportAndClearMetrics();
                }
            }
        });

        // The wait is bounded at 1 second, so a slow report cannot hold the stop callback longer
        // than that.
        FutureUtils.getValue(backgroundCleanUpFuture, Object.class,
                             BACKGROUND_CLEANUP_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    @Override
    protected void onNewIntentAfterInject(Intent intent) {
        super.onNewIntentAfterInject(intent);
        log.debug("{} entering onNewIntentAfterInject", ShortVideoContentActivity.class.getSimpleName());
        // setIntent updates getIntent for the rest of this instance's life; the new instance
        // receives the intent through startActivity.
        setIntent(intent);
        finish(); // restart the activity completely with the new intent
        startActivity(intent);
    }

    @Override
    public void onRestartAfterInject() {
        super.onRestartAfterInject();
        log.debug("{} entering onRestartAfterInject", ShortVideoContentActivity.class.getSimpleName());
        reportActivityStateToAdsConnection(ActivityState.RESTART);
    }

    /**
     * Stops work first (async tasks, buffering UI, screen-lock manager), then unregisters the
     * reporters, shuts down the HTTP client and executors, and dismisses the UI pieces. Every
     * field is null-checked, so cleanup works on an activity whose injection never completed.
     */
    @Override
    protected void onCleanup() {
        super.onCleanup();

        if (configureVideoViewForPlaybackAsyncTask != null) {
            configureVideoViewForPlaybackAsyncTask.cancel(true);
        }
        if (initialBufferingAsyncTask != null) {
            initialBufferingAsyncTask.cleanUp(true);
        }
        if (rebufferingUiManager != null) {
            rebufferingUiManager.stop();
        }
        if (screenLockStateManager != null) {
            screenLockStateManager.cleanUp();
        }
        if (eventBus != null && appQosReporter != null) {
            eventBus.unregister(appQosReporter);
        }
        if (eventBus != null && adQosReporter != null) {
            eventBus.unregister(adQosReporter);
        }
        if (httpClient != null) {
            httpClient.getConnectionManager().shutdown();
        }
        if (executorService != null) {
            // shutdownNow interrupts running tasks, including the connection runnable if it is
            // still in progress.
            executorService.shutdownNow();
        }
        if (spinnerDialog != null) {
            spinnerDialog.dismiss();
        }
        if (textToSpeechController != null) {
            textToSpeechController.shutdown();
        }
        // takes the connection out of the atomic reference, leaving it null
        final AdsConnection adsConnection = adsConnectionReference.getAndSet(null);
        if (adsConnection != null) {
            adsConnection.cleanUp();
        }

        // The event bus executor is shut down after the connection's cleanUp rather than before
        // it.
        if (eventBusExecutorService != null) {
            eventBusExecutorService.shutdownNow();
        }

        if (videoView != null) {
            // Playback is stopped last, after every listener source and executor has been
            // released.
            videoView.stopPlayback();
        }
    }

    @Override
    public void onDestroyAfterInject() {
        super.onDestroyAfterInject();
        log.debug("{} entering onDestroyAfterInject.", ShortVideoContentActivity.class.getSimpleName());
    }

    /**
     * Remembers the last seen activity state, and reports it to the AdsAppStateReporter if the ads connection
     * already exists.
     */
    private void reportActivityStateToAdsConnection(final ActivityState activityState) {
        lastActivityStateReference.set(activityState);
        log.debug("Saving the last seen activity state as {}.", activityState);
        final AdsConnection adsConnection = adsConnectionReference.get();
        if (adsConnection != null) {
            adsConnection.getAdsAppStateReporter().setPrimaryContentActivityState(activityState);
        }
    }

    @Override
    public void preInjectionInitializeInBackground() {
        super.preInjectionInitializeInBackground();
        ExceptionUtils.throwRuntimeExceptionIfInConfig(overridesFromIntentExtras, "debug.throwInPreInjectionInitializeInBackground");
    }

    @Override
    public void postInjectionInitializeInBackground() {
        super.postInjectionInitializeInBackground();
        ExceptionUtils.throwRuntimeExceptionIfInConfig(overridesFromIntentExtras, "debug.throwInPostInjectionInitializeInBackground");
    }
}
