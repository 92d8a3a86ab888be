/*
 * Owns the single settable future through which the ads setup outcome is reported. The constructor
 * hands that future to the setup task and reads the ads.engineEnabled flag once. initialize either
 * completes the future with AD_ENGINE_DISABLED at once or starts the task on the executor, and
 * returns the same future either way. cleanUp cancels the task and then cleans up both the task
 * and the app state reporter.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs a {@link SetupAdsAsyncTask} through an {@link IAsyncTaskExecutor}
 * and exposes the resulting ads connection state.
 */
@Singleton
public class AdsConnection {

    private static final Logger log = LoggerFactory.getLogger(AdsConnection.class);

    private final IAsyncTaskExecutor asyncTaskExecutor;
    private final IAdsAppStateReporter adsAppStateReporter;
    private final SettableFuture<AdsConnectionState> adsConnectionStateFuture;
    private final SetupAdsAsyncTask setupAdsAsyncTask;
    /**
     * Read only once in the constructor, so configuration changes after construction do not affect
     * initialize.
     */
    private final boolean isAdEngineEnabled;

    @Inject
    public AdsConnection(SetupAdsAsyncTask adSetupAsyncTask,
                         IAdsAppStateReporter adsAppStateReporter,
                         IAsyncTaskExecutor asyncTaskExecutor,
                         @Named("App.ConfigHelper") ConfigUtils.Instance configuration,
                         EventBus eventBus) {
        this.adsConnectionStateFuture = SettableFuture.create();

        this.setupAdsAsyncTask = adSetupAsyncTask;
        this.adsAppStateReporter = adsAppStateReporter;
        this.asyncTaskExecutor = asyncTaskExecutor;
        // Wiring the future here means the task already holds it by the time initialize can start
        // it.
        this.setupAdsAsyncTask.setAdsConnectionStateFuture(this.adsConnectionStateFuture);

        this.isAdEngineEnabled = configuration.getBoolean("ads.engineEnabled");
    }

    public Future<AdsConnectionState> initialize() {
        // When the engine is disabled, the executor is never used and the setup task never runs.
        if (!this.isAdEngineEnabled) {
            log.debug("Ads engine is disabled, will not initiate ads request.");
            this.adsConnectionStateFuture.set(AdsConnectionState.AD_ENGINE_DISABLED);
        } else {
            this.asyncTaskExecutor.execute(this.setupAdsAsyncTask);
        }

        // The future is created once and is final, so repeated calls return the same object.
        return this.adsConnectionStateFuture;
    }

    public void cleanUp() {
        log.debug("Cleaning up {}", this.getClass().getSimpleName());

        this.setupAdsAsyncTask.cancel(true);
        this.setupAdsAsyncTask.cleanUp();
        this.adsAppStateReporter.cleanUp();
    }

    public IAdsAppStateReporter getAdsAppStateReporter() {
        return this.adsAppStateReporter;
    }
}
