package com.amazon.videoads.android.di;

import android.content.Context;
import android.os.Build;

import com.amazon.videoads.android.util.ApplicationUtils;
import com.amazon.videoads.android.util.PackageManagerUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.remote.ClientConfigSupplier;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.eventbus.EventBus;

import dagger.Provides;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This module provides dependencies necessary to present the application's current configuration. This includes
 * loading any configuration found on disk from previous retrieval of remote configuration, fetching server side
 * configuration, obtaining configuration from the authentication helper, as well as attempting to retrieve any
 * information about the user's device, from the application's environment.
 */
@dagger.Module(
        library = true,
        complete = false
)
public class AppConfigModule {
    private static final Logger
            log = LoggerFactory.getLogger(AppConfigModule.class);
    /* Override config is set at object creation time from values supplied by the user. These values will
     * always override all other values at runtime. */
    private final Map<String, Object> overrideConfig;
    /* The authentication helper is used to access information regarding the current device and customer. This can
     * include things such as marketplace ID and device information. */
    private final AuthenticationHelper authenticationHelper;
    /* The Package manager util is used to access things such as the application label via the
     * accessible android classes and APIs. */
    private final PackageManagerUtils packageManagerUtils;

    /**
     * Creates a new instance with the given override parameters. The override config takes precedence over all
     * other means of configuration.
     *
     * @param overrideConfig override to use in the bootstrap config
     * @param authenticationHelper the helper to be used which contains configuration information
     * @param packageManagerUtils the utility class used to access available APIs
     */
    public AppConfigModule(final Map<String, ? extends Object> overrideConfig,
                           final AuthenticationHelper authenticationHelper,
                           final PackageManagerUtils packageManagerUtils) {
        // Copied into an immutable map so later changes to the caller's map do not leak in.
        // Guava's copy throws NullPointerException for a null map, a null key or a null value.
        this.overrideConfig = ImmutableMap.copyOf(overrideConfig);
        this.authenticationHelper = authenticationHelper;
        this.packageManagerUtils = packageManagerUtils;
    }

    /**
     * Provide the default supplier for fetching the configuration, should one need to instantiate one.
     *
     * @param supplier the supplier providing client configuration data
     * @return a suppliers of client configuration data
     */
    @Provides
    Supplier<Map<String, Object>> providesClientConfigSupplier(final ClientConfigSupplier supplier) {
        // Exposes the concrete supplier under the generic Supplier type that providesAppConfig
        // asks for, so another source can be bound without touching the merge logic.
        return supplier;
    }

    /**
     * Provides the the component's ConfigHelper, which can be used to extract values from the config as they are
     * needed. This component knows how to get typed values from the Map form.
     *
     * @param appConfig all part of the config for the application's custom settings
     * @return a ConfigUtils.Instance wrapping the config overrides
     * @see com.amazon.videoads.config.ConfigUtils.Instance
     */
    @Provides
    @Named(Name.APP_CONFIG_HELPER)
    @Singleton
    ConfigUtils.Instance providesAppConfigHelper(
            @Named(Name.APP_CONFIG)
            final Map<String, Object> appConfig) {
        return new ConfigUtils.Instance(appConfig);
    }

    /**
     * Provides custom configuration for the application. The configuration includes configuration which is loaded
     * from server-side remote levels, or disk, if the configuration is sufficiently recent, along with any bootstrap
     * configuration, as well as information obtained from the device local to the device, including things such as
     * marketplace ID, device serial number, etc.
     *
     * @param bootstrapConfig contains the bootstrap configuration, which will not be obtained from network
     *                        requests.
     * @param clientConfigSupplier the supplier in which the current configuration state of the application can
     *                             be obtained
     * @param asyncExecutor the {@link java.util.concurrent.Executor} used to dispatch
     *                      asynchronous fetch requests to the config supplier.
     * @param sharedPreferencesHelper the helper used to read from shared preferences
     * @param context the context
     * @param eventBus referenced for pushing metrics
     * @return a map of configuration K,V pairs
     */
    @Provides
    @Named(Name.APP_CONFIG)
    @Singleton
    Map<String, Object> providesAppConfig(@Named(Name.BOOTSTRAP_CONFIG) final Map<String, Object> bootstrapConfig,
                                          final Supplier<Map<String, Object>>clientConfigSupplier,
                                          final ExecutorService asyncExecutor,
                                          final SharedPreferencesHelper sharedPreferencesHelper,
                                          final Context context,
                                          final EventBus eventBus) {
        log.debug("Creating appConfig with overrideConfig: {}", overrideConfig);
        // Layers are applied lowest priority first, and each putAll replaces keys set earlier. The
        // bootstrap map already holds defaults, persisted values, authentication values and
        // overrides.
        final Map<String, Object> result = Maps.newHashMap();
        result.putAll(bootstrapConfig);
        // Derived from the application label with spaces removed, e.g. "Video Player" becomes
        // "VideoPlayer". It is set after the bootstrap layer, so only remote values or overrides
        // can replace it.
        result.put("metrics.client",
                packageManagerUtils.getApplicationLabel(context).replaceAll(" ", ""));
        final ClientConfigFetcher clientConfigFetcher =
                new ClientConfigFetcher(clientConfigSupplier, sharedPreferencesHelper, eventBus, asyncExecutor);
        // The force flag is checked first, so it wins even when ignoreDiskAndRemoteConfig is also
        // set. The fetch blocks the calling thread until the supplier returns.
        if (ConfigUtils.getBoolean(overrideConfig, "forceConfigUpdateFromServer", false)) {
            log.debug("Force updating configuration on disk with remote configuration.");
            eventBus.post(AppMetric.Count.AppConfigColdStartCount.INSTANCE);
            final Map<String, Object> clientConfig = clientConfigFetcher.fetchAndPersistConfig();
            result.putAll(clientConfig);
        } else if (!ConfigUtils.getBoolean(overrideConfig, "ignoreDiskAndRemoteConfig", false)) {
            log.debug("Flag to ignore remote config is false. Obtaining server side configuration.");
            // An empty map comes back when the persisted copy is still usable, because those
            // values already entered through the bootstrap config.
            result.putAll(clientConfigFetcher.fetchConfigIfStale());
        }
        // Overrides are applied again after the remote layer. Without this, a server value could
        // replace a caller's override.
        result.putAll(overrideConfig);
        // Debug builds report metrics to the debug endpoint even when the remote or persisted
        // config names another URL. Only an explicit override of this key keeps its own value.
        if (ApplicationUtils.isDebugBuild.get() && !overrideConfig.containsKey("metrics.baseForesterUrl")) {
            result.put("metrics.baseForesterUrl",
                    "http://fls-gamma.metrics.example/1/action-impressions/1/OP/vap-metrics/action");
        }
        // Read-only view of the singleton shared by every consumer.
        return Collections.unmodifiableMap(result);
    }

    /**
     * Provides the the component's ConfigHelper, which can be used to extract values from the config as they are
     * needed. This component knows how to get typed values from the Map form.
     *
     * @param bootstrapConfig contains the bootstrap configuration, which will not be obtained from network requests.
     * @return a ConfigUtils.Instance wrapping the config overrides
     * @see com.amazon.videoads.config.ConfigUtils.Instance
     */
    @Provides
    @Named(Name.BOOTSTRAP_CONFIG_HELPER)
    @Singleton
    ConfigUtils.Instance providesBootstrapConfigHelper(
            @Named(Name.BOOTSTRAP_CONFIG)
            final Map<String, Object> bootstrapConfig) {
        return new ConfigUtils.Instance(bootstrapConfig);
    }

    /**
     * Encapsulates the part of the bootstrap configuration that is considered "static". These values can be
     * defaulted when the component needs to run before network requests are executed for ascertaining custom
     * config.
     *
     * @param sharedPreferencesHelper used to read configuration from shared preferences
     * @return Bootstrap configuration as a map
     */
    @Provides
    @Named(Name.BOOTSTRAP_CONFIG)
    @Singleton
    Map<String, Object> providesBootstrapConfig(final SharedPreferencesHelper sharedPreferencesHelper) {
        // Priority, lowest first: defaults, persisted config, authentication values, overrides. No
        // network call happens here, so this map is available before any remote fetch.
        final Map<String, Object> result = Maps.newHashMap();
        result.putAll(loadDefaultConfig());
        // With ignoreDiskAndRemoteConfig set, persisted values are skipped and only defaults,
        // authentication values and overrides remain.
        if (!ConfigUtils.getBoolean(overrideConfig, "ignoreDiskAndRemoteConfig", false)
            && sharedPreferencesHelper.hasConfig()) {
            result.putAll(sharedPreferencesHelper.getAll());
        }
        // Only values the helper actually returns are added, so a missing device ID or marketplace
        // keeps the default or persisted value.
        result.putAll(loadAuthenticationConfig());
        result.putAll(overrideConfig);
        return Collections.unmodifiableMap(result);
    }

    /**
     * Loads configuration information that can be obtained from the authentication helper.
     *
     * @return a collection of device and marketplace keys and values
     */
    private Map<String, Object> loadAuthenticationConfig() {
        // Keys whose Optional is absent are left out rather than set to null, so they never mask a
        // lower layer.
        final Map<String, Object> result = Maps.newHashMap();
        putValueFromOptional(result, "device.type",
                authenticationHelper.getDeviceDataValue("DeviceType"));
        putValueFromOptional(result, "device.id",
                authenticationHelper.getDeviceDataValue("Device Serial Number"));
        // This lookup is passed a limit of one second.
        putValueFromOptional(result, "playbackSession.marketplaceId",
                authenticationHelper.getCustomerAttribute("PFM", 1L, TimeUnit.SECONDS));
        log.debug("Found authentication configuration: {}", result);
        return result;
    }

    /**
     * Checks to make sure that the optional is present, at which time it will append the value to the result
     * config.
     *
     * @param map the map to which the value should be added, if it exists
     * @param key the key in which to use within the map
     * @param optional the value to possibly add to the map
     */
    private void putValueFromOptional(final Map<String, Object> map, final String key,
                                      final Optional<? extends Object> optional) {
        if (optional.isPresent()) {
            map.put(key, optional.get());
        }
    }

    /**
     * Loads an immutable collection of config keys and values.
     *
     * @return a collection of default key value pairs
     */
    private Map<String, Object> loadDefaultConfig() {
        final String
                adServerHost = "vap.ads.example";
        final String foresterHost =
                ApplicationUtils.isDebugBuild.get()
                        ? "fls-gamma.metrics.example"
                        : "fls.metrics.example";
        final String videoAdsBackendHost =
                ApplicationUtils.isDebugBuild.get()
                        ? "preprod.videoads.example"
                        : "www.videoads.example";


        // ImmutableMap.Builder throws IllegalArgumentException from build() when a key is put
        // twice. Each key may appear only once across the shared entries and the build-type
        // branch.
        ImmutableMap.Builder<String, Object> defaultConfigBuilder = ImmutableMap.builder();
        // Empty strings are placeholders for the persisted, authentication or override layers to
        // replace. The language is the device locale when the config is built, e.g. "en_US". The
        // thread name format comes from the runtime class name, e.g. "AppConfigModule-%s".
        // metrics.instance is the SDK level as a string, e.g. "19".
        defaultConfigBuilder.put("playbackSession.customerId", "")
                            .put("playbackSession.xMainCookie", "")
                            .put("playbackSession.weblabCookie", "")
                            .put("playbackSession.language", Locale.getDefault().toString())
                            .put("playbackSession.marketplaceId", "ATVPDKIKX0DER")
                            .put("kindleVideoLibrary.adsInitTimeoutMillis", 10000)
                            .put("kindleVideoLibrary.bufferingTimeoutMillis", 10000)
                            .put("kindleVideoLibrary.itemDetailsTimeoutMillis", 10000)
                            .put("kindleVideoLibrary.playheadPollingDurationMillis", 500)
                            .put("kindleVideoLibrary.videoAdViewPollingDurationMillis", 100)
                            .put("videoAds.backendServicePath", "http://" + videoAdsBackendHost + "/vap/")
                            .put("ads.serverUrl", "http://" + adServerHost + "/va/")
                            .put("ads.engineEnabled", true)
                            .put("ads.adRequestTimeoutMillis", 3000)
                            .put("kindleVideoLibrary.http.connectionTimeoutMillis",
                                    3000)
                            .put("kindleVideoLibrary.http.socketTimeoutMillis", 3000)
                            .put("kindleVideoLibrary.http.maxNumRetries", 3)
                            .put("kindleVideoLibrary.http.port", 80)
                            .put("kindleVideoLibrary.threads.useDaemon", true)
                            .put("kindleVideoLibrary.threads.nameFormat",
                                    getClass().getSimpleName() + "-%s")
                            .put("kindleVideoLibrary.threads.poolSize", 5)
                            .put("metrics.baseForesterUrl",
                                    "http://" + foresterHost + "/1/action-impressions/1/OP/vap-metrics/action")
                            .put("metrics.class", "Android")
                            .put("metrics.instance", Integer.toString(Build.VERSION.SDK_INT))
                            .put("metrics.service", "VideoAdsClient")
                            .put("device.id", "")
                            .put("device.type", "")
                            .put("device.platformType", "android")
                            .put("clientConfig.sections", "ad,kindleVideoLibrary,logging,metrics,widgets")
                            .put("clientConfig.version", "1.0")
                            .put("widgets.learnMore.enabled", true)
                            .put("widgets.learnMore.text", "<b>Learn More</b>")
                            .put("widgets.timeRemaining.enabled",
                                    true)
                            .put("widgets.timeRemaining.text",
                                    "%s will start in %d %s")
                            .put("updatePollingDurationMillis",
                                    1000)
                            .put("widgets.videoTitle.enabled",
                                    true);
        // Both branches set the same four keys, so debug and release maps have the same shape.
        // Only profile, log level and section differ.
        if (ApplicationUtils.isDebugBuild.get()) {
            defaultConfigBuilder.put("ads.freeWheel.networkId", 0)
                                .put("ads.freeWheel.profile", "amzn_test_android")
                                .put("ads.freeWheel.adManagerLogLevel",
                                        2)
                                .put("ads.freeWheel.sectionId", "avod.test.preroll.video.click_through");
        } else {
            defaultConfigBuilder.put("ads.freeWheel.networkId", 0)
                                .put("ads.freeWheel.profile", "amzn_live_android")
                                .put("ads.freeWheel.adManagerLogLevel",
                                        5)
                                .put("ads.freeWheel.sectionId",
                                        "avod.kindlefire.shorts.video_game_trailers.mobileweb");
        }
        return defaultConfigBuilder.build();
    }

    /**
     * Manages retrieving the application's configuration from network sources, persisting it to disk, and
     * returning it to the config initialization process when appropriate. This class manages the determination
     * of which mode of configuration retrieval should be used (synchronous versus asynchronous) and which source
     * (disk config versus network config).
     */
    private static class ClientConfigFetcher {
        /**
         * A new fetcher is created on each providesAppConfig call. All lasting state lives in
         * shared preferences.
         */
        private final Supplier<Map<String, Object>> clientConfigSupplier;
        private final SharedPreferencesHelper sharedPreferencesHelper;
        private final EventBus eventBus;
        private final ExecutorService executorService;

        /**
         * Creates and instance of this class.
         *
         * @param clientConfigSupplier the supplier to be used when fetching configuration from the network
         * @param sharedPreferencesHelper used to read and write network configuration to and from shared preferences
         * @param eventBus used to post metrics
         * @param executorService used to execute async one-off tasks such as fetcing configuration one a background
         *                        thread.
         */
        public ClientConfigFetcher(final Supplier<Map<String, Object>> clientConfigSupplier,
                                   final SharedPreferencesHelper sharedPreferencesHelper,
                                   final EventBus eventBus,
                                   final ExecutorService executorService) {
            this.clientConfigSupplier = clientConfigSupplier;
            this.sharedPreferencesHelper = sharedPreferencesHelper;
            this.eventBus = eventBus;
            this.executorService = executorService;
        }

        /**
         * Fetches configuration from remote sources when the persisted configuration is missing or stale, and
         * persists it to disk when necessary.
         *
         * @return the freshly fetched configuration, or an empty map when the persisted configuration is used
         */
        @Nonnull
        public Map<String, Object> fetchConfigIfStale() {
            final Map<String, Object> result;
            // There are three outcomes. A missing copy, or one past the max age, blocks on a
            // network fetch. A copy past the update age is used now and refreshed in the
            // background. Otherwise the persisted copy is used as is.
            if (!sharedPreferencesHelper.hasConfig()
                || sharedPreferencesHelper.isConfigOlderThanMaxAge()) {
                log.debug("Configuration is older than the max age or doesn't exist. "
                          + "Blocking to fetch server configuration.");
                result = fetchAndPersistConfig();
            } else {
                if (sharedPreferencesHelper.isConfigOlderThanUpdateAge()) {
                    log.debug("Configuration is older than the update age. Asynchronously fetching server "
                              + "configuration.");
                    // The refreshed values reach shared preferences only. They show up the next
                    // time the bootstrap config is built, not in the config being built now.
                    fetchAndPersistConfigAsynchronously();
                    result = ImmutableMap.<String, Object>of();
                } else {
                    log.debug("Configuration is younger than the update age. Using persisted configuration on disk.");
                    // The warm-cache count is posted only in this branch. The async branch posts
                    // its own count.
                    eventBus.post(AppMetric.Count.AppConfigWarmCacheCount.INSTANCE);
                    result = ImmutableMap.<String, Object>of();
                }
            }
            return result;
        }

        /**
         * Fetches the client configuration from the supplier, persists the result to shared preferences, and posts
         * a cold start metric to the event bus.
         *
         * @return the map returned from the client config supplier
         */
        @Nonnull
        public Map<String, Object> fetchAndPersistConfig() {
            log.debug("fetchAndPersistConfig invoked.");
            // Posted before the fetch, so it counts attempts even when the supplier throws. In
            // that case nothing is persisted and the exception reaches the caller.
            eventBus.post(AppMetric.Count.AppConfigColdStartCount.INSTANCE);
            final Map<String, Object> clientConfig = clientConfigSupplier.get();
            log.debug("clientConfig: {}", clientConfig);
            // Persisted before returning so that a later start can use these values without a
            // network call.
            sharedPreferencesHelper.putAll(clientConfig);
            // Wraps without copying, so the supplier's map stays the backing store.
            return Collections.unmodifiableMap(clientConfig);
        }

        /**
         * Asynchronously fetches the client configuration from the supplier and persists it to shared preferences.
         * Posts a metric that indicates that we are performing an async update of the client config.
         */
        private void fetchAndPersistConfigAsynchronously() {
            // Counted when the task is queued, whether or not the background fetch later succeeds.
            eventBus.post(AppMetric.Count.AppConfigAsyncUpdateCount.INSTANCE);
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Runs on the executor's thread, so a failure here never reaches
                    // providesAppConfig.
                    fetchAndPersistConfig();
                }
            });
        }
    }

    /**
     * Names of the injected configuration bindings.
     */
    public static class Name {
        /**
         * These values are also written out inside the key strings of
         * AppConfigModule$$ModuleAdapter. Renaming one requires changing those keys to match.
         */
        public static final String APP_CONFIG = "App.Config";
        public static final String APP_CONFIG_HELPER = "App.ConfigHelper";
        public static final String BOOTSTRAP_CONFIG = "Bootstrap.Config";
        public static final String BOOTSTRAP_CONFIG_HELPER = "Bootstrap.ConfigHelper";

    }
}
