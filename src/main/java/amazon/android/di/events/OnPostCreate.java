/*
 * Carries the activity and the bundle from its onPostCreate callback to the listening features.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity's PostCreate lifecycle event.
 */
public class OnPostCreate extends LifecycleEvent {

    private final Bundle mSavedInstanceState;

    public OnPostCreate(final Activity activity, final Bundle savedInstanceState) {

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
