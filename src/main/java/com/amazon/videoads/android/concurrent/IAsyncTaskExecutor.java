package com.amazon.videoads.android.concurrent;

import android.os.AsyncTask;

/**
 * Runs AsyncTasks.
 */
public interface IAsyncTaskExecutor {

    /**
     * Runs the task's background work with the parameters.
     */
    <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params);
}
