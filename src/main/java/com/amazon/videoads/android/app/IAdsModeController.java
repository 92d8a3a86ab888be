package com.amazon.videoads.android.app;

/**
 * startAdsMode and stopAdsMode bracket a single pod. terminateAdsMode ends the whole break.
 */
public interface IAdsModeController {

    /** Called when an {@link IAdPod} begins playing. */
    void startAdsMode(IAdPod adPod);

    /** Called when an {@link IAdPod} finishes playing. */
    void stopAdsMode(IAdPod adPod);

    /** Called when an Ad Break is to be treated as terminated. */
    void terminateAdsMode();
}
