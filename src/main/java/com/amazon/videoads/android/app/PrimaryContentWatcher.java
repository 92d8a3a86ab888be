package com.amazon.videoads.android.app;

import android.os.Handler;
import android.widget.MediaController;

import com.amazon.videoads.android.widget.IVideoAdsMediaPlayerControl;
import com.amazon.videoads.config.ConfigUtils;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This component encapsulates the logic for observing the primary media's playhead and triggering
 * {@link com.amazon.videoads.android.app.IAdsConnectionEventListener} callbacks when ads need to be cued.
 * The {@link com.amazon.videoads.android.app.IAdsConnectionEventListener} callbacks are triggered from the
 * playhead polling posted to the UI thread handler.
 */
public class PrimaryContentWatcher {

    private static final Logger log = LoggerFactory.getLogger(PrimaryContentWatcher.class);

    private final MediaController.MediaPlayerControl playerControl;
    private final Handler uiThreadHandler;
    private final IAdsConnectionEventListener adsConnectionEventListener;
    private Iterator<IAdPod> adPodIterator;
    private IAdPod nextAdPod;
    private final int pollingDurationMillis;
    private Runnable playbackPoller;

    /**
     * Constructor.
     */
    @Inject
    public PrimaryContentWatcher(@Named("App.ConfigHelper") ConfigUtils.Instance configuration,
                                 @Named("PrimaryContent.Control") IVideoAdsMediaPlayerControl playerControl,
                                 @Named("PrimaryContent.UiHandler") Handler uiThreadHandler,
                                 IAdsConnectionEventListener adsConnectionEventListener) {
        this.playerControl = playerControl;
        this.uiThreadHandler = uiThreadHandler;
        this.adsConnectionEventListener = adsConnectionEventListener;

        // Get the polling duration.
        this.pollingDurationMillis = configuration.getInteger("kindleVideoLibrary.playheadPollingDurationMillis");
    }

    /**
     * Watch for the input {@link IAdPod} list.
     *
     * @param adPods The ad pods to watch for.
     */
    public void watchForAdPods(List<IAdPod> adPods) {
        // An empty list posts nothing and leaves the poller unset.
        adPodIterator = adPods.iterator();
        if (adPodIterator.hasNext()) {
            nextAdPod = adPodIterator.next();
            playbackPoller = new PlaybackPoller();
            uiThreadHandler.post(playbackPoller);
        }
    }

    /**
     * Finds the ad pod, if any, for which a cue attempt should be made.
     *
     * @param contentPlayheadMillis The content playhead position in milliseconds.
     * @return The ad pod, if any, to be cued; otherwise null.
     */
    private IAdPod findAdPodToCue(int contentPlayheadMillis) {
        IAdPod adPodToCue = null;

        // Walk through the ad pods, and find those whose start times are at or before the content
        // playhead position. Whatever is the last of these ad pods, is the one to be cued.
        while (nextAdPod != null && nextAdPod.getStartTimePositionMillis() <= contentPlayheadMillis) {
            adPodToCue = nextAdPod;

            // Prepare the nextAdPod for the next iteration.
            if (adPodIterator.hasNext()) {
                nextAdPod = adPodIterator.next();
            } else {
                nextAdPod = null;
            }
        }
        return adPodToCue;
    }

    /**
     * Triggers the correct {@link com.amazon.videoads.android.app.IAdsConnectionEventListener} callback based
     * on the ad pod position.
     *
     * @param adPod The ad pod to inspect.
     */
    private void triggerAdsConnectionEvent(IAdPod adPod) {
        // Exactly zero counts as preroll. Any other start time is midroll, including a pod reached
        // only by seeking past it.
        if (adPod.getStartTimePositionMillis() == 0) {
            log.debug("Triggering " + IAdsConnectionEventListener.class.getSimpleName() + " onShouldShowPreroll event.");
            adsConnectionEventListener.onShouldShowPreroll(adPod);
        } else {
            log.debug("Triggering " + IAdsConnectionEventListener.class.getSimpleName() + " onShouldShowMidroll event.");
            adsConnectionEventListener.onShouldShowMidroll(adPod);
        }
    }

    /**
     * Resumes watching the primary content media playhead.
     */
    public void resumeWatchingContent() {
        // Also covers calls made before any pods were watched, while playbackPoller is still null.
        if (nextAdPod == null) {
            log.debug("Ignoring request to watch primary content, no more " + IAdPod.class.getSimpleName() + " exist.");
        } else {
            log.debug("Resuming watching primary content playhead.");
            uiThreadHandler.post(playbackPoller);
        }
    }

    /**
     * Stops watching primary content playhead changes.
     */
    public void stopWatchingContent() {
        // Null until a non-empty pod list is watched. This drops only pending posts of the poller,
        // and resumeWatchingContent can post it again.
        if (playbackPoller != null) {
            log.debug("Stopping watching primary content playhead.");
            uiThreadHandler.removeCallbacks(playbackPoller);
        }
    }

    /**
     * Invoked periodically to get the primary content video view playhead position.
     */
    private class PlaybackPoller implements Runnable {

        @Override
        public void run() {
            // Runs on the handler's thread, so the ad pod callbacks are fired there too.
            int contentPlayheadMillis = playerControl.getCurrentPosition();
            log.debug("Polling to check primary content playhead position: " + contentPlayheadMillis + " millis.");
            IAdPod adPodToCue = findAdPodToCue(contentPlayheadMillis);
            if (adPodToCue != null) {
                triggerAdsConnectionEvent(adPodToCue);
            }

            // Polling repeats only while a pod lies ahead, so a pod can be cued up to one interval
            // after its start time. Example: with a 500 ms interval, a pod at 30000 ms may only be
            // seen at about 30500 ms.
            if (nextAdPod == null) {
                // There are no more ad pods, we're done here.
                log.debug("No more " + IAdPod.class.getSimpleName() + "s exist, ending polling.");
            } else {
                uiThreadHandler.postDelayed(playbackPoller, pollingDurationMillis);
            }
        }
    }
}
