package amazon.android.di.events;

import android.app.Activity;
import android.content.Intent;

/**
 * The activity's ActivityResult lifecycle event.
 */
public class OnActivityResult extends LifecycleEvent {

    private final int mRequestCode;

    private final int mResultCode;

    private final Intent mData;

    public OnActivityResult(
            final Activity activity,
            final int requestCode,
            final int resultCode,
            final Intent data) {

        super(activity);
        mRequestCode = requestCode;
        mResultCode = resultCode;
        mData = data;
    }

    public int getRequestCode() {

        return mRequestCode;
    }

    public int getResultCode() {

        return mResultCode;
    }

    /**
     * Returns the intent exactly as it was passed in, null included.
     */
    public Intent getData() {

        return mData;
    }
}
