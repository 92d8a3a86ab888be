package amazon.android.di;

import amazon.android.di.internal.CallStackUtils;
import amazon.android.di.internal.DependencyInjectingInitializer;
import amazon.android.di.internal.InitializingAndroidComponent;

import android.app.Application;
import android.content.Context;

import com.google.common.annotations.VisibleForTesting;

import org.apache.commons.lang3.Validate;

/**
 * Constructs the application whose initialization will be done asyncronously. Children perform
 * their pre-injection work in onBeforeInject and their remaining initialization in
 * onCreateAfterInject, which is called once initialization is complete.
 */
public class AsyncDependencyInjectingApplication extends Application implements
        InitializingAndroidComponent {

    private final DependencyInjectingInitializer mInitializer;

    public AsyncDependencyInjectingApplication() {

        // getClass() hands the initializer the concrete application subclass.
        mInitializer = new DependencyInjectingInitializer(getClass(), this);
    }

    @VisibleForTesting
    public AsyncDependencyInjectingApplication(final DependencyInjectingInitializer initializer) {

        mInitializer = initializer;
    }

    /** Final because we MUST override onCreateAfterInject. */
    @Override
    public final void onCreate() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingApplication.class);
        // onBeforeInject runs on the calling thread, before injection is started.
        onBeforeInject();

        mInitializer.startInjection(this);
    }

    @Override
    public void preInjectionInitializeInBackground() {

    }

    @Override
    public void postInjectionInitializeInBackground() {

    }

    @Override
    public void onInitalizationComplete() {

        // onCreateAfterInject is reached only through this completion callback, never directly
        // from onCreate.
        onCreateAfterInject();
    }

    protected void onBeforeInject() {

    }

    /**
     * Final so background components that wait on the application always get the initializer's
     * wait; waitForAppInitialization ignores the result.
     */
    public final boolean waitUntilAfterInjection() {

        return mInitializer.waitUntilAfterInjection();
    }

    /** Override this method to perform UI thread initialization. */
    protected void onCreateAfterInject() {

    }

    /**
     * Use this method if you need to continue the work of a background component initialization in
     * a background thread. Blocks until the application has finished injection, if the application
     * is an AsyncDependencyInjectingApplication.
     */
    public static void waitForAppInitialization(final Context context) {

        Validate.notNull(context, "Context argument cannot be null");
        // The second check rejects a context whose application context is null; both checks share
        // one message.
        Validate.notNull(context.getApplicationContext(), "Context argument cannot be null");

        final Context appContext = context.getApplicationContext();
        // Any other application type returns at once, without waiting.
        if (appContext instanceof AsyncDependencyInjectingApplication) {
            final AsyncDependencyInjectingApplication application =
                    (AsyncDependencyInjectingApplication) appContext;
            application.waitUntilAfterInjection();
        }
    }
}
