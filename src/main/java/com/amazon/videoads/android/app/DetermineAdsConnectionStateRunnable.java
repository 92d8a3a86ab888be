/*
 * Sets up the ads connection and records when prerolls are ruled out. run obtains the connection
 * from its lazy provider and publishes it in the shared reference. It then waits up to a
 * configured timeout for the connection's initialization state. If that state is missing or is not
 * SUCCESS, it completes wasPrerollShownFuture with false. Finally, it forwards the last recorded
 * primary-content activity state, if there is one, to the connection's state reporter.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.concurrent.FutureUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.base.Optional;
import com.google.common.util.concurrent.SettableFuture;

import dagger.Lazy;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DetermineAdsConnectionStateRunnable implements Runnable {

    private final static Logger log = LoggerFactory.getLogger(DetermineAdsConnectionStateRunnable.class);

    private final ConfigUtils.Instance appConfigHelper;

    private final Lazy<AdsConnection> lazyAdsConnection;
    private final AtomicReference<AdsConnection> adsConnectionReference;
    private final SettableFuture<Boolean> wasPrerollShownFuture;
    private final AtomicReference<ActivityState> lastActivityStateReference;

    public DetermineAdsConnectionStateRunnable(ConfigUtils.Instance appConfigHelper,
                                               Lazy<AdsConnection> lazyAdsConnection,
                                               AtomicReference<AdsConnection> adsConnectionReference,
                                               SettableFuture<Boolean> wasPrerollShownFuture, AtomicReference<ActivityState> lastActivityStateReference) {
        this.appConfigHelper = appConfigHelper;
        this.lazyAdsConnection = lazyAdsConnection;
        this.adsConnectionReference = adsConnectionReference;
        this.wasPrerollShownFuture = wasPrerollShownFuture;
        this.lastActivityStateReference = lastActivityStateReference;
    }

    @Override
    public void run() {
        final AdsConnection adsConnection = lazyAdsConnection.get();
        // The connection is published before initialization, so other holders of the reference can
        // reach it while this method is still waiting on the state.
        adsConnectionReference.set(adsConnection);

        final int adsConnectionStateTimeoutMillis = appConfigHelper.getInteger("kindleVideoLibrary.adsInitTimeoutMillis");
        final Future<AdsConnectionState> adsConnectionStateFuture = adsConnection.initialize();
        final Optional<AdsConnectionState> adsConnectionState =
                FutureUtils.getValue(adsConnectionStateFuture, AdsConnectionState.class,
                        adsConnectionStateTimeoutMillis, TimeUnit.MILLISECONDS);

        // Both failure branches set false. On SUCCESS this method leaves the future unset.
        if(!adsConnectionState.isPresent()) {
            log.info("{} does not have a state, thus no prerolls will be shown.", adsConnection);
            wasPrerollShownFuture.set(false);
        }
        else if(!adsConnectionState.get().equals(AdsConnectionState.SUCCESS)) {
            log.info("{} has state {}, thus no prerolls will be shown.", adsConnection, adsConnectionState.get());
            wasPrerollShownFuture.set(false);
        }

        // A null value is skipped, so the reporter only receives a state that some other holder of
        // the shared reference has already stored.
        ActivityState lastActivityState = lastActivityStateReference.get();
        if (lastActivityState != null) {
            adsConnection.getAdsAppStateReporter().setPrimaryContentActivityState(lastActivityState);
        }
    }
}
