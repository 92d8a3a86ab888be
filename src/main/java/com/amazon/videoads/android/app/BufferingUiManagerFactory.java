package com.amazon.videoads.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;

import com.amazon.videoads.android.dialog.AlertDialogFactory;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.google.common.eventbus.EventBus;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Instantiates {@link BufferingUiManager} objects.
 */
public class BufferingUiManagerFactory {

    private static final Logger log = LoggerFactory.getLogger(BufferingUiManagerFactory.class);

    private final Activity activity;
    private final Handler uiThreadHandler;
    private final SpinnerDialog spinnerDialog;
    private final int bufferingTimeoutMillis;
    private final EventBus eventBus;

    /**
     * Creates a factory from which {@link BufferingUiManager} objects can be instantiated.
     * @param activity
     *            the {@link Activity} that contains the spinner and alert dialogs
     * @param uiThreadHandler
     *            the {@link Handler} used to post buffering work on the UI thread
     * @param appConfigHelper
     *            the configuration from which the buffering timeout is read
     * @param spinnerDialog
     *            a lazily instantiated dialog with a spinner animation
     */
    @Inject
    public BufferingUiManagerFactory(
            @Named("PrimaryContent.Activity") final Activity activity,
            @Named("PrimaryContent.UiHandler") final Handler uiThreadHandler,
            @Named("App.ConfigHelper") final ConfigUtils.Instance appConfigHelper,
            final SpinnerDialog spinnerDialog,
            final EventBus eventBus
    ) {
        this.activity = activity;
        this.uiThreadHandler = uiThreadHandler;
        this.spinnerDialog = spinnerDialog;
        this.eventBus = eventBus;
        // The timeout is read once, here. This factory never sees later config changes. The same
        // value sets the delay before re-checking after a dialog is dismissed.
        this.bufferingTimeoutMillis = appConfigHelper.getInteger("kindleVideoLibrary.bufferingTimeoutMillis");
    }

    /**
     * Takes the timeout directly instead of from config. The argument order differs from the
     * injected constructor: the spinner dialog comes before the handler.
     */
    public BufferingUiManagerFactory(final Activity activity,
                                     final SpinnerDialog spinnerDialog,
                                     final Handler uiThreadHandler,
                                     final int bufferingTimeoutMillis,
                                     final EventBus eventBus) {
        this.activity = activity;
        this.spinnerDialog = spinnerDialog;
        this.uiThreadHandler = uiThreadHandler;
        this.bufferingTimeoutMillis = bufferingTimeoutMillis;
        this.eventBus = eventBus;
    }

    /**
     * Instantiates a new {@link BufferingUiManager} with state that allows it to detect when
     * buffering related UI should be triggered after primary content playback has already begun and
     * playback is experiencing a rebuffer.
     *
     * @return the {@link BufferingUiManager} for handling rebuffering scenarios.
     */
    public BufferingUiManager createForRebuffering() {
        // Each rebuffering manager gets its own new runnable. The dismiss listener and the manager
        // share this one instance, so dismissing the dialog re-posts the runnable the manager
        // schedules.
        final BufferingUiManager.BufferingRunnable runnable = new BufferingUiManager.BufferingRunnable();
        final DialogInterface.OnClickListener onClickListener = new BufferingDialogDismissOnClickListener(runnable,
                this.uiThreadHandler, bufferingTimeoutMillis);
        final AlertDialog alertDialog = AlertDialogFactory.createSlowInternetConnectionDialog(activity,
                onClickListener);
        return new BufferingUiManager(this.uiThreadHandler, bufferingTimeoutMillis, this.spinnerDialog, alertDialog,
                runnable, this.eventBus, AppMetric.Error.SlowInternetConnectionDialogShownError.INSTANCE);
    }

    /**
     * Instantiates a new {@link BufferingUiManager} with state that allows it to detect when
     * buffering related UI should be triggered before primary content playback has been initialized
     * for the first time.
     *
     * @return the {@link BufferingUiManager} for handling initial buffering scenarios.
     */
    public BufferingUiManager createForInitialBuffering(final BufferingUiManager.BufferingRunnable bufferingRunnable) {
        // The caller supplies the runnable, so the caller can keep a reference to the same
        // instance that this manager and its dismiss listener post.
        final DialogInterface.OnClickListener onClickListener = new BufferingDialogDismissOnClickListener(bufferingRunnable,
                this.uiThreadHandler, bufferingTimeoutMillis);
        final AlertDialog alertDialog = AlertDialogFactory.createWaitForInitialPlaybackDialog(activity,
                onClickListener);
        return new BufferingUiManager(this.uiThreadHandler, bufferingTimeoutMillis, this.spinnerDialog, alertDialog,
                bufferingRunnable, this.eventBus, AppMetric.Error.WaitForInitialPlaybackDialogShownError.INSTANCE);
    }

    /**
     * When a buffering dialog's button is clicked, closes the dialog and posts the shared runnable
     * again after the full timeout. The buffering check therefore resumes instead of ending with
     * the dialog.
     */
    private static class BufferingDialogDismissOnClickListener implements DialogInterface.OnClickListener {

        private final Runnable bufferingRunnable;
        private final Handler uiThreadHandler;
        private final int bufferingTimeoutMillis;

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            log.debug("User has selected to dismiss {} and try to watch primary content.", dialog);
            // Dismiss comes before re-arming, so the dialog is already closed when the runnable
            // later fires. Handler does not merge posts, so each click adds one more pending run.
            dialog.dismiss();
            uiThreadHandler.postDelayed(bufferingRunnable, bufferingTimeoutMillis);
        }

        public BufferingDialogDismissOnClickListener(final Runnable bufferingRunnable, Handler uiThreadHandler, int bufferingTimeoutMillis) {
            this.bufferingRunnable = bufferingRunnable;
            this.uiThreadHandler = uiThreadHandler;
            this.bufferingTimeoutMillis = bufferingTimeoutMillis;
        }
    }
}
