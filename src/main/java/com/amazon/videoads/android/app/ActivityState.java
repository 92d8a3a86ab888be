/*
 * Enumerates seven activity lifecycle states, CREATE through DESTROY.
 */
package com.amazon.videoads.android.app;

public enum ActivityState {
    CREATE,
    RESUME,
    START,
    PAUSE,
    STOP,
    RESTART,
    DESTROY
}
