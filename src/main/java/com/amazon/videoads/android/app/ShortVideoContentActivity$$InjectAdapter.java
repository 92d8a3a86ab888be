/*
 * Injects ShortVideoContentActivity through Dagger 1's binding protocol. The linker first calls
 * attach, which resolves one binding per injected member by its string key. getDependencies then
 * reports all of those bindings as members-injection dependencies, so the graph can validate and
 * link them. injectMembers copies each resolved value into the activity's package-private fields
 * and then delegates to the VideoAdsActivity members binding. attach must run before
 * getDependencies, get or injectMembers, because until then every binding field is null and those
 * methods would throw.
 */
package com.amazon.videoads.android.app;

import android.os.Handler;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.android.logging.LogLevelConfiguration;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AdQosReporter;
import com.amazon.videoads.metrics.AppQosReporter;
import com.amazon.videoads.remote.ShortContentItem;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.inject.Provider;

import org.apache.http.client.HttpClient;

/**
 * Dependency Injection adapter to inject a ShortVideoContentActivity with all of the required properties
 */
public final class ShortVideoContentActivity$$InjectAdapter extends Binding<ShortVideoContentActivity>
        implements Provider<ShortVideoContentActivity>, MembersInjector<ShortVideoContentActivity> {
    /**
     * Each field holds the resolved binding for one injected member of the activity; all of them
     * stay null until attach assigns them.
     */
    private Binding<Handler> uiThreadHandler;
    private Binding<Supplier<Future<ShortContentItem>>> shortContentItemSupplier;
    private Binding<Lazy<AdsConnection>> lazyAdsConnection;
    private Binding<EventBus> eventBus;
    private Binding<ExecutorService> eventBusExecutorService;
    private Binding<AppQosReporter> appQosReporter;
    private Binding<AdQosReporter> adQosReporter;
    private Binding<HttpClient> httpClient;
    private Binding<Lazy<AdEnabledMediaController>> lazyAdEnabledMediaController;
    private Binding<ConfigUtils.Instance> appConfigHelper;
    private Binding<LogLevelConfiguration> logLevelConfig;
    private Binding<IAsyncTaskExecutor> asyncTaskExecutor;
    private Binding<ExecutorService> executorService;
    private Binding<BufferingUiManagerFactory> bufferingUiManagerFactory;
    private Binding<PlaybackStarter> playbackStarter;
    private Binding<TextToSpeechController> textToSpeechController;
    /**
     * Members-injection binding for the superclass, used so that fields declared in
     * VideoAdsActivity are filled as well as this class's own.
     */
    private Binding<VideoAdsActivity> supertype;

    /**
     * Passes the provide key (the class name), the members key (the same name with a "members/"
     * prefix), false so that the binding is not a singleton, and the class as the requiredBy
     * source named in linking errors.
     */
    public ShortVideoContentActivity$$InjectAdapter() {
        super("com.amazon.videoads.android.app.ShortVideoContentActivity", "members/com.amazon.videoads.android.app.ShortVideoContentActivity", false,
                ShortVideoContentActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        // A key must match exactly the key the modules provide; a @Named qualifier is encoded as
        // the annotation text, then "/", then the type name. A mismatch fails linking rather than
        // falling back to an unqualified Handler.
        uiThreadHandler = (Binding<Handler>) linker.requestBinding("@javax.inject.Named(value=PrimaryContent.UiHandler)/android.os.Handler",
                ShortVideoContentActivity.class);
        shortContentItemSupplier = (Binding<Supplier<Future<ShortContentItem>>>) linker.requestBinding("com.google.common.base.Supplier<java.util.concurrent.Future<com.amazon.videoads.remote.ShortContentItem>>",
                ShortVideoContentActivity.class);
        lazyAdsConnection = (Binding<Lazy<AdsConnection>>) linker.requestBinding("dagger.Lazy<com.amazon.videoads.android.app.AdsConnection>",
                ShortVideoContentActivity.class);
        eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus",
                ShortVideoContentActivity.class);
        // This qualified ExecutorService key is distinct from the unqualified one requested for
        // executorService, so the two fields can receive different executors.
        eventBusExecutorService = (Binding<ExecutorService>) linker.requestBinding("@javax.inject.Named(value=VideoAdsCommon.AsyncEventBusExecutor)/java.util.concurrent.ExecutorService",
                ShortVideoContentActivity.class);
        appQosReporter = (Binding<AppQosReporter>) linker.requestBinding("com.amazon.videoads.metrics.AppQosReporter",
                ShortVideoContentActivity.class);
        adQosReporter = (Binding<AdQosReporter>) linker.requestBinding("com.amazon.videoads.metrics.AdQosReporter",
                ShortVideoContentActivity.class);
        httpClient = (Binding<HttpClient>) linker.requestBinding("org.apache.http.client.HttpClient",
                ShortVideoContentActivity.class);
        lazyAdEnabledMediaController = (Binding<Lazy<AdEnabledMediaController>>) linker.requestBinding("dagger.Lazy<com.amazon.videoads.android.widget.AdEnabledMediaController>",
                ShortVideoContentActivity.class);
        appConfigHelper = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                ShortVideoContentActivity.class);
        logLevelConfig = (Binding<LogLevelConfiguration>) linker.requestBinding("com.amazon.videoads.android.logging.LogLevelConfiguration",
                ShortVideoContentActivity.class);
        asyncTaskExecutor = (Binding<IAsyncTaskExecutor>) linker.requestBinding("com.amazon.videoads.android.concurrent.IAsyncTaskExecutor",
                ShortVideoContentActivity.class);
        executorService = (Binding<ExecutorService>) linker.requestBinding("java.util.concurrent.ExecutorService",
                ShortVideoContentActivity.class);
        bufferingUiManagerFactory = (Binding<BufferingUiManagerFactory>) linker.requestBinding("com.amazon.videoads.android.app.BufferingUiManagerFactory",
                ShortVideoContentActivity.class);
        playbackStarter = (Binding<PlaybackStarter>) linker.requestBinding("com.amazon.videoads.android.app.PlaybackStarter",
                ShortVideoContentActivity.class);
        textToSpeechController = (Binding<TextToSpeechController>) linker.requestBinding("com.amazon.videoads.android.accessibility.TextToSpeechController",
                ShortVideoContentActivity.class);
        // Requested by its members key with mustHaveInjections false and library true, so the
        // superclass need not declare injectable fields and is not flagged as an unused binding.
        supertype = (Binding<VideoAdsActivity>) linker.requestBinding("members/com.amazon.videoads.android.app.VideoAdsActivity",
                ShortVideoContentActivity.class, false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(uiThreadHandler);
        injectMembersBindings.add(shortContentItemSupplier);
        injectMembersBindings.add(lazyAdsConnection);
        injectMembersBindings.add(eventBus);
        injectMembersBindings.add(eventBusExecutorService);
        injectMembersBindings.add(appQosReporter);
        injectMembersBindings.add(adQosReporter);
        injectMembersBindings.add(httpClient);
        injectMembersBindings.add(lazyAdEnabledMediaController);
        injectMembersBindings.add(appConfigHelper);
        injectMembersBindings.add(logLevelConfig);
        injectMembersBindings.add(asyncTaskExecutor);
        injectMembersBindings.add(executorService);
        injectMembersBindings.add(bufferingUiManagerFactory);
        injectMembersBindings.add(playbackStarter);
        injectMembersBindings.add(textToSpeechController);
        injectMembersBindings.add(supertype);
    }

    /**
     * Each call builds a new activity and injects it immediately, since the binding is not a
     * singleton; no instance is cached here.
     */
    @Override
    public ShortVideoContentActivity get() {
        final ShortVideoContentActivity result = new ShortVideoContentActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(ShortVideoContentActivity object) {
        // Assignments follow field declaration order. The Lazy bindings hand over a Lazy wrapper
        // whose target is created only on its first get, not during injection.
        object.uiThreadHandler = uiThreadHandler.get();
        object.shortContentItemSupplier = shortContentItemSupplier.get();
        object.lazyAdsConnection = lazyAdsConnection.get();
        object.eventBus = eventBus.get();
        object.eventBusExecutorService = eventBusExecutorService.get();
        object.appQosReporter = appQosReporter.get();
        object.adQosReporter = adQosReporter.get();
        object.httpClient = httpClient.get();
        object.lazyAdEnabledMediaController = lazyAdEnabledMediaController.get();
        object.appConfigHelper = appConfigHelper.get();
        object.logLevelConfig = logLevelConfig.get();
        object.asyncTaskExecutor = asyncTaskExecutor.get();
        object.executorService = executorService.get();
        object.bufferingUiManagerFactory = bufferingUiManagerFactory.get();
        object.playbackStarter = playbackStarter.get();
        object.textToSpeechController = textToSpeechController.get();
        // Superclass fields are injected last, after all of this class's own fields are set.
        supertype.injectMembers(object);
    }
}
