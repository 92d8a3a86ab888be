package amazon.android.di.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs its tasks one at a time on its own background thread and delivers each result on the UI
 * thread. Work is pending until the last task's onPostExecute has been delivered. A task that
 * fails in the background reaches that thread's uncaught-exception handler.
 */
public class SingleAsyncTaskExecutor {

    private final ExecutorService mExecutor;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private final AtomicInteger mPendingTasks = new AtomicInteger();

    /**
     * @param name the name of the background thread
     */
    public SingleAsyncTaskExecutor(final String name) {

        mExecutor = Executors.newSingleThreadExecutor(
                new ThreadFactoryBuilder().setNameFormat(name + "-%d").setDaemon(true).build());
    }

    /**
     * Queues the task; its background work runs after the tasks queued before it.
     */
    @SafeVarargs
    public final <Params, Result> void execute(
            final IAsyncTask<Params, ?, Result> task,
            final Params... params) {

        mPendingTasks.incrementAndGet();
        try {
            mExecutor.execute(new Runnable() {

                @Override
                public void run() {

                    final Result result;
                    try {
                        result = task.doInBackground(params);
                    }
                    catch (final InterruptedException e) {
                        mPendingTasks.decrementAndGet();
                        return;
                    }
                    catch (final RuntimeException e) {
                        // Left to the background thread's uncaught-exception handler.
                        mPendingTasks.decrementAndGet();
                        throw e;
                    }
                    mUiHandler.post(new Runnable() {

                        @Override
                        public void run() {

                            try {
                                task.onPostExecute(result);
                            }
                            finally {
                                mPendingTasks.decrementAndGet();
                            }
                        }
                    });
                }
            });
        }
        catch (final RuntimeException e) {
            mPendingTasks.decrementAndGet();
            throw e;
        }
    }

    /** Lets the queued tasks finish and accepts no more. */
    public void shutdown() {

        mExecutor.shutdown();
    }

    /** Interrupts the running task and drops the queued ones. */
    public void shutdownNow() {

        mPendingTasks.addAndGet(-mExecutor.shutdownNow().size());
    }

    /** @return true once shut down */
    public boolean isShutdown() {

        return mExecutor.isShutdown();
    }

    /** @return true until the last queued task's result has been delivered */
    public boolean isWorkPending() {

        return mPendingTasks.get() > 0;
    }
}
