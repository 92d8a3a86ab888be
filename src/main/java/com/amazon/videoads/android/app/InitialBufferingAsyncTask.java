/*
 * Waits in the background for the preroll-shown future, then decides on the UI thread how primary
 * playback begins. If the shared canPlayPrimaryContent flag is already true, playback starts at
 * once. Otherwise a buffering UI is created whose runnable checks the flag again each time it
 * runs. A screen-lock listener stops that UI on lock and restarts it on unlock while content is
 * still not playable. The flag is read through an AtomicReference that other code sets, and
 * cleanUp cancels the task and stops any buffering UI it created.
 */
package com.amazon.videoads.android.app;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.amazon.videoads.concurrent.FutureUtils;
import com.google.common.base.Optional;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class InitialBufferingAsyncTask extends AsyncTask<Void, Void, Optional<Boolean>> {
    private static final Logger log = LoggerFactory.getLogger(InitialBufferingAsyncTask.class);

    private final Future<Boolean> wasPrerollShownFuture;

    private final BufferingUiManagerFactory bufferingUiManagerFactory;
    private final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference;
    private final PlaybackStarter playbackStarter;

    private final ScreenLockStateManager screenLockStateManager;
    /**
     * Both callbacks do nothing until onPostExecute has created initialBufferingUiManager, so lock
     * events before then have no effect.
     */
    private final ScreenLockStateManager.OnScreenLockStateChangeListener screenLockStateChangeListener =
            new ScreenLockStateManager.OnScreenLockStateChangeListener() {
                @Override
                public void onScreenLock() {
                    if (initialBufferingUiManager != null) {
                        log.debug("Screen has been locked, stopping the initialBufferingUiManager.");
                        initialBufferingUiManager.stop();
                    }
                }

                @Override
                public void onScreenUnlock() {
                    // Resume showing the initial buffering UI if primary content still isn't playable.
                    if (initialBufferingUiManager != null) {
                        final Optional<Boolean> canPlayPrimaryContentOptional = canPlayPrimaryContentReference.get();
                        // isPrimaryContentPlayable throws if the flag is present but false, so an
                        // unlock can raise that exception here.
                        if (!isPrimaryContentPlayable(canPlayPrimaryContentOptional)) {
                            log.debug("Screen has been unlocked and primary content still isn't playable, starting " +
                                            "the initialBufferingUiManager.");
                            initialBufferingUiManager.start();
                        }
                    }
                }
            };

    /**
     * Assigned only in onPostExecute's buffering branch; stays null when playback starts
     * immediately or the preroll result is absent.
     */
    private BufferingUiManager initialBufferingUiManager;

    public InitialBufferingAsyncTask(final Future<Boolean> wasPrerollShownFuture,
                                     final BufferingUiManagerFactory bufferingUiManagerFactory,
                                     final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference,
                                     final PlaybackStarter playbackStarter,
                                     final ScreenLockStateManager screenLockStateManager) {
        this.wasPrerollShownFuture = wasPrerollShownFuture;
        this.bufferingUiManagerFactory = bufferingUiManagerFactory;
        this.canPlayPrimaryContentReference = canPlayPrimaryContentReference;
        this.playbackStarter = playbackStarter;
        this.screenLockStateManager = screenLockStateManager;
    }

    @Override
    protected Optional<Boolean> doInBackground(final Void... params) {
        // Integer.MAX_VALUE milliseconds is about 24.8 days, so in practice the wait lasts until
        // the future completes or the task is cancelled.
        final int wasPrerollShownTimeoutMillis = Integer.MAX_VALUE;
        return FutureUtils.getValue(wasPrerollShownFuture, Boolean.class,
                wasPrerollShownTimeoutMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    protected void onPostExecute(final Optional<Boolean> wasPrerollShown) {
        final Optional<Boolean> canPlayPrimaryContentOptional = canPlayPrimaryContentReference.get();
        // Three cases: an absent flag means not yet playable, a true flag starts playback, and a
        // false flag throws on the UI thread.
        if (isPrimaryContentPlayable(canPlayPrimaryContentOptional)) {
            log.debug("Primary content is ready for playback, starting playback.");
            playbackStarter.start();
        }
        // If playback is not yet ready, set up the initial buffering UI
        else if (wasPrerollShown.isPresent()) {
            log.debug("wasPrerollShown: {}.", wasPrerollShown);
            log.debug("Initializing and showing the initial buffering spinner since primary content is not ready.");
            final BufferingUiManager.BufferingRunnable bufferingRunnable = new InitialBufferingRunnable(canPlayPrimaryContentReference,
                    playbackStarter);
            initialBufferingUiManager = bufferingUiManagerFactory.createForInitialBuffering(bufferingRunnable);
            // The starter is given the same manager instance that the screen-lock listener starts
            // and stops.
            playbackStarter.setInitialBufferingUiManager(initialBufferingUiManager);

            // Stop and restart the initial buffering UI as the screen is locked and unlocked.
            screenLockStateManager.addScreenLockStateChangeListener(screenLockStateChangeListener);

            // Emulate a screen lock state change event so the listener reacts to the current state.
            screenLockStateManager.emulateScreenLockStateChangeEvent(screenLockStateChangeListener);
        } else {
            // In this case neither playback nor the buffering UI is started from this task.
            log.warn("wasPrerollShown is absent, which is indicative of something larger going on.");
        }
    }

    void cleanUp(final boolean mayInterruptIfRunning) {
        // If cancelled before completion, AsyncTask skips onPostExecute, so no buffering UI is
        // created; one created earlier is stopped below.
        cancel(mayInterruptIfRunning);
        if (initialBufferingUiManager != null) {
            initialBufferingUiManager.stop();
        }
    }

    /**
     * Returns false when the flag is absent and true when it is present and true. Throws a
     * RuntimeException when it is present and false, so callers never receive false for a
     * known-unplayable state.
     */
    private static boolean isPrimaryContentPlayable(final Optional<Boolean> canPlayPrimaryContentOptional) {
        final boolean isPrimaryContentPlayable;
        if (!canPlayPrimaryContentOptional.isPresent()) {
            log.debug("canPlayPrimaryContentOptional is not set, unable to play primary content.");
            isPrimaryContentPlayable = false;
        } else {
            log.debug("canPlayPrimaryContentOptional set to {}.", canPlayPrimaryContentOptional.get());
            if (canPlayPrimaryContentOptional.get()) {
                isPrimaryContentPlayable = true;
            } else {
                throw new RuntimeException("Unable to play primary content.");
            }
        }

        return isPrimaryContentPlayable;
    }

    /**
     * Handed to the factory as the buffering action; each run checks the shared flag again instead
     * of relying on the value read when it was created.
     */
    private static class InitialBufferingRunnable extends BufferingUiManager.BufferingRunnable {
        private final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference;
        private final PlaybackStarter playbackStarter;

        public InitialBufferingRunnable(final AtomicReference<Optional<Boolean>> canPlayPrimaryContentReference,
                                        final PlaybackStarter playbackStarter) {
            this.canPlayPrimaryContentReference = canPlayPrimaryContentReference;
            this.playbackStarter = playbackStarter;
        }

        @Override
        @RequiresUiThread
        public void run() {
            // Reads the shared flag and may start playback, so it must run on the UI thread; the
            // assertion enforces this.
            ThreadUtils.assertOnUiThread(InitialBufferingRunnable.class.getSimpleName() + " invoked on a non-UI thread!");

            // check whether primary content has become playable in the meantime
            final Optional<Boolean> canPlayPrimaryContentOptional = canPlayPrimaryContentReference.get();
            if (!isPrimaryContentPlayable(canPlayPrimaryContentOptional)) {
                log.debug("Primary content is not playable yet, presenting an {} to the user.",
                        AlertDialog.class.getSimpleName());
                // Still not playable, so the base buffering behaviour runs; a false flag would
                // already have thrown above.
                super.run();
            } else {
                // Content became playable while buffering was shown, so playback starts in place
                // of the buffering step.
                playbackStarter.start();
            }
        }
    }
}
