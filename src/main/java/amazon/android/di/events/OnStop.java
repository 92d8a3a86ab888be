package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Stop lifecycle event.
 */
public class OnStop extends LifecycleEvent {

    public OnStop(final Activity activity) {

        super(activity);
    }
}
