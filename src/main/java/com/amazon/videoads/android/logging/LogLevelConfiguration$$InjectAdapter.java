/*
 * Dagger binding that builds LogLevelConfiguration by constructor injection, passing it the map
 * bound as "App.Config". attach must run first to look up that map binding. Because the singleton
 * flag is false, get creates a new instance on every call.
 */
package com.amazon.videoads.android.logging;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class LogLevelConfiguration$$InjectAdapter extends Binding<LogLevelConfiguration> implements Provider<LogLevelConfiguration> {
    private Binding<Map<String, Object>> appConfig;

    public LogLevelConfiguration$$InjectAdapter() {
        super("com.amazon.videoads.android.logging.LogLevelConfiguration", "members/com.amazon.videoads.android.logging.LogLevelConfiguration", false, LogLevelConfiguration.class);
    }

    @Override
    public void attach(Linker linker) {
        // The key string must exactly match the qualifier and generic type under which the config
        // map is bound.
        appConfig = (Binding<Map<String, Object>>) linker.requestBinding("@javax.inject.Named(value=App.Config)/java.util.Map<java.lang.String, java.lang.Object>", LogLevelConfiguration.class);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        getBindings.add(appConfig);
    }

    @Override
    public LogLevelConfiguration get() {
        LogLevelConfiguration result = new LogLevelConfiguration(appConfig.get());
        return result;
    }

}
