/*
 * Reacts to ads connection events by preloading and playing the pre-roll pod and pausing primary
 * content around mid-rolls. It also completes a future that tells whether a pre-roll was shown:
 * false when the ad response holds no pre-roll, true when a pre-roll completes. A pre-roll asked
 * to play while the screen is locked is held by an inner listener and played on the next unlock.
 * That listener is registered with the ScreenLockStateManager in the constructor.
 */
package com.amazon.videoads.android.app;

import android.widget.MediaController;

import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.util.TrapzLogger;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.util.concurrent.SettableFuture;

import java.util.Collection;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link IAdsConnectionEventListener} that plays ad pods and pauses and
 * resumes the primary content player around them.
 */
public class AdsConnectionEventListener implements IAdsConnectionEventListener {

    private static final Logger log = LoggerFactory.getLogger(AdsConnectionEventListener.class);

    private final MediaController.MediaPlayerControl primaryContentMediaPlayerControl;
    private final SpinnerDialog spinnerDialog;
    private final SettableFuture<Boolean> wasPrerollShownFuture;
    private final ScreenLockStateAwarePrerollPlayer screenLockStateAwarePrerollPlayer;

    public AdsConnectionEventListener(MediaController.MediaPlayerControl primaryContentMediaPlayerControl,
                                      SpinnerDialog spinnerDialog,
                                      SettableFuture<Boolean> wasPrerollShownFuture,
                                      ScreenLockStateManager screenLockStateManager) {
        this.primaryContentMediaPlayerControl = primaryContentMediaPlayerControl;
        this.spinnerDialog = spinnerDialog;
        this.wasPrerollShownFuture = wasPrerollShownFuture;
        this.screenLockStateAwarePrerollPlayer = new ScreenLockStateAwarePrerollPlayer(screenLockStateManager);
        screenLockStateManager.addScreenLockStateChangeListener(this.screenLockStateAwarePrerollPlayer);
    }

    @Override
    public void onAdResponseReceived(Collection<IAdPod> adPods) {
        log.debug("Received ad response with these ad pods {}.", adPods);

        // tryFind returns the first matching pod, so when there are several pre-roll pods only the
        // first is preloaded.
        Optional<IAdPod> prerollAdPod = Iterables.tryFind(adPods, new IsPrerollAdPodPredicate());

        if (prerollAdPod.isPresent()) {
            prerollAdPod.get().preload();
        } else {
            log.debug("There are no pre-rolls to show in these ad pods {}.", adPods);
            // A SettableFuture keeps only its first value, so once it is false here a later
            // set(true) has no effect.
            this.wasPrerollShownFuture.set(false);
        }
    }

    @Override
    public void onAdPodStart(IAdPod adPod) {
    }

    @Override
    public void onAdStart(IAd ad) {
        // once any ad starts rendering, remove the loading spinner
        this.spinnerDialog.hide();
    }

    @Override
    public void onShouldShowPreroll(IAdPod prerollAdPod) {
        log.debug("Received onShouldShowPreroll event for {}.", prerollAdPod);

        this.screenLockStateAwarePrerollPlayer.playPreroll(prerollAdPod);

        // This is logged as soon as play is requested, even when playback is deferred until the
        // screen unlocks.
        TrapzLogger.logPrerollEndEvent();
    }

    @Override
    public void onPrerollComplete(final IAdPod prerollAdPod) {
        log.debug("Received onPrerollComplete event for {}.", prerollAdPod);

        prerollAdPod.stop();
        this.wasPrerollShownFuture.set(true);
    }

    @Override
    public void onShouldShowMidroll(IAdPod midrollAdPod) {
        log.debug("Received onShouldShowMidroll event for {}.", midrollAdPod);

        // Pausing before the pod plays keeps content and ad from playing at once;
        // onMidrollComplete starts the content again afterwards.
        this.primaryContentMediaPlayerControl.pause();
        midrollAdPod.play();
    }

    @Override
    public void onMidrollComplete(IAdPod midrollAdPod) {
        log.debug("Received onMidrollComplete event for {}.", midrollAdPod);

        midrollAdPod.stop();
        this.primaryContentMediaPlayerControl.start();
    }

    /**
     * Holds at most one deferred pre-roll, so a second playPreroll while locked replaces the pod
     * that was waiting.
     */
    private static class ScreenLockStateAwarePrerollPlayer implements ScreenLockStateManager.OnScreenLockStateChangeListener {
        private final ScreenLockStateManager screenLockStateManager;
        private IAdPod prerollAdPodToPlayWhenUnlocked;

        public ScreenLockStateAwarePrerollPlayer(ScreenLockStateManager screenLockStateManager) {
            this.screenLockStateManager = screenLockStateManager;
        }

        @Override
        public void onScreenLock() {}

        @Override
        public void onScreenUnlock() {
            if (this.prerollAdPodToPlayWhenUnlocked != null) {
                this.prerollAdPodToPlayWhenUnlocked.play();
                // Cleared after playing so that a later unlock does not replay the same pod.
                this.prerollAdPodToPlayWhenUnlocked = null;
            }
        }

        public void playPreroll(IAdPod prerollAdPod) {
            if (this.screenLockStateManager.isScreenLocked()) {
                this.prerollAdPodToPlayWhenUnlocked = prerollAdPod;
            } else {
                prerollAdPod.play();
            }
        }
    }

    private static class IsPrerollAdPodPredicate implements Predicate<IAdPod> {

        @Override
        public boolean apply(@Nullable IAdPod adPod) {
            // Null elements count as non-pre-roll rather than failing the search.
            return adPod != null && adPod.getAdPodType().equals(AdPodType.PREROLL);
        }
    }

}
