package amazon.android.di.internal;

import amazon.android.di.DependencyInjector;
import amazon.android.di.DependencyInjectorFactory;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

/**
 * This class exists as an integration point by which android components that are *not*
 * AsyncDependencyInjectingActivity can benefit from background injection. Call {@link
 * #startInjection(InitializingAndroidComponent)} to begin injection and {@link
 * #waitUntilAfterInjection()} to block until it is complete.
 *
 * <p>The background task calls preInjectionInitializeInBackground() and
 * postInjectionInitializeInBackground() on the {@link InitializingAndroidComponent}, and
 * onInitalizationComplete() once injection has finished.
 */
public class DependencyInjectingInitializer {

  private final SingleAsyncTaskExecutor mTaskExecutor;
  private final Context mContext;

  /** Flag that enables the caller thread to wait for injection to complete */
  private final CountDownLatch mWaitOnInjection;

  /** @param targetOfInjection class to be injected */
  public DependencyInjectingInitializer(final Class<?> targetOfInjection, final Context context) {
    this(context, SingleThreadedAsyncTaskExecutors.getExecutor(targetOfInjection.getSimpleName()));
  }

  /**
   * Package-private constructor
   *
   * @param taskExecutor executor that this task will go on
   */
  /* package-private */ DependencyInjectingInitializer(
      final Context context, final SingleAsyncTaskExecutor taskExecutor) {
    // Released only after every component has received onInitalizationComplete().
    mWaitOnInjection = new CountDownLatch(1);
    mContext = context;
    mTaskExecutor = taskExecutor;
  }
  /** Starts injection of the android component in the background. */
  public void startInjection(InitializingAndroidComponent callbackActivity) {
    mTaskExecutor.execute(
        new DependencyInjectingInitializerTask(),
        callbackActivity);
    // Closed right after queuing, so this instance runs exactly one injection task.
    mTaskExecutor.shutdown();
  }

  /**
   * Blocks the calling thread until dependency injecting is complete.
   *
   * @return false if the wait was interrupted, else true
   */
  public boolean waitUntilAfterInjection() {
    boolean success = true;
    try {
      // No timeout. The wait lasts until the background task's onPostExecute has run.
      mWaitOnInjection.await();
    } catch (InterruptedException e) {
      Thread.interrupted(); // Clear the interrupt and give up waiting
      success = false;
    }
    return success;
  }

  private class DependencyInjectingInitializerTask
      implements IAsyncTask<InitializingAndroidComponent, Void, InitializingAndroidComponent[]> {

    @Override
    public InitializingAndroidComponent[] doInBackground(
          InitializingAndroidComponent... params
        ) {
            // All pre-injection hooks finish before the injector is obtained and before any
            // component is injected.
            for (InitializingAndroidComponent obj : params) {
              obj.preInjectionInitializeInBackground();
            }
      // The injector comes from the stored context, not from the components. With no components
      // the task still releases the latch.
      final DependencyInjector injector = DependencyInjectorFactory.getDependencyInjector(mContext);
            for (InitializingAndroidComponent obj : params) {
              injector.injectMembers(obj);
              obj.postInjectionInitializeInBackground();
            }
      return params;
    }

    @Override
    public void onPostExecute(InitializingAndroidComponent[] params) {
            for (InitializingAndroidComponent obj : params) {
              obj.onInitalizationComplete();
            }
      mWaitOnInjection.countDown();
    }
  }
}
