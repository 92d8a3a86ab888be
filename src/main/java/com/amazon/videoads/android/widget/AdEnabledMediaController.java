/*
 * Switches a playback media controller between its normal controls and an ads UI. startAdsMode
 * hides the primary controls, inflates the ad layout once and starts the time-remaining updater.
 * stopAdsMode undoes this, and terminateAdsMode stops ads mode and then blocks any later start.
 * The show override and the play toggle both read the isInAdsMode flag, so when that flag changes
 * relative to show decides whether the primary controls reappear.
 */
package com.amazon.videoads.android.widget;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.videoads.R;
import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.app.IAdPod;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ViewUtils;
import com.amazon.videoads.config.ConfigUtils;
import com.google.common.eventbus.EventBus;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

import dagger.Lazy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The media controller used in playback. In ads mode it shows the ads UI (the learn-more and
 * time-remaining labels) and keeps the primary controls out of the way; during a break its play
 * toggle goes through the {@link AdMediaPlayerControlProxy}, so a tap plays or pauses the ad.
 */
@Singleton
public class AdEnabledMediaController extends VideoAdsMediaController {

    private static final Logger log = LoggerFactory.getLogger(AdEnabledMediaController.class);

    private final AdMediaPlayerControlProxy mediaPlayerControlProxy;

    private final TimeRemainingTextViewUpdater timeRemainingTextViewUpdater;

    /**
     * The learn-more and time-remaining settings are read once from config during construction, so
     * later config changes do not reach this instance.
     */
    private final boolean isLearnMoreEnabled;

    private final String learnMoreText;

    private final boolean isTimeRemainingEnabled;

    /**
     * Null until the first startAdsMode inflates it; after that the same layout is reused for
     * every later break.
     */
    private ViewGroup adUiContainer;

    private TextView learnMoreTextView;

    private boolean isInAdsMode;

    /**
     * Only terminateAdsMode sets this and nothing clears it, so after that call startAdsMode does
     * nothing.
     */
    private boolean isTerminated;

    @Inject
    @RequiresUiThread
    public AdEnabledMediaController(final Context context,
            final Lazy<TextToSpeechController> lazyTextToSpeechController,
            final EventBus eventBus,
            final AdMediaPlayerControlProxy mediaPlayerControlProxy,
            final TimeRemainingTextViewUpdater timeRemainingTextViewUpdater,
            @Named("App.ConfigHelper") final ConfigUtils.Instance configuration) {
        super(context, lazyTextToSpeechController, eventBus);
        this.mediaPlayerControlProxy = mediaPlayerControlProxy;
        this.timeRemainingTextViewUpdater = timeRemainingTextViewUpdater;
        isLearnMoreEnabled = configuration.getBoolean("widgets.learnMore.enabled", true);
        learnMoreText = configuration.getString("widgets.learnMore.text", "");
        isTimeRemainingEnabled = configuration.getBoolean("widgets.timeRemaining.enabled", true);
    }

    /** During an ad break the toggle plays or pauses the ad through the proxy. */
    @Override
    protected void togglePlaybackState() {
        // Outside ads mode the primary toggle runs; during a break the proxy's current state picks
        // the action, so a playing ad is paused and a paused ad is started.
        if (!isInAdsMode) {
            super.togglePlaybackState();
        }
        else if (mediaPlayerControlProxy.isPlaying()) {
            mediaPlayerControlProxy.pause();
        }
        else {
            mediaPlayerControlProxy.start();
        }
    }

    /** Shows the ads UI for the pod and hides the primary controls. */
    @RequiresUiThread
    public void startAdsMode(final IAdPod adPod) {
        // A second start during a break is ignored, so the updater is not restarted for a new pod.
        if (isTerminated || isInAdsMode) {
            return;
        }
        log.debug("Starting ads mode for {}.", adPod);
        hide(false);
        isInAdsMode = true;
        if (adUiContainer == null) {
            adUiContainer = (ViewGroup) LayoutInflater.from(context)
                    .inflate(R.layout.video_ads_media_controller_ad_ui, this, false);
            addView(adUiContainer);
            learnMoreTextView = (TextView) adUiContainer.findViewById(R.id.learnMoreTextView);
        }
        adUiContainer.setVisibility(View.VISIBLE);
        // The configured text is parsed as HTML, so its markup is rendered instead of being shown
        // literally.
        learnMoreTextView.setText(Html.fromHtml(learnMoreText));
        ViewUtils.setVisibility(learnMoreTextView, isLearnMoreEnabled ? View.VISIBLE : View.GONE);
        final TextView timeRemainingTextView =
                (TextView) adUiContainer.findViewById(R.id.timeRemainingTextView);
        if (isTimeRemainingEnabled) {
            timeRemainingTextViewUpdater.startUpdatingText(timeRemainingTextView, adPod);
        }
        else {
            timeRemainingTextView.setVisibility(View.GONE);
        }
    }

    /** Leaves ads mode and brings the primary controls back. */
    @RequiresUiThread
    public void stopAdsMode(final IAdPod adPod) {
        if (!isInAdsMode) {
            return;
        }
        log.debug("Stopping ads mode for {}.", adPod);
        // The flag is cleared before show(false), because the show override drops the call while
        // the flag is set and the primary controls would stay hidden.
        isInAdsMode = false;
        timeRemainingTextViewUpdater.stopUpdatingText();
        ViewUtils.setVisibility(adUiContainer, View.GONE);
        show(false);
    }

    /** Ends ads mode for good. */
    @RequiresUiThread
    public void terminateAdsMode() {
        // Passes null as the pod, which stopAdsMode uses only in its log message; the terminated
        // flag is set afterwards, so a break in progress still ends normally.
        stopAdsMode(null);
        isTerminated = true;
    }

    /**
     * Leaves the label hidden when learn-more is disabled in config, and does nothing before the
     * first break because the view is still null then.
     */
    public void enableLearnMore() {
        if (isLearnMoreEnabled) {
            ViewUtils.setVisibility(learnMoreTextView, View.VISIBLE);
        }
    }

    public void disableLearnMore() {
        ViewUtils.setVisibility(learnMoreTextView, View.GONE);
    }

    /** The primary controls stay hidden in ads mode. */
    @Override
    @RequiresUiThread
    public void show(final boolean isAnimationEnabled) {
        // Ignored during a break; stopAdsMode clears the flag and then calls show itself.
        if (!isInAdsMode) {
            super.show(isAnimationEnabled);
        }
    }
}
