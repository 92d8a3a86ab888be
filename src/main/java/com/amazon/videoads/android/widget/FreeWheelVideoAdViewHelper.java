package com.amazon.videoads.android.widget;

import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.amazon.videoads.android.util.ViewUtils;
import com.amazon.videoads.config.ConfigUtils;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to handle finding and stopping polling (to find) the FreeWheel
 * video ad view.
 */
@Singleton
public class FreeWheelVideoAdViewHelper {

    private static final Logger log
            = LoggerFactory.getLogger(FreeWheelVideoAdViewHelper.class);

    /**
     * The view is looked up by a string ID, so the integer is converted to a string once here.
     */
    private static final String FW_VIDEO_AD_VIEW_STRING_ID = Integer.toString(2011120714);

    private SurfaceView videoAdView;
    private final ViewGroup container;
    private final Handler uiThreadHandler;
    private final int pollingDurationMillis;
    private Runnable videoAdViewPoller;

    /**
     * Create instance of {@link FreeWheelVideoAdViewHelper}.
     *
     * @param configuration Config helper
     * @param container Basic video player container to use for find the FreeWheel's video view
     * @param uiThreadHandler A handler associated with UI thread (main thread)
     */
    @Inject
    public FreeWheelVideoAdViewHelper(
            @Named("App.ConfigHelper") ConfigUtils.Instance configuration,
            @Named("PrimaryContent.Container") ViewGroup container,
            @Named("PrimaryContent.UiHandler") Handler uiThreadHandler) {
        this.container = container;
        this.uiThreadHandler = uiThreadHandler;
        // Delay in milliseconds between lookups while the ad view has not appeared yet.
        pollingDurationMillis = configuration.getInteger("kindleVideoLibrary.videoAdViewPollingDurationMillis");
    }

    /**
     * Polls for the video ad view by its ID.
     *
     * @param onClickListener The click listener to attach to the found video ad view
     */
    public void findNewVideoAdView(final View.OnClickListener onClickListener) {
        // Drop any view found by an earlier search, and that search, before a new search starts.
        stopSearching();
        videoAdView = null;
        videoAdViewPoller = new VideoAdViewPoller(onClickListener);
        // The first lookup runs on the UI thread right away. Later lookups are rescheduled by the
        // poller itself.
        uiThreadHandler.post(videoAdViewPoller);
    }

    /**
     * Stop searching for video ad view.
     */
    public void stopSearching() {
        // This stays null until findNewVideoAdView has run, so there is nothing queued to remove.
        if (videoAdViewPoller != null) {
            log.debug("Stopping searching for VideoAdView.");
            uiThreadHandler.removeCallbacks(videoAdViewPoller);
        }
    }

    private class VideoAdViewPoller implements Runnable {

        /**
         * See {@link View.OnClickListener}
         */
        private final View.OnClickListener onClickListener;

        public VideoAdViewPoller(final View.OnClickListener onClickListener) {
            this.onClickListener = onClickListener;
        }

        @Override
        public void run() {
            // A lookup repeats every pollingDurationMillis until the view exists. Polling ends
            // only when the view is found or stopSearching removes the pending run.
            videoAdView = ViewUtils.findViewById(container, FW_VIDEO_AD_VIEW_STRING_ID, SurfaceView.class);
            if (videoAdView == null) {
                uiThreadHandler.postDelayed(this, pollingDurationMillis);
            } else {
                log.debug("Found FreeWheel's VideoAdView, attaching {}, and ending polling", onClickListener);
                // Nothing is posted again here, so this is the last run of this poller.
                videoAdView.setOnClickListener(onClickListener);
            }
        }
    }
}
