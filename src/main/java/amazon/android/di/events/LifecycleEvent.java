package amazon.android.di.events;

import android.app.Activity;

/**
 * A lifecycle event of an activity, delivered to the features registered with it.
 */
public abstract class LifecycleEvent {

    private final Activity mActivity;

    protected LifecycleEvent(final Activity activity) {

        mActivity = activity;
    }

    /**
     * @return the activity the event happened to
     */
    public Activity getActivity() {

        return mActivity;
    }
}
