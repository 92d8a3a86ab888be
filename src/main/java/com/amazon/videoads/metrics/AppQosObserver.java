/*
 * Pairs app events into first-frame timing metrics. App start begins two durations and a launch
 * intent begins a third. A preroll pod start discards the without-preroll duration, so that one is
 * only reported when primary content plays before any preroll. The first primary play ends all
 * three, and a flag makes later plays do nothing.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.android.app.AdPodType;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

/**
 * Turns the app's events into its performance metrics: app start and launch intent to the first
 * video frame, and app start to the primary content when no preroll came first.
 */
public class AppQosObserver extends QosObserverBase {

    /**
     * Stays true for the observer's life, so resuming after ads or a pause posts nothing more.
     */
    private boolean hasPrimaryContentPlayed;

    public AppQosObserver(final EventBus eventBus) {
        super(eventBus, AppMetric.Error.AppUndefinedError.INSTANCE);
    }

    @Subscribe
    public void onAppStart(final Event.AppStart event) {
        durationMetricClassToUptimeMetricMap.put(
                AppMetric.Performance.PlayToFirstVideoFrameDuration.class, event);
        durationMetricClassToUptimeMetricMap.put(
                AppMetric.Performance.AppStartToPrimaryContentWithoutPrerollStartDuration.class, event);
    }

    @Subscribe
    public void onAppLaunchIntent(final Event.AppLaunchIntent event) {
        durationMetricClassToUptimeMetricMap.put(
                AppMetric.Performance.ClickToFirstVideoFrameDuration.class, event);
    }

    @Subscribe
    public void onAdPodStart(final Event.AdPodStart event) {
        if (event.getAdPod() != null && event.getAdPod().getAdPodType() == AdPodType.PREROLL) {
            // Once removed, the first primary play finds no start stored for this metric.
            durationMetricClassToUptimeMetricMap.remove(
                    AppMetric.Performance.AppStartToPrimaryContentWithoutPrerollStartDuration.class);
        }
    }

    /** Only the first play ends the first-frame durations. */
    @Subscribe
    public void onPrimaryPlay(final Event.PrimaryPlay event) {
        if (hasPrimaryContentPlayed) {
            return;
        }
        hasPrimaryContentPlayed = true;
        // Only this duration goes through the plain helper; the other two use the IfStarted form.
        postDurationEvent(AppMetric.Performance.PlayToFirstVideoFrameDuration.class, event);
        // The launch intent event may never have been posted, for example when no intent uptime
        // was recorded.
        postDurationEventIfStarted(AppMetric.Performance.ClickToFirstVideoFrameDuration.class, event);
        postDurationEventIfStarted(
                AppMetric.Performance.AppStartToPrimaryContentWithoutPrerollStartDuration.class, event);
    }
}
