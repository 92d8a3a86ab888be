package com.amazon.videoads.android.app;

import android.os.AsyncTask;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.concurrent.FutureUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.remote.AdsResponseRetriever;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.SettableFuture;

import dagger.Lazy;

import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdInstance;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.ISlot;

/**
 * Retrieve IAdContext, which contains list of ad slots, including pre-roll, mid-roll slots, etc.
 */
public class SetupAdsAsyncTask extends AsyncTask<Void, Void, Optional<IAdContext>> {

    private static final Logger log = LoggerFactory.getLogger(SetupAdsAsyncTask.class);

    private final AdsResponseRetriever adsResponseRetriever;
    private final IAdsConnectionEventListener adsConnectionEventListener;
    private final FreeWheelAppStateReporter freeWheelAppStateReporter;
    private final Lazy<AdsPlaybackController> lazyAdsPlaybackController;
    private final PrimaryContentWatcher primaryContentWatcher;
    /**
     * Read once when the task is built; it bounds how long doInBackground waits for the ad
     * response.
     */
    private final int adRequestTimeoutMillis;
    private final EventBus eventBus;
    private final Supplier<IAdManager> adManagerSupplier;
    private final TextToSpeechController textToSpeechController;
    private AdsPlaybackController adsPlaybackController;

    /**
     * Every path through doInBackground and onPostExecute writes to this future, so it has to be
     * set through setAdsConnectionStateFuture before execute().
     */
    private SettableFuture<AdsConnectionState> adsConnectionStateFuture;

    @Inject
    public SetupAdsAsyncTask(final @Named("App.ConfigHelper") ConfigUtils.Instance appConfigHelper,
                             final Lazy<AdsPlaybackController> lazyAdsPlaybackController,
                             final PrimaryContentWatcher primaryContentWatcher,
                             final IAdsConnectionEventListener adsConnectionEventListener,
                             final Supplier<IAdManager> adManagerSupplier,
                             final AdsResponseRetriever adsResponseRetriever,
                             final FreeWheelAppStateReporter freeWheelAppStateReporter,
                             final EventBus eventBus,
                             final TextToSpeechController textToSpeechController) {
        this.lazyAdsPlaybackController = lazyAdsPlaybackController;
        this.primaryContentWatcher = primaryContentWatcher;
        this.adsConnectionEventListener = adsConnectionEventListener;
        this.adManagerSupplier = adManagerSupplier;
        this.adsResponseRetriever = adsResponseRetriever;
        this.freeWheelAppStateReporter = freeWheelAppStateReporter;
        this.eventBus = eventBus;
        this.textToSpeechController = textToSpeechController;

        // Get configuration values
        adRequestTimeoutMillis = appConfigHelper.getInteger("ads.adRequestTimeoutMillis");
    }

    /**
     * Runs off the UI thread. Each absent result follows cancelAndSetAdsConnectionState, so the
     * state is already recorded before the method returns.
     */
    @Nonnull
    @Override
    protected Optional<IAdContext> doInBackground(final Void... params) {
        // Check that the IAdManager was setup correctly
        final IAdManager adManager = adManagerSupplier.get();
        if (adManager == null) {
            log.warn("{} is null, unable to show ads.", IAdManager.class.getSimpleName());
            // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, so this
            // absent result never reaches onPostExecute.
            cancelAndSetAdsConnectionState(AdsConnectionState.AD_MANAGER_FAILED_TO_LOAD);
            return Optional.absent();
        }

        // Execute ad request and wait for the results
        final Optional<IAdContext> adContext = FutureUtils.getValue(
                adsResponseRetriever.retrieveAds(adManager),
                IAdContext.class,
                adRequestTimeoutMillis,
                TimeUnit.MILLISECONDS);

        // Check if adContext is present, if not return since there's nothing to do
        if (!adContext.isPresent()) {
            log.warn("Unable to retrieve {} (ad request response), unable to show ads.", IAdContext.class.getSimpleName());
            cancelAndSetAdsConnectionState(AdsConnectionState.AD_REQUEST_FAILED);
            return Optional.absent();
        }

        final IAdContext adContextValue = adContext.get();
        if (adContextValue == null) {
            log.debug("{} is null, setting {} to {}.",
                    adContextValue, adsConnectionStateFuture, AdsConnectionState.AD_REQUEST_FAILED);
            cancelAndSetAdsConnectionState(AdsConnectionState.AD_REQUEST_FAILED);
            return Optional.absent();
        }

        // The reporter gets the context here on the background thread, before onPostExecute runs
        // on the UI thread.
        freeWheelAppStateReporter.setAdContext(adContextValue);
        return adContext;
    }

    /**
     * Runs on the UI thread, and only when doInBackground was not cancelled.
     */
    @Override
    protected void onPostExecute(final Optional<IAdContext> optionalAdContext) {

        // Check if adContext is present, if not return since there's nothing to do
        if (!optionalAdContext.isPresent()) {
            // cleanUp stops the content watcher and the reporter. No playback controller has been
            // fetched yet on this path.
            cleanUp();
            return;
        }

        // Check if the adContext we're about to execute on is valid
        final IAdContext adContext = optionalAdContext.get();
        if (adContext == null) {
            cleanUp();
            return;
        }

        // If we got here, it means ad request succeeded. If there are no slots
        // (or only slots w/ no ads), then no ad would be shown.
        if (!hasSlotsWithAdInstances(adContext)) {
            log.info("No temporal ad slots or only empty ad slots found in {}, setting {} to {}.",
                    adContext, adsConnectionStateFuture, AdsConnectionState.NO_ADS_AVAILABLE);
            // The task has already finished here, so cancel(true) only marks it cancelled.
            // Returning before the Lazy is read means no playback controller is created for an
            // empty response.
            cancelAndSetAdsConnectionState(AdsConnectionState.NO_ADS_AVAILABLE);
            return;
        }

        // The controller is kept in a field so that cleanUp can terminate ads mode later.
        adsPlaybackController = lazyAdsPlaybackController.get();

        // Iterate through all the ad slots and create AdPods based on the IAdContext
        final List<IAdPod> adPods = new AdPodListBuilder(eventBus, textToSpeechController, adsPlaybackController, adContext)
            .withPrerollSlots()
            .withMidrollSlots()
            .build();

        // The order matters: ads mode starts before the listener and the watcher receive the pods,
        // and SUCCESS is set last. Anyone waiting on the future sees SUCCESS only after all three
        // steps have run.
        try {
            // Start ads mode on the FreeWheelContext
            adsPlaybackController.initAdContextForDisplay(adContext);

            // Notify the IAdsConnectionEventListener that we've retrieved the ads response
            log.debug("Triggering {} onAdResponseReceived event.", IAdsConnectionEventListener.class.getSimpleName());
            adsConnectionEventListener.onAdResponseReceived(adPods);

            // Watch for AdPods
            primaryContentWatcher.watchForAdPods(adPods);

            adsConnectionStateFuture.set(AdsConnectionState.SUCCESS);
        } catch (final NullPointerException e) {
            // adsPlaybackController.initAdContextForDisplay(...) (and maybe more) may throw a NullPointerException if
            //  it is using an AdContext that was disposed before onPostExecute happened.

            log.error("{} has occured due to {} being disposed before onPostExecute has ran.",
                    NullPointerException.class.getSimpleName(), IAdContext.class.getSimpleName(), e);
            // A context disposed before this point is reported with the same state as a failed
            // request.
            adsConnectionStateFuture.set(AdsConnectionState.AD_REQUEST_FAILED);
        }
    }

    /**
     * @return false if there are no slots or only slots w/ no ad instances (for cases
     * when there is an "empty" ad that should not be shown)
     */
    private boolean hasSlotsWithAdInstances(final IAdContext adContext) {
        // One slot with at least one ad instance is enough. Null and empty instance lists count as
        // no ads. For example, slots holding [], null and [ad] return true, while [] and null
        // alone return false.
        for (final ISlot slot : adContext.getTemporalSlots()) {
            final List<IAdInstance> adInstances = slot.getAdInstances();
            if (adInstances != null && !adInstances.isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Set the state of adsConnectionStateFuture to the given value and
     * cancel the current AsyncTask (as well as any pending onPostExecute
     * executions).
     */
    private void cancelAndSetAdsConnectionState(final AdsConnectionState adsConnectionState) {
        // The state is set before cancelling so that waiters learn the reason even though
        // onPostExecute will not run. SettableFuture keeps only the first value set.
        adsConnectionStateFuture.set(adsConnectionState);
        cancel(true);
    }

    /**
     * Calling this twice terminates ads mode only once, because the controller is set to null
     * afterwards. The watcher and reporter clean-ups run again on each call.
     */
    void cleanUp() {
        primaryContentWatcher.stopWatchingContent();

        if (adsPlaybackController != null) {
            log.debug("Terminating ads mode for {};", adsPlaybackController);
            adsPlaybackController.terminateAdsMode();
            adsPlaybackController = null;
        }

        // We were unable to successfully set up the IAdContext, so clean up.
        log.debug("Cleaning up the {}.", freeWheelAppStateReporter);
        freeWheelAppStateReporter.cleanUp();
    }

    /**
     * Must be called before execute(); see the field.
     */
    public void setAdsConnectionStateFuture(final SettableFuture<AdsConnectionState> adsConnectionStateFuture) {
        this.adsConnectionStateFuture = adsConnectionStateFuture;
    }
}
