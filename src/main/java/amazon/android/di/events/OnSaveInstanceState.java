/*
 * Carries the activity and the bundle of its onSaveInstanceState callback to the listening
 * features.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity's SaveInstanceState lifecycle event.
 */
public class OnSaveInstanceState extends LifecycleEvent {

    private final Bundle mOutState;

    public OnSaveInstanceState(final Activity activity, final Bundle outState) {

        super(activity);
        mOutState = outState;
    }

    /**
     * Returns the bundle that was passed in, so whatever a feature writes into it reaches the
     * activity's saved state.
     */
    public Bundle getOutState() {

        return mOutState;
    }
}
