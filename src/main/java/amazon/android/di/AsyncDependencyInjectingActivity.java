package amazon.android.di;

import amazon.android.di.events.OnActivityResult;
import amazon.android.di.events.OnConfigurationChanged;
import amazon.android.di.events.OnCreate;
import amazon.android.di.events.OnDestroy;
import amazon.android.di.events.OnNewIntent;
import amazon.android.di.events.OnPause;
import amazon.android.di.events.OnPostCreate;
import amazon.android.di.events.OnRestart;
import amazon.android.di.events.OnRestoreInstanceState;
import amazon.android.di.events.OnResume;
import amazon.android.di.events.OnSaveInstanceState;
import amazon.android.di.events.OnStart;
import amazon.android.di.events.OnStop;
import amazon.android.di.internal.AsyncThreadSynchronizationHelper;
import amazon.android.di.internal.CallStackUtils;
import amazon.android.di.internal.FeatureManager;
import amazon.android.di.internal.ThreadUtils;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * A base Activity whose injection is started asynchronously from onCreate. The lifecycle callbacks
 * are final; each one is queued and delivered to the matching *AfterInject method once injection
 * has completed. Work that must happen before injection belongs in onBeforeInject.
 */
public abstract class AsyncDependencyInjectingActivity extends Activity {

    /**
     * Every final lifecycle callback queues its event here, and the queue is shut down from
     * onDestroy.
     */
    private final AsyncThreadSynchronizationHelper mInjectionQueue;

    private final FeatureManager mFeatureManager;

    /**
     * Constructs the activity with its own injection queue and feature manager.
     */
    public AsyncDependencyInjectingActivity() {

        // getClass() is the concrete subclass, so the queue is built for the actual activity type,
        // not this base class.
        mInjectionQueue = new AsyncThreadSynchronizationHelper(getClass());
        mFeatureManager = new FeatureManager();
    }

    /** To aid testing, lets us set our queue. */
    AsyncDependencyInjectingActivity(final AsyncThreadSynchronizationHelper injectionQueue,
            final FeatureManager featureManager) {

        mInjectionQueue = injectionQueue;
        mFeatureManager = featureManager;
    }

    /**
     * Use this method to register your "feature components" in your activity. Registered features
     * receive the lifecycle events dispatched after injection.
     *
     * @param feature - the feature to registered with the Activity.
     */
    public void register(final Object feature) {

        mFeatureManager.register(feature);
    }

    /**
     * @return the layout inflater associated with this activity.
     */
    @Override
    public LayoutInflater getLayoutInflater() {

        return super.getLayoutInflater();
    }

    /**
     * Final activity's onCreate always starts injection. If you need to run commands prior to
     * injection, perform them in onBeforeInject. We made this final because it governs the dance
     * between the activity and framework.
     */
    @Override
    protected final void onCreate(final Bundle savedInstanceState) {
        // Calls made from a subclass are rejected here; subclasses override the matching
        // *AfterInject or *BeforeInject hook instead.
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        // The framework requires super.onCreate first, so onBeforeInject always sees a created
        // activity, as its doc promises.
        super.onCreate(savedInstanceState);
        onBeforeInject(savedInstanceState);

        // Injection starts only after onBeforeInject returns, so whatever that hook sets up is in
        // place before injection begins.
        mInjectionQueue.startInjectionAndQueue(this, OnCreate.class, savedInstanceState);
    }

    /**
     * Perform non-injection related initialization. Remember this method WILL be invoked in a
     * background thread.
     */
    public void preInjectionInitializeInBackground() {

        // Background only: a call from the UI thread throws rather than blocking it on the wait
        // below.
        ThreadUtils.throwIfCalledFromUI();
        // If our creation happenned in a background thread during application initalization,
        // we need to wait to complete.
        AsyncDependencyInjectingApplication.waitForAppInitialization(this);
    }

    /**
     * Perform injection related initialization in a background thread. Must be invoked first if
     * you override it.
     */
    public void postInjectionInitializeInBackground() {

        // Same rule as pre-injection: this must never run on the UI thread because it may block
        // waiting on the application.
        ThreadUtils.throwIfCalledFromUI();
        // Wait for the application to finish initializing, then reset the registered features
        // and register this activity again.
        AsyncDependencyInjectingApplication.waitForAppInitialization(this);
        // Clearing first means a repeated call does not register the activity twice; after it the
        // activity is the only registered feature.
        mFeatureManager.clear();
        register(this);
    }

    /**
     * Override this method to perform activity-specific work after super.onCreate and before
     * injection is started.
     *
     * @param savedInstanceState
     */
    protected void onBeforeInject(final Bundle savedInstanceState) {

    }

    /**
     * Override this method to perform cleanup. It is called from onDestroy, after the framework's
     * onDestroy and before the destroy event is queued.
     */
    protected void onCleanup() {

    }

    @Override
    protected final void onPostCreate(final Bundle savedInstanceState) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onPostCreate(savedInstanceState);
        // Like the other queued callbacks, super runs at once and only the event is deferred; the
        // *AfterInject hook runs once injection is done.
        mInjectionQueue.queue(this, OnPostCreate.class, savedInstanceState);
    }

    @Override
    protected final void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent data) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onActivityResult(requestCode, resultCode, data);
        mInjectionQueue.queue(this, OnActivityResult.class, requestCode, resultCode, data);
    }

    @Override
    public final void onRestart() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onRestart();
        mInjectionQueue.queue(this, OnRestart.class);
    }

    @Override
    protected final void onResume() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onResume();
        mInjectionQueue.queue(this, OnResume.class);
    }

    @Override
    protected final void onStart() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onStart();
        mInjectionQueue.queue(this, OnStart.class);
    }

    @Override
    protected final void onPause() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onPause();
        mInjectionQueue.queue(this, OnPause.class);
    }

    @Override
    protected final void onStop() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onStop();
        mInjectionQueue.queue(this, OnStop.class);
    }

    @Override
    protected final void onDestroy() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onDestroy();

        // onCleanup does not wait for injection; it runs on this thread whatever state the queue
        // is in.
        onCleanup();

        mInjectionQueue.queue(this, OnDestroy.class);

        // The destroy event is handed to the queue before the queue is shut down.
        mInjectionQueue.shutdown();
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Stops the queue even if onDestroy never ran; super.finalize still runs if
            // shutdownNow throws.
            mInjectionQueue.shutdownNow();
        }
        finally {
            super.finalize();
        }
    }

    @Override
    protected final void onNewIntent(final Intent intent) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onNewIntent(intent);
        mInjectionQueue.queue(this, OnNewIntent.class, intent);
    }

    @Override
    protected final void onRestoreInstanceState(final Bundle savedInstanceState) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onRestoreInstanceState(savedInstanceState);
        mInjectionQueue.queue(this, OnRestoreInstanceState.class, savedInstanceState);
    }

    @Override
    protected final void onSaveInstanceState(final Bundle outState) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        super.onSaveInstanceState(outState);
        mInjectionQueue.queue(this, OnSaveInstanceState.class, outState);
    }

    /** Override this method to perform UI thread initialization. */
    protected void onCreateAfterInject(final Bundle savedInstanceState) {

        mFeatureManager.invoke(new OnCreate(this, savedInstanceState));
        // Overrides must call super: this line marks injection complete, the state that
        // onConfigurationChanged and onBackPressed check.
        mInjectionQueue.onInjectionComplete();
    }

    protected void onPostCreateAfterInject(final Bundle savedInstanceState) {

        mFeatureManager.invoke(new OnPostCreate(this, savedInstanceState));
    }

    protected void onRestartAfterInject() {

        mFeatureManager.invoke(new OnRestart(this));
    }

    protected void onStartAfterInject() {

        mFeatureManager.invoke(new OnStart(this));
    }

    protected void onResumeAfterInject() {

        mFeatureManager.invoke(new OnResume(this));
    }

    protected void onPauseAfterInject() {

        mFeatureManager.invoke(new OnPause(this));
    }

    protected void onStopAfterInject() {

        mFeatureManager.invoke(new OnStop(this));
    }

    protected void onDestroyAfterInject() {

        mFeatureManager.invoke(new OnDestroy(this));
    }

    protected void onActivityResultAfterInject(
            final int requestCode,
            final int resultCode,
            final Intent data) {

        mFeatureManager.invoke(new OnActivityResult(this, requestCode, resultCode, data));
    }

    protected void onNewIntentAfterInject(final Intent intent) {

        mFeatureManager.invoke(new OnNewIntent(this, intent));
    }

    protected void onRestoreInstanceStateAfterInject(final Bundle savedInstanceState) {

        mFeatureManager.invoke(new OnRestoreInstanceState(this, savedInstanceState));
    }

    protected void onSaveInstanceStateAfterInject(final Bundle outState) {

        mFeatureManager.invoke(new OnSaveInstanceState(this, outState));
    }

    @Override
    public final void onConfigurationChanged(final Configuration newConfig) {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        // Before injection completes, registered features get no OnConfigurationChanged; the
        // change goes only to onConfigurationChangedBeforeInject.
        if (mInjectionQueue.isInjectionComplete()) {
            mFeatureManager.invoke(new OnConfigurationChanged(this, newConfig));
            onConfigurationChangedAfterInject(newConfig);
        }
        else {
            onConfigurationChangedBeforeInject(newConfig);
        }
    }

    /**
     * Overrides of either hook must still call super.onConfigurationChanged, which the framework
     * requires.
     */
    protected void onConfigurationChangedAfterInject(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    protected void onConfigurationChangedBeforeInject(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public final void onBackPressed() {
        CallStackUtils.throwIfCalledFromChildClass(AsyncDependencyInjectingActivity.class);
        // Back presses are never queued; they are handled at once on the path that matches the
        // current injection state.
        if (mInjectionQueue.isInjectionComplete()) {
            onBackPressedAfterInject();
        }
        else {
            onBackPressedBeforeInject();
        }
    }

    protected void onBackPressedAfterInject() {
        super.onBackPressed();
    }

    protected void onBackPressedBeforeInject() {
        super.onBackPressed();
    }
}
