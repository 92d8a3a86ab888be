/*
 * Reads Forester settings once from the named configuration at construction and keeps them as two
 * package-visible strings. One is the base URL; the other is a query string of seven key-value
 * pairs taken from metrics.* and playbackSession.* entries. ForesterPmetUrlBuilder reads both
 * fields directly for each URL it builds.
 */
package com.amazon.videoads.metrics;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.util.QueryStringBuilder;

import javax.annotation.concurrent.Immutable;
import javax.inject.Inject;
import javax.inject.Named;

@Immutable
public final class GlobalMetadataParams {
    final String metadataString;
    final String baseForesterUrl;

    @Inject
    public GlobalMetadataParams(@Named("App.ConfigHelper") final ConfigUtils.Instance configuration) {

        this.baseForesterUrl = configuration.getString("metrics.baseForesterUrl");

        // Pairs are added in this fixed order, and the result follows "?" in every built URL, so
        // the session values stay fixed for the life of this instance.
        this.metadataString = new QueryStringBuilder().add("class", configuration.getString("metrics" +
                                                                                            ".class"))
                .add("client", configuration.getString("metrics.client"))
                .add("instance", configuration.getString("metrics.instance"))
                .add("service", configuration.getString("metrics.service"))
                .add("marketplaceId", configuration.getString("playbackSession.marketplaceId"))
                .add("requestId", configuration.getString("playbackSession" +
                                                                  ".requestId"))
                .add("session", configuration.getString("playbackSession" +
                                                                  ".sessionId"))
                .build();
    }
}
