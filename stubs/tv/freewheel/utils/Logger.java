/*
 * Stand-in for the FreeWheel ad SDK, which no registry serves: only the members this app calls.
 */
package tv.freewheel.utils;

/** The SDK's library-wide logger. */
public final class Logger {

    private static volatile int logLevel;

    private Logger() {
    }

    public static void setLogLevel(final int level) {

        logLevel = level;
    }
}
