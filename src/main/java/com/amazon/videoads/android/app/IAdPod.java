package com.amazon.videoads.android.app;

import com.google.common.base.Optional;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Callers preload, then play. getCurrentAd is present only while playing. Time getters come from
 * IAdPodTimeInfoProvider and are all in milliseconds.
 */
public interface IAdPod extends IAdPodTimeInfoProvider {
    /** @return {@link com.amazon.videoads.android.app.AdPodType} */
    AdPodType getAdPodType();

    /** Invoke this prior to invoking {@link #play()} to prepare the {@link IAdPod} for playback. */
    void preload();

    /** Play the AdPod (should only be called after {@link #preload()}) */
    void play();

    /** Stop the AdPod from playing. */
    void stop();

    /** @return true if the {@link IAdPod} is playing, false otherwise. */
    boolean isPlaying();

    /** Pause the ad pod. */
    void pause();

    /**
     * @return An Optional that will present the current Ad if the AdPod is playing, and will be
     * absent otherwise.
     */
    Optional<IAd> getCurrentAd();

    /** @return A list of all {@link IAd} objects that comprise the AdPod. */
    @Nonnull
    List<IAd> getAllAds();
}
