/*
 * Adds a millisecond duration to the name that MetricBase holds. Lombok generates the getter and
 * toString, and an equals and hashCode that also compare the superclass's fields.
 */
package com.amazon.videoads.metrics;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * A metric that carries a duration in milliseconds.
 */
@Data
@EqualsAndHashCode(callSuper = true)
abstract class DurationMillisMetric extends MetricBase {

    private final long durationMillis;

    public DurationMillisMetric(final String name, final long durationMillis) {
        super(name);
        this.durationMillis = durationMillis;
    }
}
