/*
 * Subscribes on the event bus to the ad metrics only. Performance, count and engagement metrics
 * are added to the shared URL builder for a later batched report. Errors go through the base's
 * error helper along with a log message that names the metric.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.http.HttpRequestBuilder;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import org.apache.http.client.HttpClient;

/**
 * Collects the ad metrics into the PMET URL. Errors are sent at once; the rest are sent by
 * reportAndClearMetrics.
 */
public class AdQosReporter extends QosReporterBase {

    public AdQosReporter(final ForesterPmetUrlBuilder urlBuilder, final HttpClient httpClient,
            final HttpRequestBuilder httpRequestBuilder, final EventBus eventBus) {
        super(urlBuilder, httpClient, httpRequestBuilder, eventBus);
    }

    @Subscribe
    public void onPerformance(final AdMetric.Performance metric) {
        // Guava's event bus delivers each subtype to a subscriber of its supertype, so every
        // concrete ad performance metric arrives here.
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onCount(final AdMetric.Count metric) {
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onEngagement(final AdMetric.Engagement metric) {
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onError(final AdMetric.Error metric) {
        // Example: an error whose name is adError gives the message "Reporting adError at once."
        onErrorEventHelper(metric, "Reporting " + metric.getName() + " at once.");
    }
}
