/*
 * Carries the activity and the intent delivered by its onNewIntent callback to the listening
 * features, which read it back through getIntent.
 */
package amazon.android.di.events;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity's NewIntent lifecycle event.
 */
public class OnNewIntent extends LifecycleEvent {

    private final Intent mIntent;

    public OnNewIntent(final Activity activity, final Intent intent) {

        super(activity);
        mIntent = intent;
    }

    public Intent getIntent() {

        return mIntent;
    }
}
