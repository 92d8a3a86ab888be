package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Resume lifecycle event.
 */
public class OnResume extends LifecycleEvent {

    public OnResume(final Activity activity) {

        super(activity);
    }
}
