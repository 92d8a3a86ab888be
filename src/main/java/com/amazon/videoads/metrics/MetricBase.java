/*
 * Holds an immutable metric name; Lombok @Data generates its accessor, constructor and equality.
 */
package com.amazon.videoads.metrics;

import lombok.Data;

@Data
public abstract class MetricBase {
    private final String name;
}
