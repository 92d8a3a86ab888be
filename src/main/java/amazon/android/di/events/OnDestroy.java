package amazon.android.di.events;

import android.app.Activity;

/**
 * The activity's Destroy lifecycle event.
 */
public class OnDestroy extends LifecycleEvent {

    public OnDestroy(final Activity activity) {

        super(activity);
    }
}
