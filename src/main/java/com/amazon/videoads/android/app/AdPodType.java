package com.amazon.videoads.android.app;

/**
 * The list of currently supported ad pod types.
 */
public enum AdPodType {
    /**
     * AdPodListBuilder keys each value by a FreeWheel time-position class.
     */
    PREROLL,
    MIDROLL,
    POSTROLL,
    OVERLAY
}
