package com.amazon.videoads.android.app;

/** Abstraction of getters for relevant time fields in an {@link IAdPod} or an object wrapping one. */
public interface IAdPodTimeInfoProvider {
    /** @return The playhead time position in milliseconds relative to the AdPod. */
    int getPlayheadTimePositionMillis();

    /** @return The start time position in milliseconds relative to the primary content. */
    int getStartTimePositionMillis();

    /** @return The total duration in milliseconds of the AdPod. */
    int getTotalDurationMillis();
}
