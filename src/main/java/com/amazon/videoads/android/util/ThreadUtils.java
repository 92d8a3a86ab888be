package com.amazon.videoads.android.util;

import android.os.Looper;

/**
 * Checks of the thread a call is made on.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /**
     * @throws IllegalStateException with the message when called off the UI thread
     */
    public static void assertOnUiThread(final String message) {

        if (!isCurrentThreadUiThread()) {
            throw new IllegalStateException(message);
        }
    }

    /** @return true on the UI thread */
    public static boolean isCurrentThreadUiThread() {

        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
