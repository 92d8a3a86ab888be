/*
 * Listens on the event bus and pairs events into ad timing metrics. Each start-type event is
 * stored under the class of the duration metric it begins. The matching end-type event is then
 * passed with that class to the inherited posting helpers. The pairs are: ad request start and
 * end, ad manager request start and end, app start to a preroll pod start, ad play to the pod's
 * first impression, and pod end to primary play.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.android.app.AdPodType;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

/**
 * Turns the ad events into the ad performance metrics: the ad request and ad manager durations,
 * app start to the preroll, the start delay from asking a pod to play to its first impression,
 * and the delay from a pod's end to the primary content playing again.
 */
public class AdQosObserver extends QosObserverBase {

    public AdQosObserver(final EventBus eventBus) {
        super(eventBus, AdMetric.Error.AdUndefinedError.INSTANCE);
    }

    @Subscribe
    public void onAdRequestStart(final AdMetric.Performance.AdRequestDuration.Start event) {
        durationMetricClassToUptimeMetricMap.put(AdMetric.Performance.AdRequestDuration.class, event);
    }

    @Subscribe
    public void onAdRequestEnd(final AdMetric.Performance.AdRequestDuration.End event) {
        postDurationEvent(AdMetric.Performance.AdRequestDuration.class, event);
    }

    @Subscribe
    public void onAdManagerRequestStart(
            final AdMetric.Performance.FwAdManagerRequestDuration.Start event) {
        durationMetricClassToUptimeMetricMap.put(
                AdMetric.Performance.FwAdManagerRequestDuration.class, event);
    }

    @Subscribe
    public void onAdManagerRequestEnd(
            final AdMetric.Performance.FwAdManagerRequestDuration.End event) {
        postDurationEvent(AdMetric.Performance.FwAdManagerRequestDuration.class, event);
    }

    @Subscribe
    public void onAppStart(final Event.AppStart event) {
        durationMetricClassToUptimeMetricMap.put(
                AdMetric.Performance.AppStartToPrerollStartDuration.class, event);
    }

    @Subscribe
    public void onAdPodStart(final Event.AdPodStart event) {
        // Checks for a null pod. Midroll and other pod starts do not end this duration.
        if (event.getAdPod() != null && event.getAdPod().getAdPodType() == AdPodType.PREROLL) {
            // Only a preroll pod start ends the app-start duration.
            postDurationEventIfStarted(AdMetric.Performance.AppStartToPrerollStartDuration.class,
                    event);
        }
    }

    @Subscribe
    public void onAdPlay(final Event.AdPlay event) {
        // Starts the wait that the pod's first impression ends.
        durationMetricClassToUptimeMetricMap.put(AdMetric.Performance.AdStartDelayDuration.class, event);
    }

    @Subscribe
    public void onAdImpression(final Event.AdImpression event) {
        // Later impressions in the same pod are ignored, so only the delay to the first one is
        // measured.
        if (event.isFirst()) {
            postDurationEvent(AdMetric.Performance.AdStartDelayDuration.class, event);
        }
    }

    @Subscribe
    public void onAdPodEnd(final Event.AdPodEnd event) {
        // Starts the wait that the next primary play ends.
        durationMetricClassToUptimeMetricMap.put(
                AdMetric.Performance.AdResumeContentDelayDuration.class, event);
    }

    @Subscribe
    public void onPrimaryPlay(final Event.PrimaryPlay event) {
        // Every primary play reaches this, including the first one, which comes after no pod end.
        postDurationEventIfStarted(AdMetric.Performance.AdResumeContentDelayDuration.class, event);
    }
}
