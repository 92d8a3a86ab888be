/*
 * Supplies new SetupAdsAsyncTask instances to the Dagger object graph. The linker first calls
 * attach, which looks up one binding per constructor dependency by its key string; getDependencies
 * then reports those bindings so the graph can be validated, and get builds the task from their
 * current values. Every field stays null until attach has run, so getDependencies and get depend
 * on that order.
 */
package com.amazon.videoads.android.app;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.remote.AdsResponseRetriever;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

import tv.freewheel.ad.interfaces.IAdManager;

public final class SetupAdsAsyncTask$$InjectAdapter extends Binding<SetupAdsAsyncTask>
        implements Provider<SetupAdsAsyncTask> {
    private Binding<ConfigUtils.Instance> appConfigHelper;
    private Binding<Lazy<AdsPlaybackController>> lazyAdsPlaybackController;
    private Binding<IAdsConnectionEventListener> adsConnectionEventListener;
    private Binding<AdsResponseRetriever> adsResponseRetriever;
    private Binding<PrimaryContentWatcher> primaryContentWatcher;
    private Binding<Supplier<IAdManager>> adManagerSupplier;
    private Binding<FreeWheelAppStateReporter> freeWheelAppStateReporter;
    private Binding<EventBus> eventBus;
    private Binding<TextToSpeechController> textToSpeechController;

    public SetupAdsAsyncTask$$InjectAdapter() {
        // The arguments are the provide key, the members key, a false singleton flag and the
        // requiring class. With the flag false, each get call builds a fresh task, which matters
        // because an Android AsyncTask can be executed only once.
        super("com.amazon.videoads.android.app.SetupAdsAsyncTask",
                "members/com.amazon.videoads.android.app.SetupAdsAsyncTask", false,
                SetupAdsAsyncTask.class);
    }

    @Override
    public void attach(final Linker linker) {
        // The key carries the @Named qualifier, so it must match the constructor's
        // @Named("App.ConfigHelper") parameter exactly, or the linker will not find this binding.
        appConfigHelper = ((Binding<ConfigUtils.Instance>) (linker.
                requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                        SetupAdsAsyncTask.class)));
        // Asking for a Lazy key means the controller is only created when the task calls get on it
        // in onPostExecute, and only if ads were found.
        lazyAdsPlaybackController = ((Binding<Lazy<AdsPlaybackController>>) (linker.
                requestBinding("dagger.Lazy<com.amazon.videoads.android.app.AdsPlaybackController>",
                SetupAdsAsyncTask.class)));
        // The order of these lookups does not matter; only the argument order in get must follow
        // the constructor.
        primaryContentWatcher = ((Binding<PrimaryContentWatcher>) (linker.requestBinding("com.amazon.videoads.android.app.PrimaryContentWatcher", SetupAdsAsyncTask.class)));
        adsConnectionEventListener = ((Binding<IAdsConnectionEventListener>) (linker.requestBinding(
                "com.amazon.videoads.android.app.IAdsConnectionEventListener",
                SetupAdsAsyncTask.class)));
        adManagerSupplier = ((Binding<Supplier<IAdManager>>) (linker.requestBinding(
                "com.google.common.base.Supplier<tv.freewheel.ad.interfaces.IAdManager>",
                SetupAdsAsyncTask.class)));
        adsResponseRetriever = ((Binding<AdsResponseRetriever>) (linker.requestBinding(
                "com.amazon.videoads.remote.AdsResponseRetriever",
                SetupAdsAsyncTask.class)));
        freeWheelAppStateReporter = ((Binding<FreeWheelAppStateReporter>) (linker.requestBinding(
                "com.amazon.videoads.android.app.FreeWheelAppStateReporter",
                SetupAdsAsyncTask.class)));
        eventBus = ((Binding<EventBus>) (linker.requestBinding(
                "com.google.common.eventbus.EventBus",
                SetupAdsAsyncTask.class)));
        textToSpeechController = ((Binding<TextToSpeechController>) (linker.requestBinding(
                "com.amazon.videoads.android.accessibility.TextToSpeechController",
                SetupAdsAsyncTask.class)));
    }

    @Override
    public void getDependencies(final Set<Binding<?>> getBindings,
                                final Set<Binding<?>> injectMembersBindings) {
        // Every dependency goes into getBindings because all of them are constructor arguments;
        // injectMembersBindings stays empty since the task has no injected fields.
        getBindings.add(appConfigHelper);
        getBindings.add(lazyAdsPlaybackController);
        getBindings.add(primaryContentWatcher);
        getBindings.add(adsConnectionEventListener);
        getBindings.add(adManagerSupplier);
        getBindings.add(adsResponseRetriever);
        getBindings.add(freeWheelAppStateReporter);
        getBindings.add(eventBus);
        getBindings.add(textToSpeechController);
    }

    /**
     * Each call resolves the bindings again, so a new task receives whatever each binding
     * currently provides, including a new Lazy wrapper.
     */
    @Override
    public SetupAdsAsyncTask get() {
        // The arguments must follow the constructor's parameter order.
        final SetupAdsAsyncTask result =
                new SetupAdsAsyncTask(
                        appConfigHelper.get(),
                        lazyAdsPlaybackController.get(),
                        primaryContentWatcher.get(),
                        adsConnectionEventListener.get(),
                        adManagerSupplier.get(),
                        adsResponseRetriever.get(),
                        freeWheelAppStateReporter.get(),
                        eventBus.get(),
                        textToSpeechController.get());
        return result;
    }
}
