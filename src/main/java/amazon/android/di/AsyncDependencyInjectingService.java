package amazon.android.di;

import amazon.android.di.internal.CallStackUtils;
import amazon.android.di.internal.DependencyInjectingInitializer;
import amazon.android.di.internal.InitializingAndroidComponent;
import amazon.android.di.internal.ThreadUtils;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;

/**
 * A base IntentService whose injection is started asynchronously from onCreate. Incoming intents
 * are handled by onHandleIntentAfterInject once injection has completed. Binding is not supported.
 */
public abstract class AsyncDependencyInjectingService extends IntentService implements
        InitializingAndroidComponent {

    private final DependencyInjectingInitializer mInitializer;

    public AsyncDependencyInjectingService(final String name) {

        super(name);
        // getClass() hands the initializer the concrete service subclass.
        mInitializer = new DependencyInjectingInitializer(getClass(), this);
    }

    /**
     * Allows for injecting the initializer for testing.
     * 
     * @param name - the name of the service.
     * @param initializer - the initializer used to perform injection.
     */
    AsyncDependencyInjectingService(
            final String name,
            final DependencyInjectingInitializer initializer) {

        super(name);
        mInitializer = initializer;
    }

    /** Final because we MUST override onCreateAfterInject. */
    @Override
    public final void onCreate() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingService.class);
        // We must call super, because IntentService kicks off the initialization of a background
        // thread upon create.
        super.onCreate();
        mInitializer.startInjection(this);
    }

    @Override
    public void preInjectionInitializeInBackground() {

        ThreadUtils.throwIfCalledFromUI();
        // If our creation happenned in a background thread during application initalization,
        // we need to wait to complete prior to injection.
        AsyncDependencyInjectingApplication.waitForAppInitialization(this);
    }

    @Override
    public void postInjectionInitializeInBackground() {

        ThreadUtils.throwIfCalledFromUI();
    }

    @Override
    public void onInitalizationComplete() {

        // onCreateAfterInject is reached only through this completion callback, never directly
        // from onCreate.
        onCreateAfterInject();
    }

    /** Override this method to perform UI thread initialization. */
    protected void onCreateAfterInject() {

    }

    protected final boolean waitUntilAfterInjection() {

        return mInitializer.waitUntilAfterInjection();
    }

    @SuppressWarnings("unused")
    @Override
    public final IBinder onBind(final Intent intent) {

        // Binding is not supported: null refuses every bind, and final keeps subclasses from
        // enabling it.
        return null;
    }

    @Override
    public final void onHandleIntent(final Intent intent) {
        // This runs on the IntentService worker thread, so the wait below blocks only that thread,
        // and each queued intent waits in turn.
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingService.class);

        // If injection failed the intent is dropped, with nothing logged here.
        if (waitUntilAfterInjection()) {
            onHandleIntentAfterInject(intent);
        }
    }

    /**
     * Override this to perform the implementation of your service, AFTER it's been initialized.
     * Intents are handled serially on the IntentService's background thread, and only if injection
     * succeeded.
     */
    protected abstract void onHandleIntentAfterInject(Intent intent);
}
