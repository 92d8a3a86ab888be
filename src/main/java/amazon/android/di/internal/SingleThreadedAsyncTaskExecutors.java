package amazon.android.di.internal;

/**
 * Makes the executors that run injection tasks.
 */
public final class SingleThreadedAsyncTaskExecutors {

    private SingleThreadedAsyncTaskExecutors() {

    }

    /**
     * @param name the name of the executor's thread
     * @return a new executor
     */
    public static SingleAsyncTaskExecutor getExecutor(final String name) {

        return new SingleAsyncTaskExecutor(name);
    }
}
