/*
 * Subscribes on the event bus to the app metrics only. Performance, count and engagement metrics
 * are added to the shared URL builder for a later batched report. Errors go through the base's
 * error helper along with a log message that names the metric.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.http.HttpRequestBuilder;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import org.apache.http.client.HttpClient;

/**
 * Collects the app metrics into the PMET URL. Errors are sent at once; the rest are sent by
 * reportAndClearMetrics.
 */
public class AppQosReporter extends QosReporterBase {

    public AppQosReporter(final ForesterPmetUrlBuilder urlBuilder, final HttpClient httpClient,
            final HttpRequestBuilder httpRequestBuilder, final EventBus eventBus) {
        super(urlBuilder, httpClient, httpRequestBuilder, eventBus);
    }

    @Subscribe
    public void onPerformance(final AppMetric.Performance metric) {
        // Guava's event bus delivers each subtype to a subscriber of its supertype, so every
        // concrete app performance metric arrives here.
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onCount(final AppMetric.Count metric) {
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onEngagement(final AppMetric.Engagement metric) {
        urlBuilder.add(metric);
    }

    @Subscribe
    public void onError(final AppMetric.Error metric) {
        // Example: an error whose name is appError gives the message "Reporting appError at once."
        onErrorEventHelper(metric, "Reporting " + metric.getName() + " at once.");
    }
}
