package com.amazon.videoads.android.app;

import android.app.AlertDialog;
import android.os.Handler;

import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.google.common.eventbus.EventBus;

/**
 * Manages buffering state, showing spinner that can also show the alert after a set period of time.
 */
public class BufferingUiManager {
    private final int bufferingTimeoutMillis;
    private final Handler uiThreadHandler;
    private final SpinnerDialog spinnerDialog;
    private final AlertDialog alertDialog;
    private final Runnable bufferingRunnable;
    /**
     * Only the first constructor and start/stop change this; the other constructor leaves it at
     * the default false.
     */
    private boolean isStarted;

    /**
     * Creates a new ui manager with all the necessary dependencies injected.
     *
     * @param uiThreadHandler The UI thread handler.
     * @param bufferingTimeoutMillis The timeout at which the alert is shown.
     * @param spinnerDialog The spinner to show.
     * @param alertDialog The alert dialog.
     * @param bufferingRunnable The runnable that shows the alert dialog.
     * @param eventBus EventBus used to communicate.
     * @param postOnShowObject Object to post on the bus when the alert dialog is shown.
     */
    public BufferingUiManager(
            final Handler uiThreadHandler,
            final int bufferingTimeoutMillis,
            final SpinnerDialog spinnerDialog,
            final AlertDialog alertDialog,
            final BufferingRunnable bufferingRunnable,
            EventBus eventBus,
            Object postOnShowObject) {
        this.uiThreadHandler = uiThreadHandler;
        this.bufferingTimeoutMillis = bufferingTimeoutMillis;
        this.spinnerDialog = spinnerDialog;
        this.alertDialog = alertDialog;
        this.bufferingRunnable = bufferingRunnable;
        isStarted = false;
        // Wires the runnable to this manager's alert and bus, so the timeout shows this alert and
        // posts postOnShowObject.
        bufferingRunnable.setEventBus(eventBus);
        bufferingRunnable.setPostOnShowObject(postOnShowObject);
        bufferingRunnable.setAlertDialog(alertDialog);
    }

    void start() {
        spinnerDialog.show();
        // The alert appears only if stop() is not called within bufferingTimeoutMillis; with 5000,
        // it appears after five seconds of buffering.
        uiThreadHandler.postDelayed(bufferingRunnable, bufferingTimeoutMillis);
        isStarted = true;
    }

    void stop() {
        isStarted = false;
        // Dismisses the alert even if it is already showing, then removes every pending post of
        // the runnable.
        alertDialog.dismiss();
        spinnerDialog.hide();
        uiThreadHandler.removeCallbacks(bufferingRunnable);
    }

    /**
     * Creates a new ui manager with a plain runnable run after the timeout.
     */
    public BufferingUiManager(
            final Handler uiThreadHandler,
            final int bufferingTimeoutMillis,
            final SpinnerDialog spinnerDialog,
            final AlertDialog alertDialog,
            final Runnable bufferingRunnable) {
        // The runnable is not configured here, and isStarted stays false until start() is called.
        this.uiThreadHandler = uiThreadHandler;
        this.bufferingTimeoutMillis = bufferingTimeoutMillis;
        this.spinnerDialog = spinnerDialog;
        this.alertDialog = alertDialog;
        this.bufferingRunnable = bufferingRunnable;
    }

    public boolean isStarted() {
        return isStarted;
    }

    /**
     * Runnable that shows the buffering alert dialog and posts the configured object.
     */
    public static class BufferingRunnable implements Runnable {
        /**
         * Alert shown to the user.
         */
        AlertDialog alertDialog;

        protected EventBus eventBus;
        protected Object postOnShowObject;

        @Override
        @RequiresUiThread
        public void run() {
            ThreadUtils.assertOnUiThread(BufferingRunnable.class.getSimpleName() + " has to be invoked on the UI thread.");
            // With no alert set, nothing is shown or posted.
            if (alertDialog != null) {
                alertDialog.show();
                postObject();
            }
        }

        private void postObject() {
            // Posts only when both the bus and the object are set.
            if (postOnShowObject != null && eventBus != null) {
                eventBus.post(postOnShowObject);
            }
        }

        public void setAlertDialog(AlertDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        public void setEventBus(EventBus eventBus) {
            this.eventBus = eventBus;
        }

        public void setPostOnShowObject(Object postOnShowObject) {
            this.postOnShowObject = postOnShowObject;
        }
    }
}
