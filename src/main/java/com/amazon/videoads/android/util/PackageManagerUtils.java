package com.amazon.videoads.android.util;

import android.content.Context;

/**
 * Reads facts about the app from the package manager.
 */
public class PackageManagerUtils {

    /**
     * @return the app's label, e.g. "Video Player"
     */
    public String getApplicationLabel(final Context context) {

        return context.getPackageManager()
                .getApplicationLabel(context.getApplicationInfo()).toString();
    }
}
