/*
 * Implements the MediaPlayer prepared, completion and error callbacks and the video view's busy
 * callbacks, all sharing one playback starter and one rebuffering UI manager. onPrepared sets the
 * shared can-play flag once, and starts playback only if the preroll-shown future is already done.
 * Busy start schedules the rebuffering UI after a short delay, and busy end stops it and cancels
 * any pending start. Completion reports COMPLETED to the ads app-state reporter, if an ads
 * connection exists, and finishes the activity. An error starts a background network check: a
 * reachable network crashes the app with debug details, and no network shows a no-Wifi dialog.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Handler;

import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.android.dialog.AlertDialogFactory;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.util.NetworkUtils;
import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Maps;
import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Handles state changes in the current prerequisites required to begin playback, and starts playback accordingly.
 */
public class MediaPlayerEventListenerComposite implements
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener,
        VideoAdsVideoView.OnBusyStateChangeListener,
        MediaPlayer.OnErrorListener {
    private static final Logger log = LoggerFactory.getLogger(MediaPlayerEventListenerComposite.class);

    /**
     * A busy period that ends within 100 ms never shows the rebuffering UI, because onBusyEnd
     * removes the pending runnable first.
     */
    private static final int START_REBUFFERING_UI_MANAGER_DELAY_MILLIS = 100;
    private final Runnable startRebufferingUiManagerRunnable = new Runnable() {
        @Override
        public void run() {
            log.debug("Starting {}", rebufferingUiManager.getClass().getSimpleName());
            rebufferingUiManager.start();
        }
    };
    private final Activity activity;
    private final ConfigUtils.Instance appConfig;
    /**
     * May hold null when no ads connection exists; onCompletion checks for that before reporting.
     */
    private final AtomicReference<AdsConnection> adsConnectionReference;
    private final BufferingUiManager rebufferingUiManager;
    private final PlaybackStarter playbackStarter;

    /**
     * Shared with other playback code; absent until onPrepared sets it to true.
     */
    private final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference;
    private final Future<Boolean> wasPrerollShownFuture;

    private final IAsyncTaskExecutor asyncTaskExecutor;
    private final EventBus eventBus;

    private final Handler uiThreadHandler;

    public MediaPlayerEventListenerComposite(final Activity activity,
                                             final ConfigUtils.Instance appConfig,
                                             final AtomicReference<AdsConnection> adsConnectionReference,
                                             final BufferingUiManager rebufferingUiManager,
                                             final PlaybackStarter playbackStarter,
                                             final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference,
                                             final Future<Boolean> wasPrerollShownFuture,
                                             final IAsyncTaskExecutor asyncTaskExecutor,
                                             final EventBus eventBus,
                                             final Handler uiThreadHandler) {
        this.activity = activity;
        this.appConfig = appConfig;
        this.adsConnectionReference = adsConnectionReference;
        this.rebufferingUiManager = rebufferingUiManager;
        this.playbackStarter = playbackStarter;
        this.canPlayPrimaryContentReference = canPlayPrimaryContentReference;
        this.wasPrerollShownFuture = wasPrerollShownFuture;
        this.asyncTaskExecutor = asyncTaskExecutor;
        this.eventBus = eventBus;
        this.uiThreadHandler = uiThreadHandler;
    }

    @Override
    public void onPrepared(final MediaPlayer mediaPlayer) {
        final Optional<Boolean> canPlayPrimaryContentOptional = canPlayPrimaryContentReference.get();
        // Returns early when the flag already holds true or false, so only the first prepared
        // event sets the flag and may start playback; a null value is handled like absent.
        if (canPlayPrimaryContentOptional != null && canPlayPrimaryContentOptional.isPresent()) {
            log.debug("canPlayPrimaryContentOptional has already been set, returning");
            return;
        }

        log.debug("Setting canPlayPrimaryContentOptional to true.");
        // Set before the future check, so the flag records readiness even when playback is not
        // started here.
        canPlayPrimaryContentReference.set(Optional.of(true));

        // If the preroll is still pending, playback is not started now; the flag is left set for
        // code that checks the shared reference later.
        if (!wasPrerollShownFuture.isDone()) {
            log.debug("wasPrerollShownFuture is not done, returning and not starting playback.");
            return;
        }

        log.debug("Starting playback.");
        playbackStarter.start();
    }

    @Override
    public void onCompletion(final MediaPlayer mediaPlayer) {
        log.debug("Video has completed playback, finishing {}", this);
        final AdsConnection adsConnection = adsConnectionReference.get();
        if (adsConnection != null) {
            // Reported before the activity finishes, while the ad context can still receive it.
            adsConnection.getAdsAppStateReporter().setPrimaryContentVideoState(PrimaryContentState.COMPLETED);
        }
        activity.finish();
    }

    @Override
    public void onBusyStart() {
        // Scheduled only when the UI is not already running; the start happens later on the thread
        // behind uiThreadHandler.
        if (!rebufferingUiManager.isStarted()) {
            // Start the rebuffering UI after a short delay.
            uiThreadHandler.postDelayed(startRebufferingUiManagerRunnable, START_REBUFFERING_UI_MANAGER_DELAY_MILLIS);
        }
    }

    @Override
    public void onBusyEnd() {
        log.debug("Stopping {}", rebufferingUiManager.getClass().getSimpleName());
        rebufferingUiManager.stop();
        // Removing the pending runnable after stopping means a start still queued from onBusyStart
        // cannot restart the UI once buffering has ended.
        uiThreadHandler.removeCallbacks(startRebufferingUiManagerRunnable);
    }

    @Override
    public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
        log.error("{} error with code {} has occured with extra {}.",
                MediaPlayer.class.getSimpleName(), what, extra);
        // Check the network connection in the background to determine how to handle the error.
        log.debug("Executing {} to determine the cause of the {} error.",
                MediaPlayerOnErrorAsyncTask.class.getSimpleName(), MediaPlayer.class.getSimpleName());
        // The network check runs off the UI thread; the task receives the error codes and the
        // preroll future so it can report or cancel later.
        asyncTaskExecutor.execute(new MediaPlayerOnErrorAsyncTask(activity, appConfig, what, extra, eventBus,
                wasPrerollShownFuture));

        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion, which would finish the activity.
        return true;
    }

    /**
     * Does the same as onBusyEnd: stops the UI and removes any queued delayed start.
     */
    void cleanUp() {
        rebufferingUiManager.stop();
        uiThreadHandler.removeCallbacks(startRebufferingUiManagerRunnable);
    }

    // Crashes with debug info if the network is reachable, otherwise shows a no Wifi dialog.
    private static class MediaPlayerOnErrorAsyncTask extends AsyncTask<Void, Void, Boolean> {
        private static final String VALID_HOSTNAME_TO_PING = "network-check.example";
        private static final List<String> DEBUG_CONFIG_KEYS = ImmutableList.of(
                "playbackSession.contentId",
                "playbackSession.contentType",
                "playbackSession.videoTitle",
                "playbackSession.videoUrl");
        /**
         * Only the four playbackSession keys above pass, so the crash message carries just those
         * config entries.
         */
        private static final Predicate<String> DEBUG_CONFIG_PREDICATE = Predicates.in(DEBUG_CONFIG_KEYS);
        /**
         * Formats entries as "key: value, key: value"; for the keys contentId and videoTitle this
         * gives "playbackSession.contentId: a, playbackSession.videoTitle: b".
         */
        private static final Joiner.MapJoiner debugConfigStringJoiner =
                Joiner.on(", ").withKeyValueSeparator(": ");

        private final Activity activity;
        private final ConfigUtils.Instance appConfig;
        private final int mediaPlayerErrorCode;
        private final int mediaPlayerExtraCode;
        private final EventBus eventBus;
        private final Future<Boolean> wasPrerollShownFuture;

        public MediaPlayerOnErrorAsyncTask(final Activity activity, final ConfigUtils.Instance appConfig,
                                           final int mediaPlayerErrorCode, final int mediaPlayerExtraCode,
                                           final EventBus eventBus, final Future<Boolean> wasPrerollShownFuture) {
            this.activity = activity;
            this.appConfig = appConfig;
            this.mediaPlayerErrorCode = mediaPlayerErrorCode;
            this.mediaPlayerExtraCode = mediaPlayerExtraCode;
            this.eventBus = eventBus;
            this.wasPrerollShownFuture = wasPrerollShownFuture;
        }

        @Override
        protected Boolean doInBackground(final Void... params) {
            log.debug("Pinging {} to test the network connection.", VALID_HOSTNAME_TO_PING);
            // Runs off the UI thread; the result decides in onPostExecute whether to crash or show
            // the dialog.
            return NetworkUtils.pingHost(VALID_HOSTNAME_TO_PING);
        }

        @Override
        protected void onPostExecute(final Boolean isValidHostnameReachable) {
            if (isValidHostnameReachable) {
                // gather debug info from the config
                final String debugConfigString = debugConfigStringJoiner.join(Maps.filterKeys(appConfig.getMap(),
                        DEBUG_CONFIG_PREDICATE));
                log.debug("User has a valid network connection since able to ping {}, thus throwing a {} to " +
                        "force a crash.", VALID_HOSTNAME_TO_PING, RuntimeException.class.getSimpleName());
                // Thrown from onPostExecute on the UI thread, so the app crashes with the error
                // code, extra code and filtered config in the message.
                throw new RuntimeException("User has a valid network connection but encountered " +
                        MediaPlayer.class + " error " + mediaPlayerErrorCode + " with extra " + mediaPlayerExtraCode +
                        ". " + debugConfigString);
            } else {
                log.debug("User does not have a valid network connection since unable to ping {}, " +
                        "showing a no Wifi {}.", VALID_HOSTNAME_TO_PING, AlertDialog.class.getSimpleName());
                // No network, so the user sees the dialog, an error metric is posted on the event
                // bus, and the preroll future is cancelled.
                AlertDialogFactory.createNoWifiDialog(activity).show();
                eventBus.post(AppMetric.Error.NoWifiDialogShownError.INSTANCE);
                // Cancelling with interruption allowed means code blocked on this future stops
                // waiting.
                wasPrerollShownFuture.cancel(true);
            }
        }
    }
}
