/*
 * Fetches a content item's details off the UI thread, then acts on the result on the UI thread.
 * doInBackground waits on the future from the supplier for up to a configured timeout and returns
 * an Optional. onPostExecute either shows the no-wifi dialog and posts an error metric, or
 * prepares the view and starts playback. To prepare, it gives the stream URL to the video view and
 * the title to the text-to-speech controller, then submits the playback task through the injected
 * executor. The playback task is submitted only when an item was found.
 */
package com.amazon.videoads.android.app;

import android.app.Activity;
import android.os.AsyncTask;

import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.concurrent.IAsyncTaskExecutor;
import com.amazon.videoads.android.dialog.AlertDialogFactory;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.concurrent.FutureUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.remote.ShortContentItem;
import com.google.common.base.Optional;
import com.google.common.base.Supplier;
import com.google.common.eventbus.EventBus;

import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@link AsyncTask} used to configure a {@link VideoAdsVideoView} with the details of
 * the primary content and then start the playback task.
 */
public class ConfigureVideoViewForPlaybackAsyncTask extends AsyncTask<Void, Void, Optional<ShortContentItem>> {

    private final static Logger log = LoggerFactory.getLogger(ConfigureVideoViewForPlaybackAsyncTask.class);

    /**
     * The supplier is asked for its future only inside doInBackground, once per run of this task.
     */
    private final Supplier<Future<ShortContentItem>> shortContentItemSupplier;
    private final ConfigUtils.Instance appConfig;
    private final VideoAdsVideoView videoView;
    private final TextToSpeechController textToSpeechController;
    private final IAsyncTaskExecutor asyncTaskExecutor;
    /**
     * Submitted at most once by this task, and only after the video view has received its path.
     */
    private final AsyncTask<Void, Void, Optional<Boolean>> playbackAsyncTask;
    private final EventBus eventBus;
    private final Activity activity;

    @Override
    protected Optional<ShortContentItem> doInBackground(final Void... arguments) {
        final Future<ShortContentItem> shortContentItemFuture = this.shortContentItemSupplier.get();
        // The timeout is read from config on every run. onPostExecute treats any absent result
        // from FutureUtils.getValue, whatever its cause, as having no item.
        final int timeoutMs = this.appConfig.getInteger("kindleVideoLibrary.itemDetailsTimeoutMillis");
        return FutureUtils.getValue(
                shortContentItemFuture, ShortContentItem.class, timeoutMs, TimeUnit.MILLISECONDS);
    }

    /**
     * After verifying the content item has been successfully retrieved, configures the {@link
     * VideoAdsVideoView}.  Then executes the playback {@link AsyncTask} responsible for
     * starting the primary content.  If no content item was retrieved, shows the no-wifi dialog.
     */
    @Override
    protected void onPostExecute(final Optional<ShortContentItem> shortContentItemOptional) {
        // When there is no item, the user sees the no-wifi dialog and a NoWifiDialogShownError
        // goes to the event bus. The video view and the playback task are left untouched.
        if (!shortContentItemOptional.isPresent()) {
            AlertDialogFactory.createNoWifiDialog(activity).show();
            this.eventBus.post(AppMetric.Error.NoWifiDialogShownError.INSTANCE);
            log.warn("{} is null, unable to show primary content.", ShortContentItem.class.getSimpleName());
        } else {
            final ShortContentItem shortContentItem = shortContentItemOptional.get();
            final String videoTitle = shortContentItem.getVideoTitle();
            final String streamingUrl = shortContentItem.getFirstStreamingUrl();

            log.debug("Found {} with title {} and streaming url {}.", ShortContentItem.class.getSimpleName(),
                    videoTitle, streamingUrl);

            // Provide the video view with the streaming URL of the primary content.
            videoView.setVideoPath(streamingUrl);

            // Provides the title of the primary content so the text-to-speech controller can access it later.
            textToSpeechController.setVideoTitle(videoTitle);

            // Execute the playback task; it needs no parameters.
            log.debug("Executing the {} for handling primary content playback.",
                    AsyncTask.class.getSimpleName());
            // Setting the path and title first means both are in place before the playback task is
            // submitted.
            try {
                this.asyncTaskExecutor.execute(this.playbackAsyncTask);
            }
            catch (RejectedExecutionException e) {
                log.warn("Attempted to start playback after executor was shutdown. As a result, playback won't be " +
                        "started.");
            }
        }
    }

    /**
     * All eight collaborators are stored as given, without checks. A null shows up only when the
     * step that uses it runs.
     */
    public ConfigureVideoViewForPlaybackAsyncTask(final Supplier<Future<ShortContentItem>> shortContentItemSupplier,
                                                  final ConfigUtils.Instance appConfig,
                                                  final VideoAdsVideoView videoView,
                                                  final TextToSpeechController textToSpeechController,
                                                  final IAsyncTaskExecutor asyncTaskExecutor,
                                                  final AsyncTask<Void, Void, Optional<Boolean>> playbackAsyncTask,
                                                  final EventBus eventBus,
                                                  final Activity activity) {
        this.shortContentItemSupplier = shortContentItemSupplier;
        this.appConfig = appConfig;
        this.videoView = videoView;
        this.textToSpeechController = textToSpeechController;
        this.asyncTaskExecutor = asyncTaskExecutor;
        this.playbackAsyncTask = playbackAsyncTask;
        this.eventBus = eventBus;
        this.activity = activity;
    }
}
