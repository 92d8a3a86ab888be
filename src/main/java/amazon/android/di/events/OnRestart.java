package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Restart lifecycle event.
 */
public class OnRestart extends LifecycleEvent {

    public OnRestart(final Activity activity) {

        super(activity);
    }
}
