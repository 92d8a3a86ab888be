/*
 * Tests the metrics path over a Guava EventBus. A catch-all subscriber registered in setUp records
 * each Metric the bus delivers in posted, so assertions read what observers and reporters emitted.
 * AdQosObserver turns a Start and End pair into a duration metric, and an End without a Start into
 * an undefined error. AppQosReporter is built by reporter from a flat config and subscribed to the
 * same bus. It holds non-error metrics until reportAndClearMetrics and sends an error at once
 * together with what it holds, each send checked in a fresh StubServer's request log.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.android.di.HttpModule;
import com.amazon.videoads.http.HttpClientBuilder;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.google.common.util.concurrent.MoreExecutors;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.params.HttpClientParams;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QosMetricsTest {

    /**
     * Metrics seen by the catch-all subscriber, in the order the bus delivered them.
     */
    private final List<Object> posted = Lists.newArrayList();

    private EventBus eventBus;

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        eventBus = new EventBus();
        eventBus.register(new Object() {
            @Subscribe
            public void on(final Metric metric) {
                posted.add(metric);
            }
        });
        // A new server per test, so request counts start at zero.
        server = new StubServer(0, new File("stubs/data"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void observerTurnsStartEndPairIntoDurationAndMissingStartIntoUndefinedError() {
        // Start then End yields one AdRequestDuration metric; the second End has no Start left,
        // since the first End used it, and yields AdUndefinedError.
        eventBus.register(new AdQosObserver(eventBus));
        eventBus.post(new AdMetric.Performance.AdRequestDuration.Start());
        eventBus.post(new AdMetric.Performance.AdRequestDuration.End());
        assertEquals(AdMetric.Performance.AdRequestDuration.class, posted.get(0).getClass());

        eventBus.post(new AdMetric.Performance.AdRequestDuration.End());
        assertEquals(AdMetric.Error.AdUndefinedError.INSTANCE, posted.get(1));
    }

    /**
     * Builds a reporter whose URL comes from this config through GlobalMetadataParams and the URL
     * builder, and subscribes it to the bus; metrics.baseForesterUrl decides where its sends go.
     */
    private AppQosReporter reporter(final String baseUrl, final HttpClient client) {
        final Map<String, Object> config = ImmutableMap.<String, Object>builder()
                .put("metrics.baseForesterUrl", baseUrl)
                .put("metrics.class", "Android").put("metrics.client", "App")
                .put("metrics.instance", "35").put("metrics.service", "VideoAdsClient")
                .put("playbackSession.marketplaceId", "M").put("playbackSession.requestId", "r")
                .put("playbackSession.sessionId", "s").build();
        final AppQosReporter reporter = new AppQosReporter(
                new ForesterPmetUrlBuilder(new GlobalMetadataParams(
                        new com.amazon.videoads.config.ConfigUtils.Instance(config))),
                client, new HttpRequestBuilder(), eventBus);
        eventBus.register(reporter);
        return reporter;
    }

    @Test
    public void reporterSendsErrorsAtOnceAndTheRestOnReport() {
        final AppQosReporter reporter = reporter(server.getBaseUrl() + "/metrics",
                new HttpClientBuilder().withSocketScheme("http", 80).build());

        // A performance, a count and an engagement metric: none of them causes a send.
        eventBus.post(new AppMetric.Performance.PlayToFirstVideoFrameDuration(250));
        eventBus.post(AppMetric.Count.AppConfigWarmCacheCount.INSTANCE);
        eventBus.post(new AppMetric.Engagement.PauseClickCount());
        assertTrue(server.getRequests().isEmpty());

        // An error sends at once, and that single request also carries the three held metrics,
        // each under its prefix, e.g. the duration of 250 as @v=250:u=ms.
        eventBus.post(AppMetric.Error.NoWifiDialogShownError.INSTANCE);
        assertEquals(1, server.getRequests().size());
        final String sent = server.getRequests().get(0);
        assertTrue(sent, sent.contains("qos.:app.playToFirstVideoFrameDuration@v=250:u=ms"));
        assertTrue(sent, sent.contains("qos.:app.config.warmCacheCount"));
        assertTrue(sent, sent.contains("error.:app.noWifiDialogShownCount"));
        assertTrue(sent, sent.contains("engagement.:primary.pauseCount"));

        // The error send emptied what was held, so this report sends nothing and the count stays
        // at 1.
        reporter.reportAndClearMetrics();
        assertEquals(1, server.getRequests().size());
        eventBus.post(new AppMetric.Engagement.NavigateBackCount());
        // With one metric held again, reporting sends a second request.
        reporter.reportAndClearMetrics();
        assertTrue(server.getRequests().get(1).contains("engagement.:app.navigateBackCount"));
    }

    @Test
    public void reporterHandsEachConnectionBackToThePool() {
        // An endpoint that answers with a body, and a pool of two connections that a request
        // waits for half a second at most.
        final HttpClient client = new HttpClientBuilder().withSocketScheme("http", 80).build();
        HttpClientParams.setConnectionManagerTimeout(client.getParams(), 500);
        final AppQosReporter reporter = reporter(server.getBaseUrl() + StubServer.ADS_PATH, client);
        // Three sends through a two-connection pool only succeed if each finished request gives
        // its connection back; otherwise the third would wait past the 500 ms limit.
        for (int i = 0; i < 3; i++) {
            eventBus.post(AppMetric.Error.NoWifiDialogShownError.INSTANCE);
        }
        assertEquals(3, server.getRequests().size());
    }
}
