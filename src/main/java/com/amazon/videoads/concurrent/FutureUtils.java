package com.amazon.videoads.concurrent;

import com.google.common.base.Optional;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads futures without throwing.
 */
public final class FutureUtils {

    private static final Logger log = LoggerFactory.getLogger(FutureUtils.class);

    private FutureUtils() {
    }

    /**
     * @return the future's value when it arrives in time and is a T; absent on timeout,
     *         cancellation, interruption (the flag is set again), failure or null
     */
    public static <T> Optional<T> getValue(final Future<?> future, final Class<T> type,
            final long timeout, final TimeUnit unit) {

        try {
            final Object value = future.get(timeout, unit);
            return type.isInstance(value) ? Optional.of(type.cast(value)) : Optional.<T>absent();
        }
        catch (final InterruptedException e) {
            Thread.currentThread().interrupt();
            log.info("Interrupted while waiting for {}.", type.getSimpleName());
        }
        catch (final TimeoutException e) {
            log.info("Timed out after {} {} waiting for {}.", timeout, unit, type.getSimpleName());
        }
        catch (final ExecutionException | CancellationException e) {
            log.info("No {} came.", type.getSimpleName(), e);
        }
        return Optional.absent();
    }
}
