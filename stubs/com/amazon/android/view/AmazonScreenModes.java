/*
 * Stand-in for the device platform SDK, which no registry serves.
 */
package com.amazon.android.view;

import android.view.View;

/** The device's screen modes. */
public final class AmazonScreenModes {

    private AmazonScreenModes() {
    }

    /** Applies the system UI flags to the view. */
    public static void setAmazonSystemUi(final View view, final int flags) {

        view.setSystemUiVisibility(flags);
    }
}
