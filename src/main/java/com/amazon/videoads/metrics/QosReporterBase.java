/*
 * Sends whatever ForesterPmetUrlBuilder has collected as one HTTP GET, leaving the builder empty
 * for the next batch. Subclasses add metrics through urlBuilder and use eventBus, and the same
 * builder, client and request builder serve every report.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.http.HttpRequestBuilder;
import com.google.common.base.Preconditions;
import com.google.common.eventbus.EventBus;

import javax.annotation.concurrent.ThreadSafe;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base for reporters that send the collected metrics to Forester
 * as an HTTP GET request and then clear them.
 */
@ThreadSafe
public class QosReporterBase {
    private static final Logger log = LoggerFactory.getLogger(QosReporterBase.class);
    protected final ForesterPmetUrlBuilder urlBuilder;
    private final HttpClient httpClient;
    private final HttpRequestBuilder httpRequestBuilder;
    protected final EventBus eventBus;

    protected QosReporterBase(ForesterPmetUrlBuilder urlBuilder,
                              HttpClient httpClient,
                              HttpRequestBuilder httpRequestBuilder,
                              EventBus eventBus) {
        // Throws IllegalArgumentException unless the client pools its connections thread-safely,
        // because this class is marked thread-safe and sends every report through this one client.
        Preconditions.checkArgument(httpClient.getConnectionManager() instanceof ThreadSafeClientConnManager,
                      "%s is not using a thread-safe client connection manager.",
                      httpClient);
        this.httpClient = httpClient;
        this.httpRequestBuilder = httpRequestBuilder;
        this.urlBuilder = urlBuilder;
        this.eventBus = eventBus;
    }

    public void reportAndClearMetrics() {
        // build both returns the URL and clears the collected metrics, so those metrics are gone
        // even if the request below fails. A null result means nothing was collected, and then no
        // request is made.
        final String urlPath = urlBuilder.build();
        log.debug("urlPath = " + urlPath);
        if (urlPath != null) {
            final HttpUriRequest request = httpRequestBuilder.buildGet(urlPath);
            try {
                // The response status is not checked. The body is read to its end, so the
                // connection goes back to the pool.
                EntityUtils.consume(httpClient.execute(request).getEntity());
                log.debug("QoS: Successfully submitted HTTP request.");
            } catch (Exception e) {
                log.warn("QoS: Unable to submit HTTP request.", e);
            }
        }
    }

    /**
     * Adds the error and flushes at once, so the error is sent together with any other metrics
     * pending in the shared builder.
     */
    protected void onErrorEventHelper(final Metric.Error errorEvent, final String message) {
        log.debug(message);
        urlBuilder.add(errorEvent);
        reportAndClearMetrics();
    }
}
