package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Pause lifecycle event.
 */
public class OnPause extends LifecycleEvent {

    public OnPause(final Activity activity) {

        super(activity);
    }
}
