package com.amazon.videoads.android.di;

import com.amazon.videoads.android.app.FreeWheelAppStateReporter;
import com.amazon.videoads.android.app.IAdsAppStateReporter;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AdQosObserver;
import com.amazon.videoads.metrics.AdQosReporter;
import com.amazon.videoads.metrics.ForesterPmetUrlBuilder;
import com.amazon.videoads.remote.AdManagerSupplier;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.Provides;

import javax.annotation.concurrent.Immutable;
import javax.inject.Singleton;

import org.apache.http.client.HttpClient;

import tv.freewheel.ad.interfaces.IAdManager;

/**
 *  Module for all ads connection and metrics bindings
 */
@Immutable
@dagger.Module(complete = false, library = true)
public class AdsConnectionModule {

    /**
     * @param appStateReporter an FreeWheelAppStateReporter
     * @return the default implementation of IAdsAppStateReporter interface
     */
    @Provides
    IAdsAppStateReporter providesAdsAppStateReporter(final FreeWheelAppStateReporter appStateReporter) {
        // Returns the injected instance unchanged, so this interface shares whatever scope the
        // FreeWheelAppStateReporter binding has.
        return appStateReporter;
    }

    /**
     * @param supplier an AdManagerSupplier
     * @return the AdsManagerSupplier interface
     */
    @Provides
    Supplier<IAdManager> providesAdManagerSupplier(final AdManagerSupplier supplier) {
        return supplier;
    }

    /**
     * @param eventBus         an EventBus
     * @param urlBuilder       a ForesterPmetUrlBuilder
     * @param httpClient       an HttpClient
     * @param httpRequestBuilder an HttpRequestBuilder
     * @return an AdQosReporter
     */
    @Provides
    @Singleton
    AdQosReporter providesAdQosReporter(final EventBus eventBus, final ForesterPmetUrlBuilder urlBuilder,
                                        final HttpClient httpClient,
                                        final HttpRequestBuilder httpRequestBuilder) {
        // @Singleton matters here because each call registers a new observer and reporter on the
        // bus. Without it, every injection would add another pair, and each event would be handled
        // once per pair.
        final AdQosObserver observer = new AdQosObserver(eventBus);
        // The observer is never returned. Its bus registration is what keeps it receiving events.
        eventBus.register(observer);
        final AdQosReporter reporter = new AdQosReporter(urlBuilder, httpClient, httpRequestBuilder, eventBus);
        eventBus.register(reporter);
        return reporter;
    }
}
