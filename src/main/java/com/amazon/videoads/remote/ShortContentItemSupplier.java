/*
 * Supplies one ShortContentItem, preferring a configuration override and otherwise requesting the
 * item list from the backend service over HTTP. The content id and service path are read once at
 * construction, while get() re-checks the override and repeats the request on every call, with no
 * caching. From the parsed "items" list, the entry whose id matches the content id is returned, or
 * null when none does. Request or parsing failures are logged and rethrown as unchecked
 * exceptions.
 */
package com.amazon.videoads.remote;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.util.JsonConverter;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.google.common.base.Supplier;
import com.google.common.base.Throwables;

import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Retrieve content item information from the backend service, unless the configuration overrides it.
 */
public class ShortContentItemSupplier implements Supplier<ShortContentItem> {
    private static final Logger log = LoggerFactory.getLogger(ShortContentItemSupplier.class);
    private final String contentId, servicePath;
    private final HttpClient client;
    private final HttpRequestBuilder httpRequestBuilder;
    private final ConfigUtils.Instance configuration;

    @Inject
    public ShortContentItemSupplier(@Named("App.ConfigHelper") ConfigUtils.Instance configuration,
                                    HttpClient client,
                                    @Named("Http.WithCookies") HttpRequestBuilder httpRequestBuilder) {
        // Read the content id and the backend service path from the configuration
        contentId = configuration.getString("playbackSession.contentId");
        // Captured once, so later configuration changes do not affect the request URL.
        servicePath = configuration.getString("videoAds.backendServicePath");

        this.client = client;
        this.httpRequestBuilder = httpRequestBuilder;
        this.configuration = configuration;
    }

    @Override
    public ShortContentItem get() {
        // Non-null only when all three override keys exist; no HTTP request is made in that case.
        ShortContentItem result = ShortContentItem.createFromConfig(configuration);

        if (result == null) {
            String url = new RetrieveShortContentItemUrlBuilder(servicePath, contentId).build();
            HttpUriRequest httpRequest = httpRequestBuilder.buildGet(url);
            List<ShortContentItem> resultList;

            try {
                HttpResponse httpResponse = client.execute(httpRequest);
                resultList = new JsonConverter(httpResponse.getEntity().getContent())
                        .withDeserializationFeature(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        .convertTopLevelSubKeyToList("items", ShortContentItem.class);
            } catch (Exception e) {
                log.warn("Unable to retrieve ad info", e);
                // A RuntimeException is rethrown unchanged, and checked ones such as IOException
                // are wrapped in IllegalStateException, because Supplier.get cannot declare
                // checked exceptions.
                Throwables.propagateIfInstanceOf(e, RuntimeException.class);
                throw new IllegalStateException(e);
            }

            // Pick the item matching the content id; null when none matches
            if (resultList != null) {
                for (ShortContentItem item : resultList) {
                    // The first item with an equal id wins; later duplicates are never reached.
                    if (item.getId().equals(contentId)) {
                        return item;
                    }
                }
            }
        }
        // Returns the override, or null when the response had no items list or no matching id.
        return result;
    }
}
