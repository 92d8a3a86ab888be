/*
 * Provides process-wide services as singletons: a JSON mapper, a fixed thread pool sized from the
 * Bootstrap.Config map, a single-thread executor for the event bus, and a QueuedAsyncEventBus
 * running on that executor. The Executor and IAsyncTaskExecutor bindings are pass-throughs, so
 * they hand out the same instances as the bindings they wrap.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.android.concurrent.AsyncTaskExecutor;
import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AppQosReporter;
import com.amazon.videoads.metrics.QueuedAsyncEventBus;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.collect.Sets;
import com.google.common.eventbus.EventBus;
import com.google.common.util.concurrent.ThreadFactoryBuilder;

import dagger.Provides;

import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.annotation.concurrent.Immutable;
import javax.inject.Named;
import javax.inject.Singleton;

@dagger.Module(library = true,
        complete = false)
@Immutable
public class VideoAdsCommonModule {

    /**
     * Constants representing binding names on this component.
     */
    public static class Name {
        private static final String PREFIX = "VideoAdsCommon.";
        public static final String ASYNC_EVENTBUS_EXECUTOR = PREFIX + "AsyncEventBusExecutor";
    }

    @Provides
    @Singleton
    Executor provideExecutor(final ExecutorService executorService) {
        return executorService;
    }

    @Provides
    @Singleton
    IAsyncTaskExecutor provideAsyncTaskExecutor(final AsyncTaskExecutor asyncTaskExecutor) {
        return asyncTaskExecutor;
    }

    @Provides
    @Singleton
    ObjectMapper providesJacksonObjectMapper() {
        // Comments inside JSON are accepted, and unknown properties are skipped rather than
        // causing a failure, so input may carry fields no target class declares.
        return new ObjectMapper()
                .configure(JsonParser.Feature.ALLOW_COMMENTS, true)
                .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    }

    @Provides
    @Named(VideoAdsCommonModule.Name.ASYNC_EVENTBUS_EXECUTOR)
    @Singleton
    ExecutorService providesAsyncEventBusExecutorService(@Named("Bootstrap.Config") final Map<String, Object> config) {
        // Thread names follow metric-event-bus-%s with a counter starting at zero, so the first
        // thread is metric-event-bus-0; the daemon setting comes from the config.
        final ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setDaemon(ConfigUtils.getBoolean(config, "kindleVideoLibrary.threads.useDaemon"))
                .setNameFormat("metric-event-bus-%s")
                .build();

        // One thread runs the bus's tasks one at a time; the scheduled executor is returned as a
        // plain ExecutorService.
        return Executors.newSingleThreadScheduledExecutor(threadFactory);
    }

    @Provides
    @Singleton
    EventBus providesAsyncEventBus(
            @Named(VideoAdsCommonModule.Name.ASYNC_EVENTBUS_EXECUTOR) final ExecutorService executor) {

        // AppQosReporter is the only handler type passed to the bus, and ShortContentModule
        // registers an instance of it on this same bus.
        HashSet<Class<?>> registeredHandlersToWaitFor =
                Sets.<Class<?>>newHashSet(AppQosReporter.class);

        return new QueuedAsyncEventBus(registeredHandlersToWaitFor, executor);
    }

    @Provides
    @Singleton
    ExecutorService providesExecutorService(@Named("Bootstrap.Config") final Map<String, Object> config) {
        final ThreadFactory threadFactory = new ThreadFactoryBuilder()
                .setDaemon(ConfigUtils.getBoolean(config, "kindleVideoLibrary.threads.useDaemon"))
                .setNameFormat(ConfigUtils.getString(config, "kindleVideoLibrary.threads.nameFormat"))
                .build();

        // intValue() throws NullPointerException if getInteger yields null, and newFixedThreadPool
        // rejects a size below one, so the config must hold a positive pool size. With a size of
        // 4, at most four tasks run at once and the rest wait in the queue.
        int poolSize = ConfigUtils.getInteger(config, "kindleVideoLibrary.threads.poolSize").intValue();

        return Executors.newFixedThreadPool(poolSize, threadFactory);
    }
}
