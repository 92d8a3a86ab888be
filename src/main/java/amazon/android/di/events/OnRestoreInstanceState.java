/*
 * Carries the activity and the bundle from its onRestoreInstanceState callback to the listening
 * features, which read earlier saved values back out of it through getSavedInstanceState.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity's RestoreInstanceState lifecycle event.
 */
public class OnRestoreInstanceState extends LifecycleEvent {

    private final Bundle mSavedInstanceState;

    public OnRestoreInstanceState(final Activity activity, final Bundle savedInstanceState) {

        super(activity);
        mSavedInstanceState = savedInstanceState;
    }

    public Bundle getSavedInstanceState() {

        return mSavedInstanceState;
    }
}
