package com.amazon.videoads.android.app;

import android.app.Application;

/**
 * The app's Application.
 */
public class KindleVideoLibraryApplication extends Application {
}
