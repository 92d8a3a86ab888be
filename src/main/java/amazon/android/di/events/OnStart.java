package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Start lifecycle event.
 */
public class OnStart extends LifecycleEvent {

    public OnStart(final Activity activity) {

        super(activity);
    }
}
