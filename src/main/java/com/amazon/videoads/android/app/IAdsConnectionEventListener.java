/*
 * Callbacks for ad responses, ad pod and single-ad starts, preroll and midroll completion, and
 * signals to show a preroll or midroll.
 */
package com.amazon.videoads.android.app;

import java.util.Collection;

public interface IAdsConnectionEventListener {
    void onAdResponseReceived(Collection<IAdPod> adPodList);
    void onMidrollComplete(IAdPod adPod);
    void onPrerollComplete(IAdPod adPod);
    void onAdPodStart(IAdPod adPod);
    void onAdStart(IAd ad);
    void onShouldShowPreroll(IAdPod preroll);
    void onShouldShowMidroll(IAdPod midroll);
}
