/*
 * Marker interfaces for the four metric kinds that ForesterPmetUrlBuilder accepts, each with a
 * type tag; Count and Performance share "qos", and only Performance adds a duration.
 */
package com.amazon.videoads.metrics;

public interface Metric {
    String getName();
    interface Count extends Metric {
        public static final String METRIC_TYPE = "qos";
    }
    interface Error extends Metric {
        public static final String METRIC_TYPE = "error";
    }

    interface Performance extends Metric {
        public static final String METRIC_TYPE = "qos";
        long getDurationMillis();
    }

    interface Engagement extends Metric {
        public static final String METRIC_TYPE = "engagement";
    }
}
