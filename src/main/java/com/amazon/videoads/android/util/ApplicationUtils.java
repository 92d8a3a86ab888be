package com.amazon.videoads.android.util;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Facts about the running build.
 */
public final class ApplicationUtils {

    /**
     * True in a debug build. A release build's Application sets it false before startup.
     */
    public static final AtomicBoolean isDebugBuild = new AtomicBoolean(true);

    private ApplicationUtils() {
    }
}
