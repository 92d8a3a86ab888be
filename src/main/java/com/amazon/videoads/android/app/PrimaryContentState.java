package com.amazon.videoads.android.app;

/**
 * This enum represents each of the four possible states the primary content video can be in.
 */
public enum PrimaryContentState {

    /**
     * The primary content is currently playing.
     */
    PLAYING,

    /**
     * The primary content has been paused.
     */
    PAUSED,

    /**
     * The primary content has completed.
     */
    COMPLETED,

    /**
     * The primary content has been stopped.
     */
    STOPPED;

}
