package com.amazon.videoads.metrics;

import com.google.common.base.Optional;
import com.google.common.collect.Maps;
import com.google.common.eventbus.DeadEvent;
import com.google.common.eventbus.EventBus;
import com.google.common.eventbus.Subscribe;

import java.lang.reflect.Constructor;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.NotThreadSafe;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The start-time map is a plain HashMap with no locking, so only one thread may record and consume
 * start events.
 */
@NotThreadSafe
public abstract class QosObserverBase {
    private static final Logger log = LoggerFactory.getLogger(QosObserverBase.class);

    protected final EventBus eventBus;
    private final Metric.Error undefinedErrorEvent;
    /**
     * At most one pending start per duration class. Storing a new start replaces the earlier one.
     */
    protected final Map<Class<? extends DurationMillisMetric>, UptimeMillisMetric>
            durationMetricClassToUptimeMetricMap =
            Maps.newHashMap();

    protected QosObserverBase(final EventBus eventBus,
                              final Metric.Error undefinedErrorEvent) {
        this.eventBus = eventBus;
        this.undefinedErrorEvent = undefinedErrorEvent;
    }

    @Subscribe
    public void onDeadEvent(final DeadEvent dead) {
        log.warn("Received dead event: " + dead.getEvent());
    }

    /**
     * Calculates the duration given the duration based metric class
     * and the uptime based metric. The recorded start metric is removed.
     *
     * @param clazz        The duration based metric class whose start metric was recorded.
     * @param uptimeMillis The end event.
     * @return The duration in millis, or absent if no start metric was recorded.
     */
    protected @Nonnull
    Optional<Long> calculateDuration(final Class<? extends DurationMillisMetric> clazz,
                                     final UptimeMillisMetric uptimeMillis) {
        if (!this.durationMetricClassToUptimeMetricMap.containsKey(clazz)) {
            return Optional.absent();
        } else {
            // End time minus start time. A start at 1000 and an end at 1350 give 350.
            final Long durationInMillis = uptimeMillis.deltaInMillis(
                    this.durationMetricClassToUptimeMetricMap.get(clazz));
            // Removed so that a second end event without a new start yields absent instead of
            // reusing the old start.
            this.durationMetricClassToUptimeMetricMap.remove(clazz);
            return Optional.of(durationInMillis);
        }
    }

    /**
     * Processes the duration event given the DurationMillisMetric subclass,
     * and the end UptimeMillisMetric subclass. Assumes that the duration metric class
     * has a constructor that only takes the duration in millis as a long.
     * <p/>
     * If the duration can be calculated, then the corresponding instance
     * of DurationMillisMetric is posted via EventBus. Otherwise the undefined
     * error event is posted.
     *
     * @param clazz    The duration based metric. Must have corresponding UptimeMillisMetric defined.
     * @param endEvent The ending of the UptimeMillisMetric.
     */
    protected void postDurationEvent(final Class<? extends DurationMillisMetric> clazz,
                                     final UptimeMillisMetric endEvent) {
        try {
            // The constructor must take a primitive long. A Long parameter does not match, and the
            // lookup then throws NoSuchMethodException, which is caught below.
            final Constructor<? extends DurationMillisMetric> constructor =
                    clazz.getDeclaredConstructor(Long.TYPE);
            if (constructor == null) {
                postUndefinedError("Failed to post duration metric. Unable to find proper constructor for " +
                                   "{}",
                                   clazz.getName());
            } else {
                final Optional<Long> durationMillisOptional =
                        calculateDuration(clazz, endEvent);
                // A missing start event is reported as the undefined error, not as a zero
                // duration.
                if (!durationMillisOptional.isPresent()) {
                    postUndefinedError("Failed to post duration metric. Unable to calculate duration.");
                } else {
                    // The Long is unboxed for the long constructor. Subscribers receive the event
                    // asynchronously if the bus is asynchronous.
                    eventBus.post(constructor.newInstance(durationMillisOptional.get()));
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown by the metric's constructor,
            // is turned into the undefined error event instead of propagating to the poster.
            postUndefinedError("Failed to post duration metric. " +
                               "Processing class of {} caused an exception: {}",
                               clazz.getName(),
                               e);
        }
    }

    /**
     * Posts the duration metric only when its start was seen, for metrics whose end event may
     * come without a start (a later play, a pod that is not a preroll).
     */
    protected void postDurationEventIfStarted(final Class<? extends DurationMillisMetric> clazz,
                                              final UptimeMillisMetric endEvent) {
        if (this.durationMetricClassToUptimeMetricMap.containsKey(clazz)) {
            postDurationEvent(clazz, endEvent);
        }
    }

    private void postUndefinedError(final String message, final Object... arguments) {
        log.error(message, arguments);
        // The same error instance is posted on every failure.
        this.eventBus.post(undefinedErrorEvent);
    }
}
