/*
 * Carries the activity and its new Configuration from an onConfigurationChanged callback to the
 * listening features, and hands the configuration back unchanged.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.content.res.Configuration;

/**
 * The activity's ConfigurationChanged lifecycle event.
 */
public class OnConfigurationChanged extends LifecycleEvent {

    private final Configuration mNewConfig;

    public OnConfigurationChanged(final Activity activity, final Configuration newConfig) {

        super(activity);
        mNewConfig = newConfig;
    }

    public Configuration getNewConfig() {

        return mNewConfig;
    }
}
