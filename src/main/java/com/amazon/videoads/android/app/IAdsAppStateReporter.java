package com.amazon.videoads.android.app;

/**
 * Reports primary content activity and video state to the ad system. Registered listeners hear
 * about each activity state change reported here.
 */
public interface IAdsAppStateReporter {
    /**
     * Listener to notify interested parties of state changes that have been reported to some other entity, which allows
     * for two-way communication between the current entity and other interested parties.
     */
    interface OnActivityStateChangeListener {
        /** Notifies listeners that the state of the primary content activity has changed. */
        void onPrimaryContentActivityStateChange(final ActivityState primaryContentActivityState);
    }

    void setPrimaryContentActivityState(final ActivityState primaryContentActivityState);

    void setPrimaryContentVideoState(final PrimaryContentState primaryContentState);

    void cleanUp();

    void addOnActivityStateChangeListener(final OnActivityStateChangeListener listener);
}
