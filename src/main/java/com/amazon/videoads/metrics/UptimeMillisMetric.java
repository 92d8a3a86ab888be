/*
 * Stamps a named metric with Android uptime in milliseconds, taken at construction unless a value
 * is passed in, so two instances can be subtracted to get elapsed time.
 */
package com.amazon.videoads.metrics;

import android.os.SystemClock;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
abstract class UptimeMillisMetric extends MetricBase {
    private final long uptimeMillis;

    public UptimeMillisMetric(String name, long uptimeMillis) {
        super(name);
        this.uptimeMillis = uptimeMillis;
    }

    public UptimeMillisMetric() {
        this(null);
    }

    public UptimeMillisMetric(final String name) {
        super(name);
        this.uptimeMillis = SystemClock.uptimeMillis();
    }

    // Gets the delta between this UptimeMillisMetric and another, in units of millis.
    public long deltaInMillis(final UptimeMillisMetric uptimeMillisMetric) {
        // Subtracts the argument's stamp from this one's: end 1500 minus start 1200 gives 300, and
        // the result is negative if the argument is the later one.
        return this.getUptimeMillis() - uptimeMillisMetric.getUptimeMillis();
    }
}
