/*
 * Runs AsyncTasks on the injected ExecutorService instead of AsyncTask's own executors, and
 * @Singleton makes every user of the graph share one instance.
 */
package com.amazon.videoads.android.concurrent;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Runs AsyncTasks on the app's ExecutorService.
 */
@Singleton
public class AsyncTaskExecutor implements IAsyncTaskExecutor {

    private final ExecutorService executor;

    @Inject
    public AsyncTaskExecutor(final ExecutorService executor) {

        this.executor = executor;
    }

    @Override
    @SafeVarargs
    public final <Params> void execute(final AsyncTask<Params, ?, ?> task,
            final Params... params) {

        // How many tasks run at once depends only on how the injected executor is configured.
        task.executeOnExecutor(executor, params);
    }
}
