package com.amazon.videoads.android.app;

import com.amazon.videoads.android.util.ApplicationUtils;

/**
 * Application for Gen6 tablets that marks the build as a non-debug build before starting up.
 */

public class KindleVideoLibraryApplicationTabletGen6 extends KindleVideoLibraryApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate so that startup code reads the non-debug value.
        ApplicationUtils.isDebugBuild.set(false);
        super.onCreate();
    }
}
