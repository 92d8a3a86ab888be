/*
 * Hands out one FreeWheel IAdManager per process. The constructor reads the log level, ad server
 * URL and network ID from configuration. get returns the cached manager if one exists, or else
 * creates one from the application context, configures it and stores it. The cache is static, so
 * every instance shares it, and settings of instances made after the first store have no effect.
 * Setup time is reported through EventBus start and end metrics.
 */
package com.amazon.videoads.remote;

import android.app.Activity;
import android.content.Context;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AdMetric;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.Atomics;

import java.util.concurrent.atomic.AtomicReference;

import javax.inject.Inject;
import javax.inject.Named;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tv.freewheel.ad.AdManager;
import tv.freewheel.ad.interfaces.IAdManager;

/**
 * A {@link com.google.common.base.Supplier} implementation that implements get that returns a {@link
 * tv.freewheel.ad.interfaces.IAdManager}.
 */
public final class AdManagerSupplier
        implements Supplier<IAdManager> {

    private static final Logger log = LoggerFactory.getLogger(AdManagerSupplier.class);
    /**
     * Static and initially null; it is written only by compareAndSet from null, so once set it
     * never changes.
     */
    private static final AtomicReference<IAdManager> adManagerReference = Atomics.newReference();
    private final Context applicationContext;
    private final int logLevel;
    private final String adServerUrl;
    private final int adNetworkId;
    private final EventBus eventBus;

    @Inject
    public AdManagerSupplier(@Named("App.ConfigHelper") ConfigUtils.Instance configuration,
                             @Named("PrimaryContent.Activity") Activity primaryContentActivity,
                             EventBus eventBus) {
        applicationContext = primaryContentActivity.getApplicationContext();
        logLevel = configuration.getInteger("ads.freeWheel.adManagerLogLevel");
        adServerUrl = configuration.getString("ads.serverUrl");
        adNetworkId = configuration.getInteger("ads.freeWheel.networkId");
        this.eventBus = eventBus;
    }

    @Override
    public IAdManager get() {
        IAdManager adManager = adManagerReference.get();
        if (adManager != null) {
            log.debug("Cached {} exists with version {}.",
                    IAdManager.class.getSimpleName(), adManager.getVersion());
        } else {
            eventBus.post(new AdMetric.Performance.FwAdManagerRequestDuration.Start());
            adManager = AdManager.getInstance(applicationContext);
            // This sets FreeWheel's static log level, not a per-manager one.
            tv.freewheel.utils.Logger.setLogLevel(logLevel);
            adManager.setServer(adServerUrl);
            adManager.setNetwork(adNetworkId);
            eventBus.post(new AdMetric.Performance.FwAdManagerRequestDuration.End());

            // Two threads can both see null and build a manager. compareAndSet keeps only the
            // first, and re-reading makes the loser return that stored manager, so all callers get
            // the same instance.
            adManagerReference.compareAndSet(null, adManager);
            adManager = adManagerReference.get();
        }
        return adManager;
    }

}
