package com.amazon.videoads.android.app;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.amazon.videoads.android.util.TrapzLogger;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.VideoAdsMediaController;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A component dedicated to starting the primary content's playback.
 */
@Singleton
public class PlaybackStarter {

    private static final Logger log = LoggerFactory.getLogger(PlaybackStarter.class);

    private final VideoAdsVideoView videoView;

    private final SpinnerDialog spinnerDialog;

    private final Lazy<AdsConnection> lazyAdsConnection;

    private final Lazy<AdEnabledMediaController> lazyAdEnabledMediaController;

    private BufferingUiManager initialBufferingUiManager;

    private final TextToSpeechController textToSpeechController;

    private final EventBus eventBus;

    private final ScreenLockStateManager screenLockStateManager;

    /**
     * Kept in a field because ScreenLockStateManager holds listeners only weakly. This strong
     * reference keeps the listener registered for as long as this singleton lives.
     */
    private ScreenLockStateManager.OnScreenLockStateChangeListener onScreenLockStateChangeListener = new ScreenLockStateManager.OnScreenLockStateChangeListener() {
        // Unlock is reported on every unlock broadcast and once more by the replay in start().
        // This flag limits the video start, the announcement and the PLAYING report to the first
        // unlock.
        private boolean videoHasBeenStarted = false;

        @Override
        public void onScreenUnlock() {
            if (!videoHasBeenStarted) {
                videoView.start();

                // Announce that the primary content playback has started.
                textToSpeechController.announcePrimaryContentStarted();

                // The lazy AdsConnection is first resolved here, on the first unlock, not at
                // construction.
                lazyAdsConnection.get().getAdsAppStateReporter().setPrimaryContentVideoState(PrimaryContentState.PLAYING);
                videoHasBeenStarted = true;
            }
        }

        @Override
        public void onScreenLock() {}
    };

    /**
     * Constructor.
     *
     * @param mediaPlayerControl The primary content {@link VideoAdsVideoView}.
     * @param lazyAdsConnection The {@link Lazy} {@link com.amazon.videoads.android.app.AdsConnection}.
     * @param spinnerDialog The {@link com.amazon.videoads.android.dialog.SpinnerDialog} manager.
     */
    @Inject
    public PlaybackStarter(@Named("PrimaryContent.PlaybackView") VideoAdsVideoView mediaPlayerControl,
                           Lazy<AdsConnection> lazyAdsConnection,
                           SpinnerDialog spinnerDialog,
                           TextToSpeechController textToSpeechController,
                           Lazy<AdEnabledMediaController> lazyAdEnabledMediaController,
                           EventBus eventBus,
                           ScreenLockStateManager screenLockStateManager) {
        this.videoView = mediaPlayerControl;
        this.lazyAdsConnection = lazyAdsConnection;
        this.spinnerDialog = spinnerDialog;
        this.textToSpeechController = textToSpeechController;
        this.lazyAdEnabledMediaController = lazyAdEnabledMediaController;
        this.eventBus = eventBus;
        this.screenLockStateManager = screenLockStateManager;
    }

    /**
     * Start playback.
     */
    @RequiresUiThread
    void start() {
        // Everything here runs on the UI thread without synchronization. The listener is
        // registered before the lock state is replayed: later unlock broadcasts reach it, the
        // replay covers a screen that is already unlocked, and the flag keeps the two from
        // starting playback twice.
        ThreadUtils.assertOnUiThread("Playback must be started on the UI thread.");
        log.debug("Starting primary content playback for the first time.");

        // Hide and cleanup the initial buffering UI.
        spinnerDialog.hide();
        // Null when no buffering UI was set; in that case only the spinner is hidden.
        if (initialBufferingUiManager != null) {
            initialBufferingUiManager.stop();
        }

        // Enable playing/pausing video by attaching a play toggle click listener to the VideoView.
        AdEnabledMediaController adEnabledMediaController = lazyAdEnabledMediaController.get();
        // The controller is resolved lazily here, so it is only created once playback is started.
        videoView.setOnClickListener(new VideoAdsMediaController.PlayToggleOnClickListener(adEnabledMediaController, eventBus));

        // Start playback, when the screen is unlocked.
        screenLockStateManager.addScreenLockStateChangeListener(onScreenLockStateChangeListener);

        // Replay the current lock state, so playback starts immediately if the screen is already unlocked.
        screenLockStateManager.emulateScreenLockStateChangeEvent(onScreenLockStateChangeListener);

        // Log the primary content end event.
        TrapzLogger.logPrimaryContentEndEvent();
    }

    /**
     * Sets an instance of {@link com.amazon.videoads.android.app.BufferingUiManager} so that it can later be stopped
     * on playback start.
     *
     * @param initialBufferingUiManager The BufferingUiManager instance to set.
     */
    public void setInitialBufferingUiManager(BufferingUiManager initialBufferingUiManager) {
        // Must be set before start() to be stopped there. A manager set after start() is not
        // stopped by this class.
        this.initialBufferingUiManager = initialBufferingUiManager;
    }
}
