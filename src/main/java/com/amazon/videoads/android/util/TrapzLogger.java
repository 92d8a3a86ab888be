package com.amazon.videoads.android.util;

import android.os.SystemClock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Logs the app's performance trace points with their uptime.
 */
public final class TrapzLogger {

    private static final Logger log = LoggerFactory.getLogger(TrapzLogger.class);

    private TrapzLogger() {
    }

    /** The activity has started its injected work. */
    public static void logStartEvents() {

        log("start");
    }

    /** The preroll has been asked to play. */
    public static void logPrerollEndEvent() {

        log("prerollEnd");
    }

    /** The primary content has ended. */
    public static void logPrimaryContentEndEvent() {

        log("primaryContentEnd");
    }

    private static void log(final String event) {

        log.info("Trace point {} at {} ms uptime.", event, SystemClock.uptimeMillis());
    }
}
