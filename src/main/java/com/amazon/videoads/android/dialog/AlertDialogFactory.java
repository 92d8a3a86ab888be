/*
 * Static factory for the dialogs shown over the playback activity: two slow-connection prompts, a
 * streaming-error notice and a no-Wi-Fi dialog. The "watch later" and OK buttons share
 * FinishActivityOnClickListener, which closes the dialog and finishes the given activity, so those
 * choices leave playback. Builders only create the dialogs, and callers must show them.
 */
package com.amazon.videoads.android.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.amazon.android.app.AmazonNoWifiDialog;
import com.amazon.videoads.R;

public class AlertDialogFactory
{
    /**
     * A private constructor keeps the class from being instantiated, since every entry point is
     * static.
     */
    private AlertDialogFactory()
    {
    }

    /**
     * The caller decides what "wait" does, while "watch later" always finishes the activity. The
     * title is the same as the slow-connection dialog, and only the message differs.
     */
    public static AlertDialog createWaitForInitialPlaybackDialog(final Activity playbackActivity, final DialogInterface.OnClickListener waitOnClickListener)
    {
        return new AlertDialog.Builder(playbackActivity)
            .setTitle(R.string.slow_internet_connection)
            .setMessage(R.string.alert_wait_for_initial_playback_message)
            .setPositiveButton(R.string.wait, waitOnClickListener)
            .setNegativeButton(R.string.watch_later, new FinishActivityOnClickListener(playbackActivity))
            .create();
    }

    public static AlertDialog createSlowInternetConnectionDialog(final Activity playbackActivity, final DialogInterface.OnClickListener keepWatchingOnClickListener)
    {
        return new AlertDialog.Builder(playbackActivity)
            .setTitle(R.string.slow_internet_connection)
            .setMessage(R.string.alert_slow_internet_connection_message)
            .setPositiveButton(R.string.keep_watching, keepWatchingOnClickListener)
            .setNegativeButton(R.string.watch_later, new FinishActivityOnClickListener(playbackActivity))
            .create();
    }

    public static AlertDialog createVideoStreamingErrorDialog(final Activity playbackActivity)
    {
        return createDialogWithFinishActivityClickListener(playbackActivity, R.string.alert_video_streaming_error_message);
    }

    public static AmazonNoWifiDialog createNoWifiDialog(final Activity playbackActivity)
    {
        AmazonNoWifiDialog noWifiDialog = new AmazonNoWifiDialog(playbackActivity);

        // Dismissing the dialog kills the whole process
        noWifiDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                // Killing the current process ends the app at once. Because the listener runs on
                // any dismissal, including one made in code, this dialog can never close back into
                // playback.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        return noWifiDialog;
    }

    /**
     * Used for single-button notices. The only button both closes the dialog and finishes the
     * activity.
     */
    private static AlertDialog createDialogWithFinishActivityClickListener(final Activity playbackActivity, final int dialogMessageResourceId)
    {
        return new AlertDialog.Builder(playbackActivity)
            .setTitle(R.string.attention)
            .setMessage(dialogMessageResourceId)
            .setPositiveButton(R.string.ok, new FinishActivityOnClickListener(playbackActivity))
            .create();
    }

    private static class FinishActivityOnClickListener implements DialogInterface.OnClickListener
    {
        private final Activity activity;

        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // The dialog is dismissed before the activity finishes so its window is not left
            // attached to an activity that is going away.
            dialog.dismiss();
            this.activity.finish();
        }

        public FinishActivityOnClickListener(final Activity activity)
        {
            this.activity = activity;
        }
    }
}
