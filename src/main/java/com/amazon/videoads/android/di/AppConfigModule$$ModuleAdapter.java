/*
 * Registers the five provider methods of AppConfigModule with Dagger 1 under string keys, each key
 * being an optional @Named qualifier followed by the fully spelled type. getBindings puts one
 * Binding per key into the map, and the linker then calls attach on each binding to look up the
 * bindings it needs by key. getDependencies reports those lookups so the graph can be checked, and
 * get pulls each dependency's value and passes it to the matching module method, so attach must
 * run before get. Bootstrap.Config feeds both Bootstrap.ConfigHelper and App.Config, App.Config
 * feeds App.ConfigHelper, and the client config Supplier feeds App.Config.
 */
package com.amazon.videoads.android.di;

import android.content.Context;

import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.remote.ClientConfigSupplier;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

/**
 * Module adapter exposing the provider bindings of {@link AppConfigModule} to Dagger. This class is a "glue"
 * class for the dependency injection annotation process.
 */
public final class AppConfigModule$$ModuleAdapter extends ModuleAdapter<AppConfigModule> {
    private static final String[] INJECTS =
        { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES =
        { };

    /**
     * Default constructor.
     */
    public AppConfigModule$$ModuleAdapter() {
        // The arguments follow ModuleAdapter's order of injectable types, static injections,
        // overrides, includes, complete and library. False for complete and true for library match
        // the @dagger.Module annotation on AppConfigModule, so dependencies such as Context,
        // EventBus and ExecutorService can be bound by other modules.
        super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    public void getBindings(final Map<String, Binding<?>> map) {
        // Each key must equal, character for character, the key requested in some attach method,
        // including the space after the comma in Map<java.lang.String, java.lang.Object>. A
        // mismatch leaves that request unresolved when the graph is linked.
        map
            .put(           "com.google.common.base.Supplier<java.util.Map<java.lang.String, java.lang.Object>>",
                new ProvidesClientConfigSupplierProvidesAdapter(module));
        map
            .put(
                "@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                new ProvidesAppConfigHelperProvidesAdapter(module));
        map
            .put(
                "@javax.inject.Named(value=App.Config)/java.util.Map<java.lang.String, java.lang.Object>",
                new ProvidesAppConfigProvidesAdapter(module));
        // The two literals join into the same key that
        // ProvidesBootstrapConfigHelperProvidesAdapter passes to its super constructor.
        map
            .put(
                "@javax.inject.Named("
                    + "value=Bootstrap.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                new ProvidesBootstrapConfigHelperProvidesAdapter(module));
        map
            .put(
                "@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, java.lang.Object>",
                new ProvidesBootstrapConfigProvidesAdapter(module));
    }
    /**
     * Auto-generated class which makes sure that the object is instantiated.
     */
    @SuppressWarnings("CheckStyle")

    public static final class ProvidesBootstrapConfigProvidesAdapter
        extends
        Binding<Map<String, Object>> implements Provider<Map<String, Object>> {
        private final AppConfigModule module;
        /**
         * Stays null until attach runs, and get dereferences it, so calling get first throws
         * NullPointerException.
         */
        private Binding<SharedPreferencesHelper> sharedPreferencesHelper;

        /**
         * Constructor.
         * @param module the module referencing AppConfigModule
         */
        public ProvidesBootstrapConfigProvidesAdapter(final AppConfigModule module) {
            // The arguments are the provide key, no members-injection key, the singleton flag and
            // a description of the requiring method. True matches @Singleton on
            // providesBootstrapConfig.
            super(
                    "@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, java.lang.Object>",
                    null,
                    true,
                    "com.amazon.videoads.android.di.AppConfigModule.providesBootstrapConfig()");
            this.module = module;
            // Marks the binding as belonging to a library module, matching library = true on
            // AppConfigModule.
            setLibrary(true);
        }

        @Override
        public void attach(final Linker linker) {
            // AppConfigModule.class is passed as the requester, so a missing
            // SharedPreferencesHelper binding is reported against this module.
            sharedPreferencesHelper = (Binding<SharedPreferencesHelper>) linker
                .requestBinding("com.amazon.videoads.android.di.SharedPreferencesHelper",
                    AppConfigModule.class);
        }

        @Override
        public void getDependencies(final Set<Binding<?>> getBindings,
                                    final Set<Binding<?>> injectMembersBindings) {
            // Reporting the dependency lets the graph be validated for missing bindings before get
            // is ever called.
            getBindings.add(sharedPreferencesHelper);
        }

        @Override
        public Map<String, Object> get() {
            // The module method layers defaults, stored preferences (unless overrides set
            // ignoreDiskAndRemoteConfig), authentication data and then overrides, so later sources
            // win on shared keys.
            return module.providesBootstrapConfig(sharedPreferencesHelper.get());
        }

    }
    /**
     * Auto-generated class which makes sure that the object is instantiated.
     */
    @SuppressWarnings("CheckStyle")

    public static final class ProvidesBootstrapConfigHelperProvidesAdapter
        extends Binding<ConfigUtils.Instance> implements Provider<ConfigUtils.Instance> {
        private final AppConfigModule module;
        private Binding<Map<String, Object>> bootstrapConfig;

        /**
         * Constructor.
         * @param module the module referencing AppConfigModule
         */
        public ProvidesBootstrapConfigHelperProvidesAdapter(final AppConfigModule module) {
            super(
                    "@javax.inject.Named(value="
                        + "Bootstrap.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                    null,
                    true,
                    "com.amazon.videoads.android.di.AppConfigModule.providesBootstrapConfigHelper()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(final Linker linker) {
            // Depends on the Bootstrap.Config binding, so the bootstrap map exists before the
            // helper that wraps it is built.
            bootstrapConfig = (Binding<Map<String, Object>>) linker.requestBinding(
                "@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, "
                + "java.lang.Object>",
                AppConfigModule.class);
        }

        @Override
        public void getDependencies(final Set<Binding<?>> getBindings,
                                    final Set<Binding<?>> injectMembersBindings) {
            getBindings.add(bootstrapConfig);
        }

        @Override
        public ConfigUtils.Instance get() {
            // The helper wraps the bootstrap map as given; it reads typed values from that map
            // rather than copying them.
            return module.providesBootstrapConfigHelper(bootstrapConfig.get());
        }

    }
    /**
     * Auto-generated class which makes sure that the object is instantiated.
     */
    @SuppressWarnings("CheckStyle")

    public static final class ProvidesAppConfigProvidesAdapter
        extends Binding<Map<String, Object>> implements Provider<Map<String, Object>> {
        private final AppConfigModule module;
        private Binding<Map<String, Object>> bootstrapConfig;
        /**
         * The six dependency fields correspond one to one with the parameters of
         * providesAppConfig.
         */
        private Binding<Supplier<Map<String, Object>>> clientConfigSupplier;
        private Binding<ExecutorService> executorService;
        private Binding<SharedPreferencesHelper> sharedPreferencesHelper;
        private Binding<Context> context;
        private Binding<EventBus> eventBus;

        /**
         * Constructor.
         * @param module the module referencing AppConfigModule
         */
        public ProvidesAppConfigProvidesAdapter(final AppConfigModule module) {
            super(
                    "@javax.inject.Named(value=App.Config)/java.util.Map<java.lang.String, java.lang.Object>",
                    null,
                    true,
                    "com.amazon.videoads.android.di.AppConfigModule.providesAppConfig()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(final Linker linker) {
            // Shares the Bootstrap.Config key with the bootstrap helper binding, so both see the
            // same bootstrap map when that binding is a singleton.
            bootstrapConfig = (Binding<Map<String, Object>>) linker.requestBinding(
                "@javax.inject.Named(value=Bootstrap.Config)/java.util.Map<java.lang.String, "
                + "java.lang.Object>",
                AppConfigModule.class);
            clientConfigSupplier = (Binding<Supplier<Map<String, Object>>>) linker.requestBinding(
                "com.google.common.base.Supplier<java.util.Map<java.lang.String, java.lang.Object>>",
                AppConfigModule.class);
            executorService = (Binding<ExecutorService>) linker
                .requestBinding("java.util.concurrent.ExecutorService",
                    AppConfigModule.class);
            sharedPreferencesHelper = (Binding<SharedPreferencesHelper>) linker
                .requestBinding("com.amazon.videoads.android.di.SharedPreferencesHelper",
                    AppConfigModule.class);
            context = (Binding<Context>) linker.requestBinding("android.content.Context",
                    AppConfigModule.class);
            eventBus = (Binding<EventBus>) linker.requestBinding("com.google.common.eventbus.EventBus",
                    AppConfigModule.class);
        }

        @Override
        public void getDependencies(final Set<Binding<?>> getBindings,
                                    final Set<Binding<?>> injectMembersBindings) {
            // Each of the six fields set in attach is added here, matching the six values read in
            // get.
            getBindings.add(bootstrapConfig);
            getBindings.add(clientConfigSupplier);
            getBindings.add(executorService);
            getBindings.add(sharedPreferencesHelper);
            getBindings.add(context);
            getBindings.add(eventBus);
        }

        @Override
        public Map<String, Object> get() {
            // The argument order must match providesAppConfig's parameter list. That method can
            // block on a remote fetch when stored config is missing or older than the max age, or
            // when forceConfigUpdateFromServer is set, so the first get of this binding may be
            // slow.
            return module.providesAppConfig(
                bootstrapConfig.get(),
                clientConfigSupplier.get(),
                executorService.get(),
                sharedPreferencesHelper.get(),
                context.get(),
                eventBus.get());
        }

    }
    /**
     * Auto-generated class which makes sure that the object is instantiated.
     */
    @SuppressWarnings("CheckStyle")

    public static final class ProvidesAppConfigHelperProvidesAdapter
        extends Binding<ConfigUtils.Instance> implements Provider<ConfigUtils.Instance> {
        private final AppConfigModule module;
        private Binding<Map<String, Object>> appConfig;

        /**
         * Constructor.
         * @param module the module referencing AppConfigModule
         */
        public ProvidesAppConfigHelperProvidesAdapter(final AppConfigModule module) {
            super(
                    "@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance",
                    null,
                    true,
                    "com.amazon.videoads.android.di.AppConfigModule.providesAppConfigHelper()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(final Linker linker) {
            // Depends on the App.Config key, so the full app map, not the bootstrap map, backs
            // this helper.
            appConfig = (Binding<Map<String, Object>>) linker.requestBinding(
                "@javax.inject.Named(value=App.Config)/java.util.Map<java.lang.String, "
                + "java.lang.Object>",
                AppConfigModule.class);
        }

        @Override
        public void getDependencies(final Set<Binding<?>> getBindings,
                                    final Set<Binding<?>> injectMembersBindings) {
            getBindings.add(appConfig);
        }

        @Override
        public ConfigUtils.Instance get() {
            // Returns a fresh ConfigUtils.Instance over the app config map; the true singleton
            // flag passed to super matches @Singleton on providesAppConfigHelper.
            return module.providesAppConfigHelper(appConfig.get());
        }

    }
    /**
     * Auto-generated class which makes sure that the object is instantiated.
     */
    @SuppressWarnings("CheckStyle")
    public static final class ProvidesClientConfigSupplierProvidesAdapter
        extends Binding<Supplier<Map<String, Object>>>
        implements Provider<Supplier<Map<String, Object>>> {
        private final AppConfigModule module;
        private Binding<ClientConfigSupplier> supplier;

        /**
         * Constructor.
         * @param module the module referencing AppConfigModule
         */
        public ProvidesClientConfigSupplierProvidesAdapter(final AppConfigModule module) {
            // The singleton flag is false, matching the absence of @Singleton on
            // providesClientConfigSupplier.
            super(
                    "com.google.common.base.Supplier<java.util.Map<java.lang.String, "
                    + "java.lang.Object>>",
                    null,
                    false,
                    "com.amazon.videoads.android.di.AppConfigModule.providesClientConfigSupplier()");
            this.module = module;
            setLibrary(true);
        }

        @Override
        public void attach(final Linker linker) {
            // The concrete ClientConfigSupplier is looked up by its class name, since the module
            // method only narrows it to the Supplier type.
            supplier = (Binding<ClientConfigSupplier>) linker.requestBinding(
                "com.amazon.videoads.remote.ClientConfigSupplier",
                AppConfigModule.class);
        }

        @Override
        public void getDependencies(final Set<Binding<?>> getBindings,
                                    final Set<Binding<?>> injectMembersBindings) {
            getBindings.add(supplier);
        }

        @Override
        public Supplier<Map<String, Object>> get() {
            // providesClientConfigSupplier returns its argument unchanged, so this yields the
            // ClientConfigSupplier instance typed as a Supplier of the config map.
            return module.providesClientConfigSupplier(supplier.get());
        }

    }
}
