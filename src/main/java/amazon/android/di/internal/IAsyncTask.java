package amazon.android.di.internal;

/**
 * A task whose work runs in the background and whose result is delivered on the UI thread.
 */
public interface IAsyncTask<Params, Progress, Result> {

    /**
     * The background work.
     *
     * @throws InterruptedException when the wait is interrupted; no result is delivered then
     */
    Result doInBackground(Params... params) throws InterruptedException;

    /** Receives the background work's result on the UI thread. */
    void onPostExecute(Result result);
}
