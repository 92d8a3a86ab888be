/*
 * Supplies objects for ShortVideoContentActivity. It hands out the dialog and lock manager passed
 * to its constructor and exposes a concrete content supplier under the generic Supplier type. It
 * also wraps that supplier with an async decorator to yield Futures, and builds the QoS reporter
 * wired to the shared event bus. complete = false lets its provider methods depend on bindings
 * that other modules supply.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.android.app.ScreenLockStateManager;
import com.amazon.videoads.android.app.ShortVideoContentActivity;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.concurrent.AsyncSupplierDecorator;
import com.amazon.videoads.http.HttpRequestBuilder;
import com.amazon.videoads.metrics.AppQosObserver;
import com.amazon.videoads.metrics.AppQosReporter;
import com.amazon.videoads.metrics.ForesterPmetUrlBuilder;
import com.amazon.videoads.remote.ShortContentItem;
import com.amazon.videoads.remote.ShortContentItemSupplier;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.Provides;

import java.util.concurrent.Future;

import javax.annotation.concurrent.Immutable;
import javax.inject.Singleton;

import org.apache.http.client.HttpClient;

@dagger.Module(injects = ShortVideoContentActivity.class,
        complete = false)
@Immutable
public class ShortContentModule {

    /**
     * Set once in the constructor and returned as they are by the provider methods, so every
     * injection gets these same instances.
     */
    private final SpinnerDialog spinnerDialog;
    private final ScreenLockStateManager screenLockStateManager;

    @Provides
    SpinnerDialog providesSpinnerDialog() {
        return this.spinnerDialog;
    }

    @Provides
    ScreenLockStateManager providesScreenLockStateManager() {
        return this.screenLockStateManager;
    }

    @Provides
    Supplier<ShortContentItem> providesShortContentItemSupplier(ShortContentItemSupplier shortVideoContentSupplier) {
        return shortVideoContentSupplier;
    }

    @Provides
    Supplier<Future<ShortContentItem>> providesShortContentItemSupplier(Supplier<ShortContentItem> shortVideoContentSupplier,
                                                      AsyncSupplierDecorator decorator) {
        // The parameter is the Supplier<ShortContentItem> produced by the overload above, so the
        // decoration applies to whatever that binding returns.
        return decorator.decorate(shortVideoContentSupplier);
    }

    @Provides
    @Singleton
    AppQosReporter providesAppQosReporter(EventBus asyncEventBus, ForesterPmetUrlBuilder urlBuilder, HttpClient httpClient, HttpRequestBuilder httpRequestBuilder) {
        // The observer and the reporter are both registered on the bus they receive, so events
        // posted there reach each of them. @Singleton keeps this to one pair of registrations per
        // graph.
        AppQosObserver appQosObserver = new AppQosObserver(asyncEventBus);
        asyncEventBus.register(appQosObserver);

        AppQosReporter appQosReporter = new AppQosReporter(urlBuilder, httpClient, httpRequestBuilder, asyncEventBus);
        asyncEventBus.register(appQosReporter);

        return appQosReporter;
    }

    public ShortContentModule(SpinnerDialog spinnerDialog,
                            ScreenLockStateManager screenLockStateManager) {
        this.spinnerDialog = spinnerDialog;
        this.screenLockStateManager = screenLockStateManager;

    }
}
