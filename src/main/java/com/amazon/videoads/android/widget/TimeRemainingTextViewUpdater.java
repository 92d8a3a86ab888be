/*
 * Keeps a TextView showing how many seconds remain of the media reported by a time info provider.
 * A runnable posted to the UI handler subtracts the playhead from the total duration, formats the
 * text from a configured template, and reposts itself after a configured delay. startUpdatingText
 * stores the view and provider that the poller reads, so it must run before any poll;
 * stopUpdatingText removes the pending poller. Within one run the shown value never rises, because
 * the poller keeps the smallest value seen, and polling ends on its own once the playhead passes
 * the total duration.
 */
package com.amazon.videoads.android.widget;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.amazon.videoads.R;
import com.amazon.videoads.android.app.IAdPodTimeInfoProvider;
import com.amazon.videoads.config.ConfigUtils;
import com.amazon.videoads.util.StringUtils;
import com.google.common.base.Strings;

import java.util.IllegalFormatException;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Provider;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class to manage setting time remaining text to
 * a TextView.
 */
@Singleton
public class TimeRemainingTextViewUpdater {

    private static final Logger log
            = LoggerFactory.getLogger(TimeRemainingTextViewUpdater.class);

    /**
     * Used when the configuration has no contentLabelTextMaxLength entry; a title is passed to
     * truncateString with this length before being quoted into the text.
     */
    private static final int DEFAULT_CONTENT_LABEL_TEXT_MAX_LENGTH = 40;

    private final Handler uiThreadHandler;
    private final Provider<String> videoTitleProvider;
    private final String TEXT_YOUR_VIDEO;
    private final String DEFAULT_TIME_REMAINING_LABEL;

    private final String textTemplate;
    private final int updatePollerDurationMillis;
    private final int contentLabelTextMaxLength;

    private TextView timeRemainingTextView;
    private IAdPodTimeInfoProvider timeInfoProvider;
    /**
     * Smallest remaining time seen since startUpdatingText, in milliseconds; it is seeded with the
     * total duration, so the first poll can only lower it.
     */
    private int timeRemainingMillis;
    private Runnable timeUpdatePoller;

    /**
     * Create instance of {@link TimeRemainingTextViewUpdater}.
     *
     * @param configuration Config helper
     * @param uiThreadHandler A handler associated with UI thread (main thread)
     * @param videoTitleProvider Video title provider to optionally update text upon
     * @param activity The activity
     */
    @Inject
    public TimeRemainingTextViewUpdater(
            @Named("App.ConfigHelper") ConfigUtils.Instance configuration,
            @Named("PrimaryContent.UiHandler") Handler uiThreadHandler,
            @Named("VideoTitle") Provider<String> videoTitleProvider,
            @Named("PrimaryContent.Activity") Activity activity) {
        this.uiThreadHandler = uiThreadHandler;
        this.videoTitleProvider = videoTitleProvider;
        TEXT_YOUR_VIDEO = (String) activity.getResources().getText(R.string.timeRemainingYourVideoLabel);
        DEFAULT_TIME_REMAINING_LABEL = (String) activity.getResources().getText(R.string.timeRemainingLabel);
        textTemplate = configuration.getString("widgets.timeRemaining.text");
        updatePollerDurationMillis = configuration.getInteger("updatePollingDurationMillis");
        contentLabelTextMaxLength = configuration.getInteger(
                "contentLabelTextMaxLength", DEFAULT_CONTENT_LABEL_TEXT_MAX_LENGTH);
    }

    /**
     * Updates time remaining text to provided text view, polling the
     * time info provider for the time remaining.
     *
     * @param timeRemainingTextView The time remaining text view
     * @param timeInfoProvider Provider of the total duration and playhead position in millis
     */
    public void startUpdatingText(final TextView timeRemainingTextView,
            final IAdPodTimeInfoProvider timeInfoProvider) {
        // A null view leaves every field, and any earlier poller, as it was, so no new polling
        // starts.
        if (timeRemainingTextView == null) {
            log.debug("Time remaining {} is null, unable to update text.",
                    TextView.class.getSimpleName());
        } else {
            this.timeRemainingTextView = timeRemainingTextView;
            this.timeInfoProvider = timeInfoProvider;
            timeRemainingMillis = timeInfoProvider.getTotalDurationMillis();
            timeUpdatePoller = new TimeRemainingTextUpdatePoller();
            uiThreadHandler.post(timeUpdatePoller);
        }
    }

    private void setTimeRemaining(final int timeRemaining) {
        String durationEndsSuffix = "second";

        int timeRemainingAdjusted = timeRemaining;
        // A negative value is shown as 0 but keeps the singular "second"; exactly 1 also keeps
        // "second", and any other value, 0 or 5 for example, gets "seconds".
        if (timeRemainingAdjusted < 0) {
            log.warn("Unable to set negative seconds value to time remaining.");
            timeRemainingAdjusted = 0;
        } else if (timeRemainingAdjusted != 1){
            // plural unit unless exactly one second
            durationEndsSuffix += "s";
        }

        final String timeRemainingText = createTimeRemainingText(timeRemainingAdjusted, durationEndsSuffix);

        log.debug("Setting time remaining text to: {}", timeRemainingText);

        timeRemainingTextView.setText(timeRemainingText);
        // Hide and show again to refresh the view
        timeRemainingTextView.setVisibility(View.GONE);
        timeRemainingTextView.setVisibility(View.VISIBLE);
    }

    private String createTimeRemainingText(final int durationRemaining, final String durationEndsSuffix) {
        String contentDescription = videoTitleProvider.get();
        if (Strings.isNullOrEmpty(contentDescription)) {
            contentDescription = TEXT_YOUR_VIDEO;
        } else {
            // A non-empty title is passed to truncateString with the configured maximum length and
            // then wrapped in double quotes; a null or empty title falls back to the localized
            // your-video label, unquoted.
            contentDescription = "\"" + StringUtils.truncateString(contentDescription, contentLabelTextMaxLength,
                    Locale.getDefault(), true, false) + "\"";
        }

        String timeRemainingText;
        try {
            log.debug("Formating template {} for time remaining text.", textTemplate);
            // The template gets the title, the whole seconds and the unit word as arguments 1, 2
            // and 3; with "%1$s ends in %2$d %3$s" and 12 seconds it yields the title followed by
            // "ends in 12 seconds".
            timeRemainingText = String.format(textTemplate, contentDescription,
                    durationRemaining, durationEndsSuffix);
        } catch (IllegalFormatException e) {
            log.warn("Unable to format {} template for time remaining.", textTemplate);
            timeRemainingText = DEFAULT_TIME_REMAINING_LABEL;
        }

        return timeRemainingText;
    }

    /**
     * Stop updating time remaining text to the TextView which may have been started
     * by {@link #startUpdatingText(TextView, IAdPodTimeInfoProvider)}.
     */
    public void stopUpdatingText() {
        if (timeUpdatePoller != null) {
            log.debug("Stopping updating time remaining text.");
            uiThreadHandler.removeCallbacks(timeUpdatePoller);
        }
    }

    private class TimeRemainingTextUpdatePoller implements Runnable {
        @Override
        public void run() {
            // Both provider values are read again on each poll, so a change in total duration is
            // also picked up.
            final int currentTimeRemainingMillis = timeInfoProvider.getTotalDurationMillis() - timeInfoProvider.getPlayheadTimePositionMillis();
            // A negative result means the playhead is past the end; returning without reposting
            // ends the loop, and the view keeps its last text.
            if (currentTimeRemainingMillis < 0) {
                log.debug("Time remaining is {}, ending polling.", currentTimeRemainingMillis);
            } else {
                timeRemainingMillis = Math.min(timeRemainingMillis, currentTimeRemainingMillis);
                // Integer division floors to whole seconds, so 2999 ms shows as 2.
                setTimeRemaining(timeRemainingMillis / 1000);
                // Reposting this same instance is what lets stopUpdatingText remove it with
                // removeCallbacks.
                uiThreadHandler.postDelayed(this, updatePollerDurationMillis);
            }
        }
    }
}
