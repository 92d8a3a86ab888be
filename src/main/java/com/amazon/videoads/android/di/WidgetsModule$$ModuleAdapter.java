/*
 * Registers with Dagger a single binding that supplies the String named "VideoTitle" by calling
 * WidgetsModule.providesVideoTitle. The adapter creates the module and puts the binding into the
 * map Dagger passes in, under its key. The binding then asks the linker for the config helper it
 * needs. attach must run before get, or configHelper is still null when get reads it.
 */
package com.amazon.videoads.android.di;

import com.amazon.videoads.config.ConfigUtils;

import dagger.internal.Binding;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class WidgetsModule$$ModuleAdapter extends ModuleAdapter<WidgetsModule> {
    /**
     * Empty arrays: this module declares no injection entry points, static injections or included
     * modules.
     */
    private static final String[] INJECTS = { };
    private static final Class<?>[] STATIC_INJECTIONS = { };
    private static final Class<?>[] INCLUDES = { };

    public WidgetsModule$$ModuleAdapter() {
        super(INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
    }

    @Override
    protected WidgetsModule newModule() {
        return new WidgetsModule();
    }

    @Override
    public void getBindings(Map<String, Binding<?>> map) {
        // The key must match, character for character, the key that consumers of
        // @Named("VideoTitle") String request.
        map.put("@javax.inject.Named(value=VideoTitle)/java.lang.String", new ProvidesVideoTitleProvidesAdapter(module));
    }

    public static final class ProvidesVideoTitleProvidesAdapter extends Binding<String> implements Provider<String> {
        private Binding<ConfigUtils.Instance> configHelper;

        private final WidgetsModule module;

        public ProvidesVideoTitleProvidesAdapter(WidgetsModule module) {
            // Passing null as the members key means no field injection, and false means not a
            // singleton, so each get calls the provider method again. The last argument names the
            // provider method in error reports.
            super("@javax.inject.Named(value=VideoTitle)/java.lang.String", null, false, "com.amazon.videoads.android.di.WidgetsModule.providesVideoTitle()");
            this.module = module;
            // A library binding is not reported as unused when nothing in the graph requests it.
            setLibrary(true);
        }

        @Override
        public void attach(Linker linker) {
            configHelper = (Binding<ConfigUtils.Instance>) linker.requestBinding("@javax.inject.Named(value=App.ConfigHelper)/com.amazon.videoads.config.ConfigUtils$Instance", WidgetsModule.class);
        }

        @Override
        public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
            // Declaring the dependency lets Dagger check at validation time that the config helper
            // binding exists.
            getBindings.add(configHelper);
        }

        @Override
        public String get() {
            return module.providesVideoTitle(configHelper.get());
        }
    }

}
