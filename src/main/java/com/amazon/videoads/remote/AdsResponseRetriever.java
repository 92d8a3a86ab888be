/*
 * Sends one FreeWheel ad request on a background executor and reports its outcome through a
 * future. The constructor reads profile, section, content, customer, server URL and timeout from
 * configuration. retrieveAds submits a task that builds an IAdContext from the given IAdManager,
 * describes the site section and video asset, attaches listeners and submits the request. The
 * request-complete listener sets the future to the context on success or cancels it, and the error
 * listener cancels it, while EventBus receives timing and error metrics.
 */
package com.amazon.videoads.remote;

import android.app.Activity;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AdMetric;
import com.google.common.base.Strings;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.SettableFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IAdManager;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;

public class AdsResponseRetriever {

    /**
     * Substring looked for in adServerUrl; only a match allows the customer ID to be sent.
     */
    private static final String AMAZON_DOMAIN = "amazon.com";
    private static final String CUSTOMER_ID_KEY = "customerId";
    private static final String USE_AMAZON_CDN_KEY = "useAmazonCdn";
    private static final String USE_AMAZON_CDN_VALUE = "false";
    private static final Logger log = LoggerFactory.getLogger(AdsResponseRetriever.class);
    private final String freeWheelProfile;
    private final String freeWheelSectionId;
    private final String contentId;
    private final String customerId;
    private final String adServerUrl;
    /**
     * Read in milliseconds and converted to seconds at submission.
     */
    private final int adRequestTimeoutMillis;
    private final Activity activity;
    private final ExecutorService executorService;
    private final EventBus eventBus;
    /**
     * One future per retriever, returned by every retrieveAds call; once set or cancelled it keeps
     * that first outcome.
     */
    private final SettableFuture<IAdContext> adContextFuture;

    @Inject
    public AdsResponseRetriever(@Named("App.ConfigHelper") ConfigUtils.Instance configuration,
                                @Named("PrimaryContent.Activity") Activity activity,
                                ExecutorService executorService,
                                EventBus eventBus) {
        freeWheelProfile = configuration.getString("ads.freeWheel.profile");
        freeWheelSectionId = configuration.getString("ads.freeWheel.sectionId");
        contentId = configuration.getString("playbackSession.contentId");
        customerId = configuration.getString("playbackSession.customerId");
        adServerUrl = configuration.getString("ads.serverUrl");
        adRequestTimeoutMillis = configuration.getInteger("ads.adRequestTimeoutMillis");
        this.activity = activity;
        this.executorService = executorService;
        this.eventBus = eventBus;
        adContextFuture = SettableFuture.create();
    }

    /**
     * Returns at once, before the task runs. Callers wait on the future, whose get yields the
     * context on success and throws CancellationException after a failure.
     */
    public Future<IAdContext> retrieveAds(final IAdManager adManager) {
        executorService.submit(new Runnable() {
            @Override
            public void run() {
                IAdContext adContext = adManager.newContext();
                final IConstants adConstants = adContext.getConstants();

                adContext.setActivity(activity);
                adContext.setProfile(
                        freeWheelProfile,
                        null,
                        null,
                        null
                );

                // getCacheBuster is called separately here and for the video asset, so the two
                // calls carry independent random values.
                adContext.setSiteSection(
                        freeWheelSectionId,
                        getCacheBuster(),
                        0,
                        adConstants.ID_TYPE_CUSTOM(),
                        0
                );

                adContext.setVideoAsset(
                        contentId,
                        0,
                        null,
                        adConstants.VIDEO_ASSET_AUTO_PLAY_TYPE_ATTENDED(),
                        getCacheBuster(),
                        0,
                        adConstants.ID_TYPE_CUSTOM(),
                        0,
                        adConstants.VIDEO_ASSET_DURATION_TYPE_EXACT()
                );

                // Both listeners are attached before submitRequest, so events raised by the
                // request reach them.
                adContext.addEventListener(adConstants.EVENT_REQUEST_COMPLETE(), createOnRequestCompleteEventListener(adContext, adConstants));
                adContext.addEventListener(adConstants.EVENT_ERROR(), createOnErrorEventListener());

                // Set this key to "false" so as to force the request to not go through the Amazon CDN.
                adContext.addKeyValue(USE_AMAZON_CDN_KEY, USE_AMAZON_CDN_VALUE);

                // Only set the customerId when we are using the real Amazon's FreeWheel endpoint.
                if (adServerUrl.contains(AMAZON_DOMAIN) && !Strings.isNullOrEmpty(customerId)) {
                    // Both conditions must hold: with a matching URL but a null or empty
                    // customerId, no customerId pair is added.
                    log.debug("Adding the customer ID to the ad request {}.", customerId);
                    adContext.addKeyValue(CUSTOMER_ID_KEY, customerId);
                }

                log.debug("Submitting ad request for " + contentId);
                // The matching End metric is posted only on the success path of the
                // request-complete listener.
                eventBus.post(new AdMetric.Performance.AdRequestDuration.Start());
                // The timeout is configured in milliseconds and passed in seconds, so 2500
                // becomes 2.5.
                adContext.submitRequest(adRequestTimeoutMillis / 1000.0);
            }

            private final IEventListener createOnRequestCompleteEventListener(final IAdContext adContext, final IConstants adConstants) {
                return new IEventListener() {
                    @Override
                    public void run(IEvent event) {
                        AdMetric.Performance.AdRequestDuration.End responseEvent = new AdMetric.Performance.AdRequestDuration.End();
                        String eventType = event.getType();
                        // The success flag is turned to a string and parsed with
                        // Boolean.parseBoolean, which gives true only for "true" in any letter
                        // case.
                        String eventSuccess = event.getData().get(adConstants.INFO_KEY_SUCCESS()).toString();

                        // A completion event with a false success flag is handled like any other
                        // failure: the future is cancelled and a load-error metric is posted
                        // instead of the timing end.
                        if (adConstants.EVENT_REQUEST_COMPLETE().equals(eventType) && Boolean.parseBoolean(eventSuccess)) {
                            log.debug("Ad request for " + contentId + " completed successfully.");
                            adContextFuture.set(adContext);
                            eventBus.post(responseEvent);
                        } else {
                            String eventMessage = event.getData().get(adConstants.INFO_KEY_MESSAGE()).toString();
                            log.warn("Ad request for " + contentId + " failed with message " + eventMessage + ", canceling adContextFuture");
                            // A future that already holds a context stays set; cancel only affects
                            // one still pending.
                            adContextFuture.cancel(false);
                            eventBus.post(AdMetric.Error.AdResponseLoadError.INSTANCE);
                        }
                    }
                };
            }

            private final IEventListener createOnErrorEventListener() {
                return new IEventListener() {
                    @Override
                    public void run(IEvent event) {
                        // Only cancels the future; unlike the failed completion path, no metric is
                        // posted here.
                        log.warn("Ad request for " + contentId + " failed, canceling adContextFuture");
                        adContextFuture.cancel(false);
                    }
                };
            }
        });

        return adContextFuture;
    }

    /**
     * Math.random() lies in [0, 1), so the result ranges from 0 to Integer.MAX_VALUE - 1. For 0.5
     * the product 1073741823.5 floors to 1073741823.
     */
    private static int getCacheBuster() {
        return (int) Math.floor(Math.random() * Integer.MAX_VALUE);
    }

}
