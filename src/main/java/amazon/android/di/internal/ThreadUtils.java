package amazon.android.di.internal;

import android.os.Looper;

/**
 * Checks of the thread a call is made on.
 */
public final class ThreadUtils {

    private ThreadUtils() {

    }

    /**
     * @throws IllegalStateException when called on the UI thread
     */
    public static void throwIfCalledFromUI() {

        if (isUiThread()) {
            throw new IllegalStateException("Must not be called on the UI thread");
        }
    }

    /**
     * @throws IllegalStateException when called off the UI thread
     */
    public static void throwIfNotOnUIThread() {

        if (!isUiThread()) {
            throw new IllegalStateException("Must be called on the UI thread");
        }
    }

    private static boolean isUiThread() {

        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
