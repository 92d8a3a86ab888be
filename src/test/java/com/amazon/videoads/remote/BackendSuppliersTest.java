/*
 * Tests the suppliers that read from the backend. ClientConfigSupplier fetches and flattens the
 * client config and reports failures on an EventBus. ShortContentItemSupplier resolves a content
 * item from config values or a backend match. A catch-all subscriber collects every bus event in
 * posted, so error checks read events by position. Each test gets a fresh StubServer over
 * stubs/data and shares one HTTP client with 2-second connect and socket timeouts, so the
 * unreachable case ends quickly. The request builder's Cookie header format is checked as well.
 */
package com.amazon.videoads.remote;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpClientBuilder;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AdMetric;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class BackendSuppliersTest {

    /**
     * Every object posted on the bus, since the subscriber takes Object; a successful fetch leaves
     * it empty.
     */
    private final List<Object> posted = Lists.newArrayList();

    private final EventBus eventBus = new EventBus();

    /**
     * The 2000 ms timeouts bound how long the stopped-server fetch waits.
     */
    private final HttpClient client = new HttpClientBuilder().withSocketScheme("http", 80)
            .withConnectionTimeoutMillis(2000).withSocketTimeoutMillis(2000).build();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = new StubServer(0, new File("stubs/data"));
        eventBus.register(new Object() {
            @Subscribe
            public void on(final Object event) {
                posted.add(event);
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Sets each listed key to "x" and only the service path to a real address.
     */
    private Map<String, Object> config(final String servicePath) {
        final Map<String, Object> config = Maps.newHashMap();
        for (final String key : new String[] {"device.id", "device.type", "clientConfig.sections",
                "device.platformType", "clientConfig.version", "playbackSession.marketplaceId",
                "playbackSession.language", "playbackSession.contentType"}) {
            config.put(key, "x");
        }
        config.put("videoAds.backendServicePath", servicePath);
        return config;
    }

    /**
     * Builds a supplier with gzip requests and fetches once, returning the flattened map.
     */
    private Map<String, Object> fetch(final String servicePath) {
        return new ClientConfigSupplier(config(servicePath), new ObjectMapper(), client,
                new HttpRequestBuilder().withGZip(), eventBus).get();
    }

    @Test
    public void clientConfigIsFlattenedWithItsAges() {
        final Map<String, Object> config = fetch(server.getBaseUrl() + "/vap");
        // Nested keys come back joined with dots, and the two ages sit at the top level as 86400
        // and 3600.
        assertEquals("DEBUG", config.get("logging.levels.com.amazon.videoads.remote"));
        assertEquals(86400, config.get("maxAgeSeconds"));
        assertEquals(3600, config.get("updateAgeSeconds"));
        assertTrue(posted.isEmpty());
    }

    @Test
    public void badJsonAndUnreachableServerGiveEmptyConfigAndTheirErrors() throws Exception {
        // A temporary data directory whose clientConfig.json is not valid JSON, served by a second
        // server.
        final File bad = Files.createTempDirectory("bad").toFile();
        Files.write(new File(bad, "clientConfig.json").toPath(), "{not json".getBytes("UTF-8"));
        final StubServer badServer = new StubServer(0, bad);
        assertTrue(fetch(badServer.getBaseUrl() + "/vap").isEmpty());
        // An unparseable body gives an empty map and an interpret error as the first event.
        assertEquals(AdMetric.Error.VapServiceResponseInterpretError.INSTANCE, posted.get(0));

        // Stopping the server makes the same URL unreachable: an empty map again, and a load error
        // as the second event.
        badServer.stop();
        assertTrue(fetch(badServer.getBaseUrl() + "/vap").isEmpty());
        assertEquals(AdMetric.Error.VapServiceAdConfigLoadError.INSTANCE, posted.get(1));
    }

    @Test
    public void cookiesGoInOneHeaderAsSemicolonSeparatedPairs() {
        final HttpUriRequest request = new HttpRequestBuilder().withCookie("a", "1")
                .withCookie("b", "2").buildGet(server.getBaseUrl());
        // Both cookies share one Cookie header joined with "; ", compared as a set so their order
        // does not matter.
        assertEquals(Sets.newHashSet("a=1", "b=2"),
                Sets.newHashSet(request.getFirstHeader("Cookie").getValue().split("; ")));
    }

    /**
     * Sets the service path in the given map, so each call changes the caller's config.
     */
    private ShortContentItem item(final Map<String, Object> config) {
        config.put("videoAds.backendServicePath", server.getBaseUrl() + "/vap");
        return new ShortContentItemSupplier(new ConfigUtils.Instance(config), client,
                new HttpRequestBuilder()).get();
    }

    @Test
    public void itemComesFromOverrideOrBackendMatchOrIsNull() {
        final Map<String, Object> config = Maps.newHashMap();
        config.put("playbackSession.contentId", "B00SAMPLE2");
        config.put("playbackSession.videoUrl", "http://videos.example/x.mp4");
        config.put("playbackSession.videoTitle", "Given");
        // With id, URL and title all given, the item comes from the config and no request is made.
        assertEquals("Given", item(config).getVideoTitle());
        assertTrue(server.getRequests().isEmpty());

        // Without a title the id is looked up on the server, and the backend's title and streaming
        // URL are used.
        config.remove("playbackSession.videoTitle");
        final ShortContentItem fromBackend = item(config);
        assertEquals("Second trailer", fromBackend.getVideoTitle());
        assertEquals("http://videos.example/second-trailer.mp4", fromBackend.getFirstStreamingUrl());

        config.put("playbackSession.contentId", "NO_SUCH_ID");
        // An id the server does not have gives null, not an exception.
        assertNull(item(config));

        // With the server stopped the failed request surfaces as an IllegalStateException rather
        // than null.
        server.stop();
        try {
            item(config);
            fail();
        }
        catch (final IllegalStateException expected) {
            // the failed request is thrown
        }
    }
}
