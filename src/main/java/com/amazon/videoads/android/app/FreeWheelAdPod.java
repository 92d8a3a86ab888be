/*
 * Adapts one FreeWheel slot to the ad-pod interface. The constructor rejects any slot that is not
 * a concrete Slot and captures an immutable list of its ads up front. play, pause and stop forward
 * to the slot and keep the isPlaying flag current. play and pause also post AdPlay or AdPause
 * events, while play and stop enter or leave ads mode through the controller. The time getters
 * convert the slot's second values to whole milliseconds, and getCurrentAd wraps whichever
 * instance the slot reports as playing.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.metrics.Event;
import com.google.common.base.Function;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.eventbus.EventBus;

import java.util.List;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.ISlot;
import tv.freewheel.ad.slot.Slot;

/**
 * Sample implementation for {@link com.amazon.videoads.android.app.IAdPod}.  In this
 * context, an {@link com.amazon.videoads.android.app.IAdPod} instance wraps across a
 * FreeWheel {@link tv.freewheel.ad.slot.Slot} object.  Where ad pods from other ad
 * service providers may not be as tightly coupled to the ad service provider's SDK
 * responsible for rendering the ads, FreeWheel is tightly coupled, so the
 * implementation is forced to work in the context of a FreeWheel-specific
 * {@link tv.freewheel.ad.slot.Slot}.
 */
public class FreeWheelAdPod implements IAdPod {

    private final static Logger log = LoggerFactory.getLogger(FreeWheelAdPod.class);

    private final EventBus eventBus;
    private final TextToSpeechController textToSpeechController;
    private final IAdsModeController adsModeController;
    private final AdPodType adPodType;
    private final Slot adSlot;
    private final List<IAd> allAds;
    private boolean isPlaying;

    public FreeWheelAdPod(final EventBus eventBus,
                          final TextToSpeechController textToSpeechController,
                          final IAdsModeController adsModeController, final AdPodType adPodType,
                          final ISlot adSlot) {
        this.eventBus = eventBus;
        this.textToSpeechController = textToSpeechController;
        this.adsModeController = adsModeController;
        this.adPodType = adPodType;
        // The cast is needed for the currentPlayingAdInstance field read in getCurrentAd. Any
        // other ISlot fails here with a RuntimeException that names its class.
        if (!(adSlot instanceof Slot)) {
            throw new RuntimeException("Provided " + ISlot.class.getSimpleName() + " is not a " +
                    Slot.class.getName() + ".  Instead it's a " + adSlot.getClass().getName() + ".");
        }
        this.adSlot = (Slot) adSlot;
        this.allAds = createFreeWheelAds(this.adSlot);
    }

    private static List<IAd> createFreeWheelAds(final Slot slot) {
        // Lists.transform gives a lazy view. Copying it into an ImmutableList builds every
        // FreeWheelAd immediately, so later changes to the slot's instance list do not affect
        // getAllAds.
        final List<FreeWheelAd> ads = Lists.transform(slot.getAdInstances(), new Function<IAdInstance, FreeWheelAd>() {
            @Nullable
            @Override
            public FreeWheelAd apply(@Nullable final IAdInstance input) {
                return new FreeWheelAd(input, slot);
            }
        });
        return ImmutableList.<IAd>copyOf(ads);
    }

    @Override
    public void preload() {
        this.adSlot.preload();
    }

    /**
     * Plays the ad pod, also firing the AdPlay event.
     */
    @Override
    public void play() {
        // The event and the announcement come before startAdsMode. The flag is set before
        // adSlot.play, so isPlaying already reads true while the slot starts.
        this.eventBus.post(new Event.AdPlay());
        textToSpeechController.announceAdsModeStarted();
        adsModeController.startAdsMode(this);

        isPlaying = true;
        this.adSlot.play();
    }

    /**
     * Pauses the ad pod, also firing the AdPause event.
     */
    @Override
    public void pause() {
        this.eventBus.post(new Event.AdPause());
        isPlaying = false;

        this.adSlot.pause();
    }

    @Override
    public void stop() {
        // Unlike pause, stop posts no event. Ads mode ends only after the slot has been stopped.
        isPlaying = false;
        this.adSlot.stop();
        adsModeController.stopAdsMode(this);
    }

    @Override
    public int getStartTimePositionMillis() {
        return convertSecondsToMillis(this.adSlot.getTimePosition());
    }

    @Override
    public int getPlayheadTimePositionMillis() {
        return convertSecondsToMillis(this.adSlot.getPlayheadTime());
    }

    @Override
    public int getTotalDurationMillis() {
        return convertSecondsToMillis(this.adSlot.getTotalDuration());
    }

    private int convertSecondsToMillis(final double seconds) {
        // The cast truncates toward zero, so 2.9996 s becomes 2999.6 and then 2999 ms, not 3000.
        // Values above about 2,147,483 s saturate at Integer.MAX_VALUE.
        return (int)(1000.0 * seconds);
    }

    @Override
    public Optional<IAd> getCurrentAd() {
        // Each call builds a new FreeWheelAd, so two calls return distinct objects that share the
        // same ad ID.
        if (this.adSlot.currentPlayingAdInstance == null) {
            log.warn("Can't find the current FreeWheel {}.", IAdInstance.class.getSimpleName());
            return Optional.absent();
        }
        return Optional.<IAd>of(new FreeWheelAd(this.adSlot.currentPlayingAdInstance, this.adSlot));
    }

    @Override
    public AdPodType getAdPodType() {
        return this.adPodType;
    }

    @Override
    public List<IAd> getAllAds() {
        return this.allAds;
    }

    @Override
    public boolean isPlaying() {
        return isPlaying;
    }
}
