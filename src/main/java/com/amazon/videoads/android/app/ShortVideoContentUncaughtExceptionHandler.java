/*
 * Catches uncaught exceptions for the activity, posts an AppUndefinedError metric when an event
 * bus is set, and forwards the exception to the handler that was the default before it. On a
 * non-UI thread, a failure whose root cause looks like an UnknownHostException or
 * HttpHostConnectException, paired with a failed reachability ping, is swallowed instead. Its only
 * effects are a no-Wi-Fi dialog shown on the main thread, a NoWifiDialogShownError metric and
 * cancellation of the preroll future. An event bus set later through setEventBus enables metrics;
 * until then none are posted.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.os.Handler;

import com.amazon.videoads.android.dialog.AlertDialogFactory;
import com.amazon.videoads.android.util.ThreadUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.util.NetworkUtils;
import com.google.common.base.Throwables;
import com.google.common.eventbus.EventBus;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.apache.http.conn.HttpHostConnectException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Posts {@link AppMetric.Error.NoWifiDialogShownError} if a network setup exception occurs.
 */
class ShortVideoContentUncaughtExceptionHandler extends VideoAdsActivity.ActivityUncaughtExceptionHandler {

    private static final Logger log = LoggerFactory.getLogger(ShortVideoContentUncaughtExceptionHandler.class);

    /**
     * Supplies the main looper for the dialog post and is the context the dialog is built from.
     */
    private final Activity context;
    /**
     * Cancelled when the no-Wi-Fi dialog appears, so anything waiting on it gets a
     * CancellationException rather than an answer.
     */
    private final Future<Boolean> wasPrerollShownFuture;
    /**
     * Set after construction through setEventBus. Until then, no metric is posted.
     */
    private EventBus eventBus;

    public ShortVideoContentUncaughtExceptionHandler(final Activity context, final Future<Boolean> wasPrerollShownFuture) {
        this.context = context;
        this.wasPrerollShownFuture = wasPrerollShownFuture;
    }

    @Override
    public void uncaughtException(final Thread thread, final Throwable t) {

        // If handling itself throws, for example while pinging, the original exception t is
        // forwarded rather than the new throwable.
        try {
            // Exceptions on the UI thread are never swallowed, whatever their cause.
            if (ThreadUtils.isCurrentThreadUiThread()) {
                handleUncaughtExceptionFromUiThread(thread, t);
            } else {
                handleUncaughtExceptionFromNonUiThread(thread, t);
            }
        } catch (final Throwable throwable) {
            propagateUncaughtException(thread, t);
        }
    }

    private void handleUncaughtExceptionFromUiThread(final Thread thread, final Throwable t) {
        postAppUndefinedError();
        propagateUncaughtException(thread, t);
    }

    private void handleUncaughtExceptionFromNonUiThread(final Thread thread, final Throwable t) {

        if (isUserSetupNetworkException(t)) {
            handleUserSetupNetworkExceptionFromNonUithread(t);
        } else {
            log.debug("Handling uncaught exception from non-UI thread.", t);
            postAppUndefinedError();
            propagateUncaughtException(thread, t);
        }
    }

    private void handleUserSetupNetworkExceptionFromNonUithread(final Throwable t) {
        //
        // To improve user experience, we ignore the exception if it is believed to be due to user network setup.
        //
        log.debug("Ignoring uncaught exception from non-UI thread that is believed to be due to the user's network setup.", t);
        // The dialog must be shown from the main thread, and this path only runs off it, so the
        // work is posted to a Handler on the main looper.
        final Handler mainHandler = new Handler(context.getMainLooper());

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Show a simple dialog prompting the user to connect to a Wifi network.
                AlertDialogFactory.createNoWifiDialog(context).show();
                if (eventBus != null) {
                    eventBus.post(AppMetric.Error.NoWifiDialogShownError.INSTANCE);
                }

                // Runs after the dialog is shown, on the main thread.
                wasPrerollShownFuture.cancel(true);
            }
        });
    }

    private void postAppUndefinedError() {
        log.debug("Attempting to post {}.  Event bus is: {}", AppMetric.Error.AppUndefinedError.INSTANCE, eventBus);
        if (eventBus != null) {
            eventBus.post(AppMetric.Error.AppUndefinedError.INSTANCE);
        }
    }

    /**
     * @param t The {@link Throwable} to inspect.
     * @return <code>true</code> if the given {@link Throwable} is believed to be due to user network setup, and <code>false</code> otherwise.
     */
    private boolean isUserSetupNetworkException(final Throwable t) {

        // The root cause is checked, so a RuntimeException wrapping an UnknownHostException still
        // matches through its class.
        final Throwable cause = Throwables.getRootCause(t);
        final String message = cause.getMessage();

        final List<Class<? extends IOException>> exceptionClasses = Arrays.asList(UnknownHostException.class, HttpHostConnectException.class);

        boolean isNetworkException = false;
        for (final Class<? extends Throwable> networkExceptionClass : exceptionClasses) {
            // The message test also matches a root cause of another type whose message contains a
            // listed class name, such as "java.net.UnknownHostException".
            if (networkExceptionClass.isAssignableFrom(cause.getClass())
                    || (message != null && message.contains(networkExceptionClass.getName()))) {
                isNetworkException = true;
                break;
            }
        }

        // Because of short-circuiting, the ping only runs for matching exceptions. If amazon.com
        // answers, the failure is not blamed on the user's network and the exception is
        // propagated.
        return isNetworkException && !NetworkUtils.pingHost("amazon.com");
    }

    public void setEventBus(final EventBus eventBus) {
        this.eventBus = eventBus;
    }
}
