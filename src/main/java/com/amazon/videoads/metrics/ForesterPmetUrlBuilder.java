/*
 * Collects metric names in four lists, one per metric kind, and turns them into one Forester PMET
 * URL when build is called. Callers chain add calls for performance, count, error and engagement
 * metrics. Build joins three things: the base URL from the shared GlobalMetadataParams, one path
 * segment for each non-empty list, and the query string from the same params. It then empties all
 * lists so the next batch starts fresh. Every list access holds the instance lock, so adds from
 * several threads cannot interleave with a build.
 */
package com.amazon.videoads.metrics;

import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.concurrent.GuardedBy;
import javax.annotation.concurrent.ThreadSafe;
import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ThreadSafe
public class ForesterPmetUrlBuilder {
    private static final Logger log = LoggerFactory.getLogger(ForesterPmetUrlBuilder.class);

    private static final String UNIT_MILLIS = "ms";

    private static final String METRIC_URL_PREFIX_COUNT = "qos.:";

    private static final String METRIC_URL_PREFIX_PERFORMANCE = "qos.:";

    private static final String METRIC_URL_SUFFIX_UNIT_MILLIS = ":u=" + UNIT_MILLIS;

    private static final String METRIC_URL_PREFIX_ERROR = "error.:";

    private static final String METRIC_URL_PREFIX_ENGAGEMENT = "engagement.:";

    /**
     * Supplies both the base URL, used as the first path segment, and the query string placed
     * after "?".
     */
    private final GlobalMetadataParams mGlobalMetadataParams;

    @GuardedBy("this")
    private final List<String> countUrlParts;

    @GuardedBy("this")
    private final List<String> perfUrlParts;

    @GuardedBy("this")
    private final List<String> errorUrlParts;

    @GuardedBy("this")
    private final List<String> engagementUrlParts;

    @Inject
    public ForesterPmetUrlBuilder(GlobalMetadataParams globalMetadataParams) {
        mGlobalMetadataParams = globalMetadataParams;
        countUrlParts = Lists.newArrayList();
        engagementUrlParts = Lists.newArrayList();
        errorUrlParts = Lists.newArrayList();
        perfUrlParts = Lists.newArrayList();
    }

    /**
     * Records a segment of the form name@v=duration, so a metric named load that took 250 ms gives
     * "load@v=250".
     */
    public synchronized ForesterPmetUrlBuilder add(final Metric.Performance metric) {
        log.debug(metric.getName() + ": " + metric.getDurationMillis());
        perfUrlParts.add(metric.getName() + "@v=" + metric.getDurationMillis());
        return this;
    }

    /**
     * Only the name is kept, so adding the same metric twice lists it twice in the joined segment.
     */
    public synchronized ForesterPmetUrlBuilder add(final Metric.Count metric) {
        countUrlParts.add(metric.getName());
        return this;
    }

    public synchronized ForesterPmetUrlBuilder add(final Metric.Error metric) {
        errorUrlParts.add(metric.getName());
        return this;
    }

    public synchronized ForesterPmetUrlBuilder add(final Metric.Engagement metric) {
        engagementUrlParts.add(metric.getName());
        return this;
    }


    /**
     * Returns null when all four lists are empty, and then changes nothing. Take base B, metadata
     * M, performance parts a@v=5 and b@v=7, and one error x: the result is
     * "B/qos.:a@v=5,b@v=7:u=ms/error.:x?M". Segments always come in the order performance, count,
     * error, engagement, and empty lists add no segment.
     */
    public synchronized String build() {
        final String urlPath;

        if (perfUrlParts.isEmpty() &&
            countUrlParts.isEmpty() &&
            errorUrlParts.isEmpty() &&
            engagementUrlParts.isEmpty()) {
            // No metrics to report.
            urlPath = null;
        } else {

            final List<String> urlPathParts = new ArrayList<String>();

            urlPathParts.add(mGlobalMetadataParams.baseForesterUrl);

            if (!perfUrlParts.isEmpty()) {
                final String perfUrlPathPart =
                    METRIC_URL_PREFIX_PERFORMANCE + Joiner.on(",").join(perfUrlParts) +
                    METRIC_URL_SUFFIX_UNIT_MILLIS;
                urlPathParts.add(perfUrlPathPart);
            }

            if (!countUrlParts.isEmpty()) {
                final String countUrlPathPart = METRIC_URL_PREFIX_COUNT + Joiner.on(",").join(countUrlParts);
                urlPathParts.add(countUrlPathPart);
            }

            if (!errorUrlParts.isEmpty()) {
                final String errorUrlPathPart = METRIC_URL_PREFIX_ERROR + Joiner.on(",").join(errorUrlParts);
                urlPathParts.add(errorUrlPathPart);
            }

            if (!engagementUrlParts.isEmpty()) {
                final String engagementUrlPathPart = METRIC_URL_PREFIX_ENGAGEMENT + Joiner.on(",").join(engagementUrlParts);
                urlPathParts.add(engagementUrlPathPart);
            }

            urlPath = Joiner.on("/").join(urlPathParts) + "?" + mGlobalMetadataParams.metadataString;

            log.debug("Built Forester PMET URL: " + urlPath);
            // Clears only after a URL was produced, so each collected metric appears in at most
            // one returned URL.
            reset();
        }
        return urlPath;
    }

    /**
     * Runs from build while build already holds the lock; Java monitors are reentrant, so this
     * nested synchronized does not block.
     */
    private synchronized void reset() {
        errorUrlParts.clear();
        perfUrlParts.clear();
        countUrlParts.clear();
        engagementUrlParts.clear();
    }
}
