/*
 * Stand-in for the device platform SDK, which no registry serves.
 */
package com.amazon.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/** A plain dialog saying there is no network connection, with an OK button that dismisses it. */
public class AmazonNoWifiDialog extends AlertDialog {

    public AmazonNoWifiDialog(final Activity activity) {

        super(activity);
        setTitle("No network connection");
        setMessage("Connect to a network and try again.");
        setButton(BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(final DialogInterface dialog, final int which) {

                dialog.dismiss();
            }
        });
    }
}
