package com.amazon.videoads.android.app;

/**
 * The list of the connection states that {@link AdsConnection} can
 * return.
 */
public enum AdsConnectionState {
    /**
     * AdsConnection itself sets only AD_ENGINE_DISABLED.
     */
    AD_ENGINE_DISABLED,
    AD_MANAGER_FAILED_TO_LOAD,
    AD_REQUEST_FAILED,
    SUCCESS,
    NO_ADS_AVAILABLE
}
