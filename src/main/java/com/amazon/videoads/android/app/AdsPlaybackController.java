/*
 * Connects ad playback events from the FreeWheel ad context to the app's player UI, metrics bus
 * and connection listener. startAdsMode records the current ad pod. Listeners registered by
 * initAdContextForDisplay react to slot start, ad impression, impression end, slot end and
 * buffering, all reading that shared pod. stopAdsMode clears the pod and returns the media
 * controls to normal. Screen-lock and activity-resume listeners pause or resume the pod from
 * outside. startAdsMode must precede the slot events, whose listeners dereference currentAdPod
 * without a null check.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.amazon.videoads.android.util.ViewUtils;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.AdMediaPlayerControlProxy;
import com.amazon.videoads.android.widget.FreeWheelVideoAdViewHelper;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AdMetric;
import com.amazon.videoads.metrics.Event;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Handles ad playback events to display ads UI.
 */
public class AdsPlaybackController implements IAdsModeController {
    private static final Logger log = LoggerFactory.getLogger(AdsPlaybackController.class);
    private final EventBus eventBus;
    private final Context context;
    private final IAdsConnectionEventListener adsConnectionEventListener;
    private final FreeWheelVideoAdViewHelper freeWheelVideoAdViewHelper;
    private final AdMediaPlayerControlProxy mediaPlayerControlProxy;
    private final AdEnabledMediaController adEnabledMediaController;
    private final BufferingUiManagerFactory bufferingUiManagerFactory;
    private final View.OnClickListener adViewOnClickListener;
    private final ScreenLockStateManager screenLockStateManager;
    private final SurfaceView primaryVideoView;
    /**
     * Set true when a slot starts and cleared by that slot's first impression, so only the first
     * ad in a pod is marked as first.
     */
    private volatile boolean isFirstAdImpressionInPod;
    /**
     * Guards startAdsMode, so a second start while already in ads mode keeps the first pod.
     */
    private boolean isInAdsMode;
    /**
     * Assigned by startAdsMode and set to null by stopAdsMode; the lock, resume and click handlers
     * check it for null, but the ad event listeners do not.
     */
    private IAdPod currentAdPod;
    /**
     * UI overlay for rebuffering.
     */
    private BufferingUiManager rebufferingUiManager;
    /**
     * The current click through URL for the active ad.
     */
    private volatile String currentClickThroughUrl;
    /**
     * Manages lock screen state changes.
     */
    private ScreenLockStateManager.OnScreenLockStateChangeListener onScreenLockStateChangeListener = new ScreenLockStateManager.OnScreenLockStateChangeListener() {
        @Override
        public void onScreenLock() {
            // Acts only while in ads mode with a pod that is playing: it pauses the pod and hides
            // the video surface so nothing shows behind the lock screen.
            if (isInAdsMode && currentAdPod != null) {
                if (currentAdPod.isPlaying()) {
                    log.debug("Screen locked, pausing ad.");
                    currentAdPod.pause();
                    ViewUtils.setVisibility(primaryVideoView, View.INVISIBLE);
                }
            }
        }

        @Override
        public void onScreenUnlock() {
            // Mirrors the lock handler: it resumes the pod only if it is paused, and shows the
            // surface again.
            if (isInAdsMode && currentAdPod != null) {
                if (!currentAdPod.isPlaying()) {
                    log.debug("Screen unlocked, playing ad.");
                    currentAdPod.play();
                    ViewUtils.setVisibility(primaryVideoView, View.VISIBLE);
                }
            }
        }
    };
    /**
     * Manages activity state changes.
     */
    private IAdsAppStateReporter.OnActivityStateChangeListener onActivityStateChangeListener = new IAdsAppStateReporter.OnActivityStateChangeListener() {
        @Override
        public void onPrimaryContentActivityStateChange(ActivityState primaryContentActivityState) {
            // Resumes a paused pod when the activity resumes, but not while the screen is locked;
            // in that case playback waits for the unlock callback. Unlike the lock listener, it
            // does not check isInAdsMode.
            if (primaryContentActivityState.equals(ActivityState.RESUME)
                    && currentAdPod != null
                    && (!currentAdPod.isPlaying()
                    && !screenLockStateManager.isScreenLocked())) {
                currentAdPod.play();
            }
        }
    };

    @Inject
    @RequiresUiThread
    public AdsPlaybackController(
            @Named("PrimaryContent.Activity") final Activity primaryContentActivity,
            @SuppressWarnings("unused") @Named("App.ConfigHelper") final ConfigUtils.Instance configuration,
            @Named("PrimaryContent.PlaybackView") final SurfaceView primaryVideoView,
            final IAdsConnectionEventListener adsConnectionEventListener,
            final FreeWheelVideoAdViewHelper freeWheelVideoAdViewHelper,
            final FreeWheelAppStateReporter freeWheelAppStateReporter,
            final AdMediaPlayerControlProxy mediaPlayerControlProxy,
            final AdEnabledMediaController adEnabledMediaController,
            final EventBus eventBus,
            final BufferingUiManagerFactory bufferingUiManagerFactory,
            final ScreenLockStateManager screenLockStateManager)
    {
        // The assertion runs before any field is set, so a construction off the UI thread fails
        // without registering listeners.
        ThreadUtils.assertOnUiThread(
                AdsPlaybackController.class.getSimpleName() + " must be created on the UI thread.");
        this.eventBus = eventBus;
        // The activity is kept only as a Context for launching click-through intents. Because it
        // is an Activity, startActivity needs no new-task flag.
        this.context = primaryContentActivity;
        this.adsConnectionEventListener = adsConnectionEventListener;
        this.freeWheelVideoAdViewHelper = freeWheelVideoAdViewHelper;
        this.mediaPlayerControlProxy = mediaPlayerControlProxy;
        this.adEnabledMediaController = adEnabledMediaController;
        this.primaryVideoView = primaryVideoView;
        this.bufferingUiManagerFactory = bufferingUiManagerFactory;
        this.screenLockStateManager = screenLockStateManager;
        // One listener instance serves every ad. It reads currentClickThroughUrl at click time, so
        // it always acts for the ad that is showing.
        this.adViewOnClickListener = new LearnMoreOnClickListener();

        this.isInAdsMode = false;

        screenLockStateManager.addScreenLockStateChangeListener(onScreenLockStateChangeListener);
        // At this point isInAdsMode is false and currentAdPod is null, so any lock or unlock
        // callback delivered during construction changes nothing.
        screenLockStateManager.emulateScreenLockStateChangeEvent(onScreenLockStateChangeListener);

        freeWheelAppStateReporter.addOnActivityStateChangeListener(onActivityStateChangeListener);
    }

    /**
     * Sets up the {@link IAdContext} with callbacks and listeners.
     *
     * @param adContext The {@link IAdContext}.
     */
    public void initAdContextForDisplay(IAdContext adContext) {
        // The surface's parent must be a FrameLayout, or the cast throws ClassCastException; the
        // ad SDK draws ad video inside that container.
        adContext.registerVideoDisplayBase((FrameLayout)primaryVideoView.getParent());
        IConstants adConstants = adContext.getConstants();

        // Created before the buffering listener is registered, so buffering callbacks always find
        // a manager. Calling this method again replaces the manager and adds a second set of
        // listeners.
        rebufferingUiManager = bufferingUiManagerFactory.createForRebuffering();

        // A single instance handles both buffering start and end, telling them apart by event
        // type.
        OnBufferEventListener onBufferingEventListener = new OnBufferEventListener();

        // ImmutableMap.Builder.build() throws IllegalArgumentException on duplicate keys, so each
        // event constant must be a distinct string.
        addEventListenersToAdContext(adContext,
                ImmutableMap.<String, IEventListener>builder()
                        .put(adConstants.EVENT_SLOT_STARTED(), new OnSlotStartedEventListener())
                        .put(adConstants.EVENT_AD_IMPRESSION(), new OnAdImpressionEventListener())
                        .put(adConstants.EVENT_AD_IMPRESSION_END(), new OnAdImpressionEndEventListener())
                        .put(adConstants.EVENT_SLOT_ENDED(), new OnSlotEndedEventListener())
                        .put(adConstants.EVENT_AD_BUFFERING_START(), onBufferingEventListener)
                        .put(adConstants.EVENT_AD_BUFFERING_END(), onBufferingEventListener)
                        .build());
    }

    private void addEventListenersToAdContext(IAdContext adContext, Map<String, IEventListener> eventTypeToListenerMap) {
        // ImmutableMap iterates in insertion order, so listeners are added in the order the
        // builder lists them.
        for (String eventType : eventTypeToListenerMap.keySet()) {
            log.debug("Setting up {} for {}.", IEventListener.class.getSimpleName(), eventType);
            adContext.addEventListener(eventType, eventTypeToListenerMap.get(eventType));
        }
    }

    private void launchUrlByIntent(String url) {
        log.debug("Launching url {}.", url);
        // Pauses the ad first, so it does not keep playing behind the browser; the activity
        // listener resumes it when the activity comes back.
        if (currentAdPod != null) {
            currentAdPod.pause();
        }
        Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
        // Throws ActivityNotFoundException if no app handles the URL.
        context.startActivity(intent);
    }

    /**
     * Initializes ads mode.
     *
     * @param adPod The current {@link IAdPod} that is about to start.
     */
    @Override
    @RequiresUiThread
    public void startAdsMode(IAdPod adPod) {
        ThreadUtils.assertOnUiThread(
                "Ads mode must be stopped on the UI thread in order to properly configure UI.");
        // A repeated start while in ads mode is ignored, so the logged start position and stored
        // pod stay those of the first call.
        if (!isInAdsMode) {
            isInAdsMode = true;
            log.debug("Starting ads mode for {} with start time position {} millis.",
                    IAdPod.class.getSimpleName(),
                    adPod.getStartTimePositionMillis());
            this.currentAdPod = adPod;
        }
    }

    /**
     * Stops ads mode by updating the UI controls.
     */
    @Override
    @RequiresUiThread
    public void stopAdsMode(IAdPod adPod) {
        ThreadUtils.assertOnUiThread(
                "Ads mode must be stopped on the UI thread in order to properly configure UI.");
        // Clears the flag and the pod before notifying the controls, so lock and resume callbacks
        // arriving afterwards do nothing.
        isInAdsMode = false;
        freeWheelVideoAdViewHelper.stopSearching();
        currentAdPod = null;
        adEnabledMediaController.stopAdsMode(adPod);
        mediaPlayerControlProxy.stopAdsMode(adPod);
        // rebufferingUiManager is null until initAdContextForDisplay has run, which makes this
        // call safe to reach earlier.
        if (rebufferingUiManager != null) {
            rebufferingUiManager.stop();
        }
        log.debug("Ads mode stopped for {}.", IAdPod.class.getSimpleName());
    }

    @Override
    public void terminateAdsMode() {
        // Passes a null pod, so both controls' stopAdsMode receive null here before being
        // terminated.
        stopAdsMode(null);
        mediaPlayerControlProxy.terminateAdsMode();
        adEnabledMediaController.terminateAdsMode();
    }

    /**
     * Handles the click of an ad.
     */
    private class LearnMoreOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are ignored outside ads mode and for ads with no click-through URL; the
            // metric is posted only when a URL will actually be launched.
            if (currentAdPod != null && !Strings.isNullOrEmpty(currentClickThroughUrl)) {
                eventBus.post(new AdMetric.Engagement.AdLearnMoreCount(currentAdPod.getCurrentAd()));
                launchUrlByIntent(currentClickThroughUrl);
            }
        }
    }

    private class OnBufferEventListener implements IEventListener {
        @Override
        public void run(IEvent event) {
            String eventType = event.getType();
            log.debug("FreeWheel buffer event {} with type {}", event, event.getType());

            // The type is compared with literal strings; any other buffering event type is logged
            // and ignored.
            if ("bufferingStart".equals(eventType)) {
                rebufferingUiManager.start();
            } else if ("bufferingEnd".equals(eventType)) {
                rebufferingUiManager.stop();
            }
        }
    }

    private class OnSlotEndedEventListener implements IEventListener {
        @Override
        public void run(IEvent event) {
            // AdPodEnd is posted before the completion callback. The pod is not cleared here;
            // stopAdsMode does that. A null currentAdPod or pod type throws NullPointerException
            // in the switch.
            eventBus.post(new Event.AdPodEnd(currentAdPod));
            log.debug("Received onSlotEndedEvent {} for {}.", event, currentAdPod);
            // For example, a PREROLL pod triggers onPrerollComplete and a MIDROLL pod triggers
            // onMidrollComplete; any other type only logs a warning, so no completion callback
            // fires.
            switch (currentAdPod.getAdPodType()) {
                case PREROLL:
                    log.debug("Triggering {} onPrerollComplete event.",
                            IAdsConnectionEventListener.class.getSimpleName());
                    adsConnectionEventListener.onPrerollComplete(currentAdPod);
                    break;
                case MIDROLL:
                    log.debug("Triggering {} onMidrollComplete event.",
                            IAdsConnectionEventListener.class.getSimpleName());
                    adsConnectionEventListener.onMidrollComplete(currentAdPod);
                    break;
                default:
                    log.warn("{} with unhandled type id {} completed, unable to trigger a {} event.",
                            ISlot.class.getSimpleName(),
                            currentAdPod.getAdPodType(),
                            IAdsConnectionEventListener.class.getSimpleName());
            }
        }
    }

    private class OnAdImpressionEndEventListener implements IEventListener {
        @Override
        public void run(IEvent event) {
            eventBus.post(new Event.AdImpressionEnd(currentAdPod.getCurrentAd()));
        }
    }

    private class OnAdImpressionEventListener implements IEventListener {
        @Override
        public void run(IEvent event) {
            // Built before the flag is cleared, so in a pod of three ads the impressions carry
            // true, false, false.
            Event.AdImpression adImpression = new Event.AdImpression(currentAdPod.getCurrentAd(), isFirstAdImpressionInPod);
            log.debug("Received onAdImpressionEvent {}.", event );
            IAd ad = currentAdPod.getCurrentAd().get();
            adsConnectionEventListener.onAdStart(ad);
            if (isFirstAdImpressionInPod) {
                isFirstAdImpressionInPod = false;
                // The search for the ad's view runs once per pod, on its first impression;
                // stopAdsMode stops it.
                freeWheelVideoAdViewHelper.findNewVideoAdView(adViewOnClickListener);
            }

            eventBus.post(adImpression);

            // Reset first, so the previous ad's URL cannot be launched for this one. Only the
            // first listed URL is used; for a null first entry the field stays null and clicks are
            // ignored.
            currentClickThroughUrl = null;
            List<String> clickThroughUrls = ad.getClickThroughUrls();
            if (clickThroughUrls.isEmpty()) {
                log.debug("{} does not have a click through URL, disabling learn more.",
                        clickThroughUrls);
                adEnabledMediaController.disableLearnMore();
            } else {
                currentClickThroughUrl = clickThroughUrls.get(0);
                log.info("Found click through URL {} for {}.",
                        currentClickThroughUrl, currentAdPod);
                if(currentClickThroughUrl != null) {
                    log.debug("{} is not null, Enabling learn more.", currentClickThroughUrl);
                    adEnabledMediaController.enableLearnMore();
                }
            }
        }
    }

    private class OnSlotStartedEventListener implements IEventListener {
        @Override
        public void run(IEvent event) {
            log.debug("Received onSlotStartedEvent {}.", event);
            // Resets the first-impression flag for the new pod, then notifies the listener, the
            // bus and both controls, in that order.
            isFirstAdImpressionInPod = true;
            adsConnectionEventListener.onAdPodStart(currentAdPod);
            eventBus.post(new Event.AdPodStart(currentAdPod));
            adEnabledMediaController.startAdsMode(currentAdPod);
            mediaPlayerControlProxy.startAdsMode(currentAdPod);
        }
    }
}
