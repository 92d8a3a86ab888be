package amazon.android.di.internal;

import amazon.android.di.AsyncDependencyInjectingActivity;
import amazon.android.di.DependencyInjectorFactory;
import amazon.android.di.events.LifecycleEvent;
import amazon.android.di.internal.PostInjectionInvocationFactory.PostInjectionInvocation;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Utility class that does the double locking necessary to perform the pre-injection, injection, and
 * post-injection in a background thread before on onCreate() or onResume() additional code is
 * invoked.
 */
public class AsyncThreadSynchronizationHelper {

  /** Latch that unlocks when injection finished */
  private final CountDownLatch mDependenciesInitializing;

  /** Thread safe flag indicating if injection has completed */
  private final AtomicBoolean mHasInjectionCompleted;

  /** Factory for creating method invocations between a specific Lifecycle event */
  private final PostInjectionInvocationFactory mCallbackFactory;

  /** Background thread that is handling the injection processing */
  private final SingleAsyncTaskExecutor mEventExecutor;

  /**
   * @param eventExecutor The executor to execute inject background on
   */
  AsyncThreadSynchronizationHelper(final SingleAsyncTaskExecutor eventExecutor) {
    // Count of 1. It is released only by InjectTask when the activity is still alive and not
    // finishing, and every WaitOnInjectionAsyncTask blocks on it.
    mDependenciesInitializing = new CountDownLatch(1);
    mHasInjectionCompleted = new AtomicBoolean(false);
    mCallbackFactory = new EarlyLifecycleExitingPostInvocationFactory();
    mEventExecutor = eventExecutor;
  }

  /**
   * @param targetOfInjection The class that requires injection.
   */
  public AsyncThreadSynchronizationHelper(final Class<?> targetOfInjection) {
    this(SingleThreadedAsyncTaskExecutors.getExecutor(targetOfInjection.getSimpleName()));
  }

  /**
   * Used to indicate that injection has finished. Once set, queued callbacks are invoked directly
   * when no work is pending.
   */
  public void onInjectionComplete() {
    // Not set by InjectTask. queue() takes its direct-call path only after a caller has set this
    // and the executor has drained.
    mHasInjectionCompleted.set(true);
  }

  /**
   * Starts injection of the activity on the background executor and packages the Lifecycle event
   * callback such that the associated reflective method is invoked once injection has finished.
   *
   * @param activityInstance the activity that was dependency injected
   * @param firstEventType the specific Android Lifecycle event to be invoked post-injection
   * @param firstEventTypeArgs arguments for the {@code firstEventType}
   * @throws IllegalStateException if not called on the UI thread
   */
  public void startInjectionAndQueue(
      final AsyncDependencyInjectingActivity activityInstance,
      final Class<? extends LifecycleEvent> firstEventType,
      final Object... firstEventTypeArgs) {

    // queue() also asserts the UI thread, so both entry points run on one thread.
    ThreadUtils.throwIfNotOnUIThread();

    PostInjectionInvocation callback =
        mCallbackFactory.getPostInjectionInvocation(
            firstEventType, activityInstance, firstEventTypeArgs);

    InjectTask injectTask = new InjectTask(activityInstance, this, callback);

    mEventExecutor.execute(injectTask);
  }

  /**
   * Takes the Lifecycle event callback and packages it up such that associated reflective method is
   * invoked whenever the background thread lock is unlocked. If injection has already completed
   * and no work is pending, the callback is immediately invoked.
   *
   * @param activityInstance the activity that was dependency injected
   * @param firstEventType the specific Android Lifecycle event to be invoked post-injection
   * @param firstEventTypeArgs arguments for the {@code firstEventType}
   * @throws IllegalStateException if not called on the UI thread
   */
  public void queue(
      final AsyncDependencyInjectingActivity activityInstance,
      final Class<? extends LifecycleEvent> firstEventType,
      final Object... firstEventTypeArgs) {

    ThreadUtils.throwIfNotOnUIThread();

    PostInjectionInvocation callback =
        mCallbackFactory.getPostInjectionInvocation(
            firstEventType, activityInstance, firstEventTypeArgs);

    // Injection is done and nothing is queued, so the executor is closed and the callback runs
    // right here on the UI thread instead of being scheduled.
    if (isInjectionComplete() && !mEventExecutor.isWorkPending()) {
      mEventExecutor.shutdown();
      callback.invoke();
    } else if (!mEventExecutor.isShutdown()) {
      WaitOnInjectionAsyncTask waitOnInjectionTask =
          new WaitOnInjectionAsyncTask(mDependenciesInitializing, callback);
      mEventExecutor.execute(waitOnInjectionTask);
    }
  }

  /** @return true if injection is completed, else false. */
  public boolean isInjectionComplete() {
    return mHasInjectionCompleted.get();
  }

  /** Shuts down the thread executor after the queued work is complete */
  public void shutdown() {
    mEventExecutor.shutdown();
  }

  /** Shuts down the thread executor immediately */
  public void shutdownNow() {
    mEventExecutor.shutdownNow();
  }

  /**
   * Helper Async task that waits on the injection count-down latch before performing a callback.
   * Once in onPostExecute, we invoke the post injection method.
   */
  private static class WaitOnInjectionAsyncTask implements IAsyncTask<Void, Void, Void> {

    private final PostInjectionInvocation mOnPostExecute;
    private final CountDownLatch mOnInjectionLatch;

    public WaitOnInjectionAsyncTask(
        final CountDownLatch onInjectionLatch,
        final PostInjectionInvocation onPostExecute) {
      mOnPostExecute = onPostExecute;
      mOnInjectionLatch = onInjectionLatch;
    }

    @Override
    public Void doInBackground(final Void... args) throws InterruptedException {
      // Blocks an executor thread. If the activity was finishing or collected, the latch is never
      // counted down, so this wait does not return by itself.
      mOnInjectionLatch.await();
      return null;
    }

    @Override
    public void onPostExecute(final Void result) {
      mOnPostExecute.invoke();
    }
  }

  /**
   * AsyncTask that handles:
   *
   * <ul>
   * <li>Activity pre-injection initialization
   * <li>Injecting dependencies into the Activity
   * <li>Activity post-injection initialization
   * </ul>
   */
  private static class InjectTask implements IAsyncTask<Void, Void, Void> {

    /**
     * Held weakly so pending injection does not keep the activity alive. If it is collected,
     * injection is skipped and the latch stays closed.
     */
    private final WeakReference<AsyncDependencyInjectingActivity> mWeakActivity;
    private final AsyncThreadSynchronizationHelper mSynchronizationHelper;
    private final PostInjectionInvocation mPostInjectionInvocation;

    public InjectTask(
        final AsyncDependencyInjectingActivity asyncInjectingActivity,
        final AsyncThreadSynchronizationHelper synchronizationHelper,
        final PostInjectionInvocation postInjectionInvocation) {
      mWeakActivity = new WeakReference<AsyncDependencyInjectingActivity>(asyncInjectingActivity);
      mSynchronizationHelper = synchronizationHelper;
      mPostInjectionInvocation = postInjectionInvocation;
    }

    @Override
    public Void doInBackground(final Void... voids) {
      AsyncDependencyInjectingActivity asyncInjectionActivity = mWeakActivity.get();
      if (asyncInjectionActivity != null) {
        asyncInjectionActivity.preInjectionInitializeInBackground();
        DependencyInjectorFactory.getDependencyInjector(asyncInjectionActivity)
            .injectMembers(asyncInjectionActivity);
        asyncInjectionActivity.postInjectionInitializeInBackground();
      }
      return null;
    }

    @Override
    public void onPostExecute(final Void v) {
      AsyncDependencyInjectingActivity asyncInjectionActivity = mWeakActivity.get();
      if (asyncInjectionActivity != null) {
        // Only execute post injection initialize code if the activity isn't shutting down. If it
        // is,
        // the synchronization helper should be told to shutdown first.
        if (asyncInjectionActivity.isFinishing()) {
          // A finishing activity gets no post-injection callbacks, and the latch is left closed.
          mSynchronizationHelper.shutdownNow();
        } else {
          // Released before this callback runs, so queued waiting tasks can complete.
          mSynchronizationHelper.mDependenciesInitializing.countDown();
          mPostInjectionInvocation.invoke();
        }
      }
    }
  }
}
