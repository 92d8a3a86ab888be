/*
 * Carries the activity and the bundle from its onCreate callback to the listening features.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity's Create lifecycle event.
 */
public class OnCreate extends LifecycleEvent {

    private final Bundle mSavedInstanceState;

    public OnCreate(final Activity activity, final Bundle savedInstanceState) {

        super(activity);
        mSavedInstanceState = savedInstanceState;
    }

    /**
     * Returns the bundle as it was passed in, which Android leaves null on a fresh launch.
     */
    public Bundle getSavedInstanceState() {

        return mSavedInstanceState;
    }
}
