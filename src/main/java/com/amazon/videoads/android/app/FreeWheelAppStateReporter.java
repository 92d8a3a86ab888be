/*
 * Translates the app's primary-content activity and video states into the integer state constants
 * of a FreeWheel ad context and forwards them to it. Until setAdContext supplies the context,
 * video states are queued in arrival order and replayed once it arrives, while activity states are
 * only logged and dropped. setAdContext fills both lookup maps from the context's IConstants
 * before the replay, because forwarding needs those maps. Each forwarded activity state is then
 * passed on to every registered listener. cleanUp disposes the context and discards any queued
 * video states.
 */
package com.amazon.videoads.android.app;

import com.google.android.collect.Sets;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;

@Singleton
public class FreeWheelAppStateReporter implements IAdsAppStateReporter {
    private static final Logger log = LoggerFactory.getLogger(FreeWheelAppStateReporter.class);

    /**
     * Video states reported while fwAdContext is null, kept in arrival order with duplicates, so
     * PLAYING then PAUSED is replayed as PLAYING then PAUSED.
     */
    private final List<PrimaryContentState> primaryContentStateBuffer = Lists.newArrayList();
    /**
     * Empty until setAdContext runs; a lookup here before then would find nothing.
     */
    private final Map<PrimaryContentState, Integer> primaryContentStateToFwVideoState = Maps.newHashMap();
    private final Map<ActivityState, Integer> activityStateToFwState = Maps.newHashMap();

    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order in which
     * listeners are notified is not defined.
     */
    private final Set<OnActivityStateChangeListener> activityStateChangeEventListeners = Sets.newHashSet();

    /**
     * Null until setAdContext; both state setters test this field to decide between forwarding and
     * buffering or dropping.
     */
    private IAdContext fwAdContext;

    @Inject
    public FreeWheelAppStateReporter() {    }

    /**
     * The order matters: fwAdContext is set and the maps are filled before the replay. As a
     * result, each replayed state goes to the context rather than being added back to the buffer
     * while the buffer is being iterated.
     */
    void setAdContext(final IAdContext adContext) {
        log.debug("Setting {}, and initializing bindings.", adContext);
        this.fwAdContext = adContext;

        final IConstants adConstants = adContext.getConstants();
        putActivityStateBindings(adConstants);
        putPrimaryContentStateBindings(adConstants);
        setPrimaryContentStateFromBuffer();
    }

    private void putActivityStateBindings(final IConstants adConstants) {
        activityStateToFwState.put(ActivityState.CREATE, adConstants.ACTIVITY_STATE_CREATE());
        activityStateToFwState.put(ActivityState.START, adConstants.ACTIVITY_STATE_START());
        activityStateToFwState.put(ActivityState.RESUME, adConstants.ACTIVITY_STATE_RESUME());
        activityStateToFwState.put(ActivityState.PAUSE, adConstants.ACTIVITY_STATE_PAUSE());
        activityStateToFwState.put(ActivityState.STOP, adConstants.ACTIVITY_STATE_STOP());
        activityStateToFwState.put(ActivityState.RESTART, adConstants.ACTIVITY_STATE_RESTART());
        activityStateToFwState.put(ActivityState.DESTROY, adConstants.ACTIVITY_STATE_DESTROY());
    }

    private void putPrimaryContentStateBindings(final IConstants adConstants) {
        primaryContentStateToFwVideoState.put(PrimaryContentState.PLAYING, adConstants.VIDEO_STATE_PLAYING());
        primaryContentStateToFwVideoState.put(PrimaryContentState.PAUSED, adConstants.VIDEO_STATE_PAUSED());
        primaryContentStateToFwVideoState.put(PrimaryContentState.COMPLETED, adConstants.VIDEO_STATE_COMPLETED());
        primaryContentStateToFwVideoState.put(PrimaryContentState.STOPPED, adConstants.VIDEO_STATE_STOPPED());
    }

    private void setPrimaryContentStateFromBuffer() {
        log.debug("Setting sequence of {}s from {}.",
                PrimaryContentState.class.getSimpleName(), primaryContentStateBuffer);
        for (final PrimaryContentState primaryContentState : primaryContentStateBuffer) {
            setPrimaryContentVideoState(primaryContentState);
        }
        // Cleared only after the replay, so each buffered state is sent once; a later setAdContext
        // call replays nothing old.
        primaryContentStateBuffer.clear();
    }

    /** setAdContext() needs to run before this has any effect. */
    @Override
    public void setPrimaryContentActivityState(final ActivityState primaryContentActivityState) {
        // Unlike video states, activity states reported before the context exists are not buffered
        // and are lost.
        if (fwAdContext == null) {
            log.debug("{} is null, unable to set activityState.", IAdContext.class.getSimpleName(), primaryContentActivityState);
        } else {
            log.debug("Setting the primary content activity state to {}.", primaryContentActivityState);
            final int fwActivityState = activityStateToFwState.get(primaryContentActivityState);
            fwAdContext.setActivityState(fwActivityState);

            // bubble up event
            for (final OnActivityStateChangeListener listener : activityStateChangeEventListeners) {
                listener.onPrimaryContentActivityStateChange(primaryContentActivityState);
            }
        }
    }

    @Override
    public void setPrimaryContentVideoState(final PrimaryContentState primaryContentState) {
        if (fwAdContext == null) {
            primaryContentStateBuffer.add(primaryContentState);
            log.debug("{} is null, adding video state {} to {}.",
                    IAdContext.class.getSimpleName(), primaryContentState, primaryContentStateBuffer);
        } else {
            log.debug("Setting the primary content video state to {}.", primaryContentState);
            // The PrimaryContentState is looked up among the four states mapped in
            // putPrimaryContentStateBindings.
            final int fwVideoState = primaryContentStateToFwVideoState.get(primaryContentState);
            fwAdContext.setVideoState(fwVideoState);
        }
    }

    @Override
    public void cleanUp() {
        if (fwAdContext != null) {
            log.debug("Disposing {}.", fwAdContext);
            fwAdContext.dispose();
        }
        // Runs whether or not a context exists, so states still waiting for a context are
        // discarded, not replayed later.
        primaryContentStateBuffer.clear();
    }

    @Override
    public void addOnActivityStateChangeListener(final OnActivityStateChangeListener listener) {
        activityStateChangeEventListeners.add(listener);
    }
}
