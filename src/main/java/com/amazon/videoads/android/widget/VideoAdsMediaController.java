/*
 * Drives the overlay controls shown over an ad video: a slide-in/slide-out control bar with a
 * track bar and tooltip, a play hint, and back and home buttons. create() inflates the layout and
 * wires it up, setMediaPlayer() subscribes to the player's prepared, start, pause and completion
 * events, and those events call show() and hide(). Every visual change goes through
 * startAnimation(), which cancels the opposite animation and starts a freshly inflated one. The
 * listeners on those animators are the only code that sets the three shown flags. The visibility
 * requirements read those flags to decide whether the back and home buttons must stay visible
 * while the rest hides.
 */
package com.amazon.videoads.android.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.TextView;

import com.amazon.videoads.R;
import com.amazon.videoads.android.accessibility.TextToSpeechController;
import com.amazon.videoads.android.dialog.SpinnerDialog;
import com.amazon.videoads.android.util.RequiresUiThread;
import com.amazon.videoads.android.util.ThreadUtils;
import com.amazon.videoads.android.util.ViewUtils;
import com.amazon.videoads.metrics.AppMetric;
import com.amazon.videoads.metrics.MetricBase;
import com.google.common.collect.Lists;
import com.google.common.eventbus.EventBus;

import dagger.Lazy;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

import lombok.NonNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This view controls the UI elements during ad playback.
 */
public class VideoAdsMediaController extends FrameLayout {
    private static final Logger log = LoggerFactory.getLogger(VideoAdsMediaController.class);

    /**
     * Set as the video view's content description only when text-to-speech is enabled: the play
     * text after a pause, the pause text after a start.
     */
    private static final String ACCESSIBILITY_CLICK_TO_PLAY = "Play the video";
    private static final String ACCESSIBILITY_CLICK_TO_PAUSE = "Pause the video";

    /**
     * Picked by formatPlaybackTimeFromMillis; the hour field appears only once the time reaches
     * MILLIS_PER_HOUR.
     */
    private static final String GREATER_THAN_HOUR_FORMAT = "H:mm:ss";
    private static final String LESS_THAN_HOUR_FORMAT = "m:ss";
    /**
     * 3,600,000 ms; a time at or above this is formatted with an hour field.
     */
    private static final int MILLIS_PER_HOUR = 1000 * 60 * 60;

    /**
     * A set built from a HashMap, so adding the same requirement object twice, as a repeated
     * create() does, keeps one entry. It is empty until create() registers the spinner and
     * playback-controls requirements.
     */
    private Set<VisibilityRequirement> appNavigationControlsVisibilityRequirements =
            Collections.newSetFromMap(new HashMap<VisibilityRequirement, Boolean>());
    /**
     * Each listener is called in registration order before the matching show, hide or
     * navigation-controls animation starts.
     */
    private final List<OnShowHideEventListener> onShowHideEventListeners = Lists.newArrayList();
    /**
     * Holds the most recent AnimatorSet for each AnimationType, so a later call can cancel it.
     */
    protected final AnimationTypeInflater animatorTypeInflater = new AnimationTypeInflater();

    protected final Context context;
    private final EventBus eventBus;
    /**
     * Resolved through get() only when an accessibility announcement or content description is
     * needed.
     */
    private final Lazy<TextToSpeechController> lazyTextToSpeechController;

    /**
     * These four fields are null until create() (or setMediaPlayer() for videoView) runs; show,
     * hide and attachToVideoView dereference trackBar, so create() must come first.
     */
    protected IVideoAdsMediaPlayerControl videoView;
    protected VideoTrackBar trackBar;
    protected ViewGroup mediaControllerContainer;
    protected ImageButton backButton;

    /**
     * Null until setSpinnerDialog; the spinner requirement treats null as not showing.
     */
    private SpinnerDialog spinnerDialog;
    /**
     * These three flags are written only by the animator listeners in AnimationTypeInflater, at
     * animation start or at an uncancelled end. They start true to match a freshly inflated
     * layout.
     */
    private boolean isPlaybackControlsContainerShown = true;
    private boolean isPlayHintShownOrShowing = true;
    private boolean isShowingAppNavigationControls = true;
    /**
     * Built on the first track bar progress change, after layout, so the widths and layout params
     * it captures are real.
     */
    private ToolTipUpdateHelper toolTipUpdateHelper;

    @RequiresUiThread
    public VideoAdsMediaController(final Context context,
                                   final Lazy<TextToSpeechController> lazyTextToSpeechController,
                                   final EventBus eventBus) {
        super(context);

        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController constructor invoked on non-UI thread!");

        this.context = context;
        this.eventBus = eventBus;
        this.lazyTextToSpeechController = lazyTextToSpeechController;
    }

    @RequiresUiThread
    public void setMediaPlayer(final IVideoAdsMediaPlayerControl videoView) {
        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController setMediaPlayer invoked on non-UI thread!");

        // attachToVideoView passes this player to trackBar, which create() assigns, so create()
        // must already have run.
        this.videoView = videoView;

        attachToVideoView();
    }

    private void attachToVideoView() {
        log.debug("Attaching {} to {}", this, videoView);

        // Start and pause drive hide and show, prepare fills in the duration text, and completion
        // shows the controls again.
        videoView.addMediaPlayerEventListener(
                MediaPlayer.OnPreparedListener.class, onPreparedListener);
        videoView.addMediaPlayerEventListener(
                VideoAdsVideoView.OnStartListener.class, onStartListener);
        videoView.addMediaPlayerEventListener(
                VideoAdsVideoView.OnPauseListener.class, onPauseListener);
        videoView.addMediaPlayerEventListener(
                MediaPlayer.OnCompletionListener.class, onCompletionListener);
        trackBar.setVideoView(videoView);
    }

    /**
     * Populates the view and wires it up, if the videoView has not been set before calling this
     * you should call setMediaPlayer after calling create.
     */
    @RequiresUiThread
    public void create(final ViewGroup parent,
                       final View.OnClickListener navigateBackOnClickListener,
                       final View.OnClickListener navigateHomeOnClickListener) {
        ThreadUtils.assertOnUiThread("VideoAdsMediaController create invoked on non-UI thread!");

        if (parent != null) {
            // A second create with the same parent keeps the view where it is.
            if (getParent() != parent) {
                parent.addView(this);
            }
        } else {
            log.warn("Upon creation, {} is an orphan", this);
        }

        // Clears the previous inflation so a repeated create() does not stack a second copy of the
        // layout.
        this.removeAllViews();

        inflateMediaControllerLayout();

        // The track bar and container are looked up after inflation; the IDs must exist in the
        // inflated layout or the casts and calls below fail.
        this.trackBar = (VideoTrackBar) findViewById(R.id.trackBar);
        this.mediaControllerContainer =
                (ViewGroup) findViewById(R.id.mediaControllerContainer);

        final ImageButton backButton = (ImageButton) findViewById(R.id.backButton);
        backButton.setOnClickListener(navigateBackOnClickListener);

        final ImageButton navigateHome = (ImageButton) findViewById(R.id.homeButton);
        navigateHome.setOnClickListener(navigateHomeOnClickListener);

        // The tooltip view is handed to the track bar, while its position and text are set here by
        // ToolTipUpdateHelper on each progress change.
        this.trackBar.setEventBus(eventBus);
        this.trackBar.setOnProgressChangeListener(onTrackBarProgressChangeListener);
        final View toolTip = findViewById(R.id.playheadPositionToolTipContainer);
        this.trackBar.setToolTip(toolTip);

        // Both hides run with animation disabled, so every element jumps to its hidden end state
        // and the flags are cleared. The explicit hideAppNavigationControls also hides the buttons
        // when a repeated create() already has requirements registered.
        hide(false);
        hideAppNavigationControls(false);

        // Animated show from the hidden state; the play hint fades in because hide(false) just
        // cleared isPlayHintShownOrShowing.
        show(true);

        // Registered after the initial show so the hide above is not blocked by them. The
        // re-evaluation keeps the buttons because the slide-in has just set
        // isPlaybackControlsContainerShown.
        addAppNavigationControlsVisibilityRequirement(spinnerShowingVisibilityRequirement);
        addAppNavigationControlsVisibilityRequirement(playbackControlsContainerShownVisibilityRequirement);
        evaluteAppNavigationControlsVisibility(true);
    }

    @RequiresUiThread
    public void showAppNavigationControls(final boolean isAnimationEnabled) {
        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController showAppNavigationControls invoked on non-UI thread!");

        // Listeners run before the fade-ins start, so they see the flags as they were before this
        // call.
        for (OnShowHideEventListener eventListener : onShowHideEventListeners) {
            eventListener.onBeforeShowAppNavigationControls(isAnimationEnabled);
        }

        log.debug("Showing the app navigation controls with isAnimationEnabled set to {}",
                isAnimationEnabled);
        // Each fade-in cancels its button's pending fade-out, whose cancel-aware listener then
        // skips setting the button GONE.
        startAnimation(AnimationType.BACK_BUTTON_FADE_IN, isAnimationEnabled,
                AnimationType.BACK_BUTTON_FADE_OUT);
        startAnimation(AnimationType.HOME_BUTTON_FADE_IN, isAnimationEnabled,
                AnimationType.HOME_BUTTON_FADE_OUT);
    }

    @RequiresUiThread
    public void hideAppNavigationControlsIfNoVisibilityRequirementEnforced(
            final boolean isAnimationEnabled) {
        ThreadUtils.assertOnUiThread("VideoAdsMediaController hideAppNavigationControlsIfNoVisibilityRequirementEnforced invoked on non-UI thread!");

        // True when any registered requirement enforces visibility; with none registered, the
        // buttons are hidden.
        boolean isAppNavigationControlsVisibilityRequired = isAppNavigationControlsVisibilityRequired();

        if (isAppNavigationControlsVisibilityRequired) {
            log.debug(
                    "hideAppNavigationControls({}) invoked, but a {} requires "
                            + "the app navigation controls to be visible. Not hiding.",
                    isAnimationEnabled,
                    VisibilityRequirement.class.getSimpleName());
        } else {
            hideAppNavigationControls(isAnimationEnabled);
        }
    }

    @RequiresUiThread
    private boolean isAppNavigationControlsVisibilityRequired() {
        ThreadUtils.assertOnUiThread("VideoAdsMediaController isAppNavigationControlsVisibilityRequired invoked on non-UI thread!");

        // Stops at the first requirement that enforces; an empty set leaves the result false.
        boolean isAppNavigationControlsVisibilityRequired = false;
        for (VisibilityRequirement visibilityRequirement : appNavigationControlsVisibilityRequirements) {
            if (visibilityRequirement.shouldEnforce()) {
                isAppNavigationControlsVisibilityRequired = true;
                break;
            }
        }
        return isAppNavigationControlsVisibilityRequired;
    }

    @RequiresUiThread
    private void hideAppNavigationControls(final boolean isAnimationEnabled) {
        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController hideAppNavigationControls invoked on non-UI thread!");

        // Unlike the public hide path, this checks no requirements; callers decide beforehand.
        for (OnShowHideEventListener eventListener : onShowHideEventListeners) {
            eventListener.onBeforeHideAppNavigationControls(isAnimationEnabled);
        }

        startAnimation(AnimationType.BACK_BUTTON_FADE_OUT, isAnimationEnabled,
                AnimationType.BACK_BUTTON_FADE_IN);
        startAnimation(AnimationType.HOME_BUTTON_FADE_OUT, isAnimationEnabled,
                AnimationType.HOME_BUTTON_FADE_IN);
    }

    @RequiresUiThread
    public void show(final boolean isAnimationEnabled) {
        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController show invoked on non-UI thread!");

        for (OnShowHideEventListener eventListener : onShowHideEventListeners) {
            eventListener.onBeforeShow(isAnimationEnabled);
        }

        log.debug("Showing {}", this);
        // Touch input on the track bar is enabled only while the controls are shown.
        trackBar.setResponsiveToTouchEvents(true);
        // The hint is faded in only if it is not already shown or fading in, so a repeated show
        // does not restart its animation.
        if (!isPlayHintShownOrShowing) {
            showPlayHint(true, isAnimationEnabled);
        }
        startAnimation(AnimationType.CONTROL_BAR_SLIDE_IN, isAnimationEnabled,
                AnimationType.CONTROL_BAR_SLIDE_OUT);
        // Runs after the control bar slide-in has started, so isPlaybackControlsContainerShown is
        // already true for any requirement check.
        showAppNavigationControls(isAnimationEnabled);
    }

    @RequiresUiThread
    public void hide(final boolean isAnimationEnabled) {
        ThreadUtils.assertOnUiThread(
                "VideoAdsMediaController hide invoked on non-UI thread!");

        for (OnShowHideEventListener eventListener : onShowHideEventListeners) {
            eventListener.onBeforeHide(isAnimationEnabled);
        }

        log.debug("Hiding {}", this);
        // The track bar stops reacting to touches while its bar slides away.
        trackBar.setResponsiveToTouchEvents(false);
        if (isPlayHintShownOrShowing) {
            showPlayHint(false, isAnimationEnabled);
        }
        // The slide-out starts before the requirement check below. Its start listener clears
        // isPlaybackControlsContainerShown, so that requirement no longer keeps the buttons up,
        // and they hide unless the spinner is showing.
        startAnimation(AnimationType.CONTROL_BAR_SLIDE_OUT, isAnimationEnabled,
                AnimationType.CONTROL_BAR_SLIDE_IN);
        hideAppNavigationControlsIfNoVisibilityRequirementEnforced(isAnimationEnabled);
    }

    private void startAnimation(final AnimationType animationType,
                                final boolean isAnimationEnabled,
                                final AnimationType animationTypeToCancel) {
        log.debug("Starting animation {} for {}, with isAnimationEnabled set to {}.",
                animationType.name(), this, isAnimationEnabled);
        // Cancelling the opposite animation first stops, for example, a running fade-out from
        // finishing after this fade-in and hiding the button again.
        if (animationTypeToCancel != null) {
            animatorTypeInflater.cancelAnimatorSet(animationTypeToCancel);
        }
        // createAnimatorSet also cancels any earlier set of this same type, so at most one set per
        // type is tracked and running.
        final AnimatorSet animatorSet = animatorTypeInflater.createAnimatorSet(animationType);
        animatorSet.start();
        // With animation disabled, end() after start() makes the start listeners and the end
        // listeners both fire, so the flags and visibility change the same way as in an animated
        // run, only at once.
        if (!isAnimationEnabled) {
            // force the animator to the end state
            animatorSet.end();
        }
    }

    protected void togglePlaybackState() {
        if (videoView == null) {
            log.debug("Call to togglePlayback but {} is null",
                    VideoAdsVideoView.class.getSimpleName());
        } else {
            // The state is read before toggling so the hint follows the old state: a playing video
            // pauses and shows the hint (true), while a paused one starts and fades the hint out
            // (false).
            final boolean wasVideoViewPlaying = videoView.isPlaying();

            if (wasVideoViewPlaying) {
                videoView.pause();
            } else {
                videoView.start();
            }
            showPlayHint(wasVideoViewPlaying, true);
        }
    }

    /**
     * Each direction cancels the opposite one; for example, show true starts PLAY_HINT_FADE_IN and
     * cancels PLAY_HINT_FADE_OUT.
     */
    private void showPlayHint(final boolean show, final boolean isAnimationEnabled) {
        startAnimation(show ? AnimationType.PLAY_HINT_FADE_IN : AnimationType.PLAY_HINT_FADE_OUT,
                isAnimationEnabled,
                show ? AnimationType.PLAY_HINT_FADE_OUT : AnimationType.PLAY_HINT_FADE_IN);
    }

    public void addOnShowHideEventListener(final OnShowHideEventListener onShowHideEventListener) {
        onShowHideEventListeners.add(onShowHideEventListener);
    }

    public void addAppNavigationControlsVisibilityRequirement(
            final VisibilityRequirement visibilityRequirement) {
        appNavigationControlsVisibilityRequirements.add(visibilityRequirement);
    }

    /**
     * Shows the buttons when any requirement enforces visibility and hides them otherwise,
     * skipping the hide-path requirement check because it was just made here. Called when create()
     * ends and whenever the spinner shows or hides.
     */
    public void evaluteAppNavigationControlsVisibility(final boolean isAnimationEnabled) {
        if (isAppNavigationControlsVisibilityRequired()) {
            showAppNavigationControls(true);
        } else {
            hideAppNavigationControls(true);
        }
    }

    private void setVideoViewContentDescription(final String contentDescription) {
        // Leaves the description unchanged when text-to-speech is off.
        TextToSpeechController textToSpeechController = lazyTextToSpeechController.get();
        if (textToSpeechController.isTtsEnabled()) {
            videoView.setContentDescription(contentDescription);
        }
    }

    private void bindUiToTrackBarState() {
        // The helper is kept across calls, so the widths and margins it measured on the first
        // progress change are reused for every later one.
        if (toolTipUpdateHelper == null) {
            toolTipUpdateHelper = new ToolTipUpdateHelper();
        }

        toolTipUpdateHelper.updateTooltipText();
        toolTipUpdateHelper.centerTooltipOnScrubber();
    }

    private String formatPlaybackTimeFromMillis(final int millis) {
        // For example, 3,725,000 ms is at least 3,600,000 and formats as "1:02:05", while 65,000
        // ms formats as "1:05".
        final String format = (millis >= MILLIS_PER_HOUR) ? GREATER_THAN_HOUR_FORMAT : LESS_THAN_HOUR_FORMAT;
        final SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        // Formatting the millis as a date in GMT makes the epoch offset read as an elapsed time,
        // with no local zone shift added.
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf.format(new Date(millis));
    }

    private final MediaPlayer.OnPreparedListener onPreparedListener =
            new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Fills in the total length once the media is prepared, using the same time
                    // format as the playhead tooltip.
                    TextView durationTextView = (TextView) findViewById(R.id.durationTextView);
                    durationTextView.setText(formatPlaybackTimeFromMillis(videoView.getDuration()));
                }
            };

    private final VideoAdsVideoView.OnStartListener onStartListener =
            new VideoAdsVideoView.OnStartListener() {
                @Override
                public void onStart(MediaPlayer mediaPlayer) {
                    // Announces the start, switches the description to the pause action, and
                    // slides the controls away.
                    TextToSpeechController textToSpeechController = lazyTextToSpeechController.get();
                    textToSpeechController.announceVideoStart();
                    setVideoViewContentDescription(ACCESSIBILITY_CLICK_TO_PAUSE);
                    hide(true);
                }
            };

    private final VideoAdsVideoView.OnPauseListener onPauseListener =
            new VideoAdsVideoView.OnPauseListener() {
                @Override
                public void onPause(MediaPlayer mediaPlayer) {
                    // The reverse of onStart: announce the pause, offer the play action, and show
                    // the controls.
                    TextToSpeechController textToSpeechController = lazyTextToSpeechController.get();
                    textToSpeechController.announceVideoPause();
                    setVideoViewContentDescription(ACCESSIBILITY_CLICK_TO_PLAY);
                    show(true);
                }
            };

    private final VideoTrackBar.OnProgressChangeListener onTrackBarProgressChangeListener =
            new VideoTrackBar.OnProgressChangeListener() {
                @Override
                public void onProgressChange(VideoTrackBar trackBar, int progress) {
                    // Any progress change updates the tooltip's text and moves it to sit over the
                    // new scrubber position.
                    bindUiToTrackBarState();
                }
            };

    public void setSpinnerDialog(SpinnerDialog spinnerDialog) {
        this.spinnerDialog = spinnerDialog;
        // The dialog must be non-null; its show and hide events re-run the requirement check
        // because the spinner requirement reads isShowing().
        this.spinnerDialog.setOnShowHideListener(onShowHideListener);
    }

    private final SpinnerDialog.OnShowHideListener onShowHideListener =
            new SpinnerDialog.OnShowHideListener() {
                @Override
                public void onShow(final SpinnerDialog spinnerDialog) {
                    // While the spinner is showing, its requirement keeps the back and home
                    // buttons visible.
                    evaluteAppNavigationControlsVisibility(true);
                }

                @Override
                public void onHide(final SpinnerDialog spinnerDialog) {
                    evaluteAppNavigationControlsVisibility(true);
                }
            };

    private final MediaPlayer.OnCompletionListener onCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(final MediaPlayer mp) {
                    log.debug("Showing since videoView has completed playback");
                    // At the end of playback the controls come back, including the play hint if it
                    // was hidden.
                    show(true);
                }
            };

    public boolean isPlayHintShownOrShowing() {
        return isPlayHintShownOrShowing;
    }

    public boolean isPlaybackControlsContainerShown() {
        return isPlaybackControlsContainerShown;
    }

    public boolean isShowingAppNavigationControls() {
        return isShowingAppNavigationControls;
    }

    private final VisibilityRequirement playbackControlsContainerShownVisibilityRequirement =
            new VisibilityRequirement() {
                @Override
                public boolean shouldEnforce() {
                    // Keeps the buttons visible while the control bar is shown or sliding in.
                    return isPlaybackControlsContainerShown;
                }
            };

    private final VisibilityRequirement spinnerShowingVisibilityRequirement = new VisibilityRequirement() {
        @Override
        public boolean shouldEnforce() {
            // With no dialog set, this requirement never enforces.
            return spinnerDialog != null && spinnerDialog.isShowing();
        }
    };

    protected void inflateMediaControllerLayout() {
        log.debug("Inflating {}.", MediaController.class.getSimpleName());

        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and added as a child, so the layout's root becomes the only
        // child of this FrameLayout.
        final View inflated = inflater.inflate(R.layout.video_ads_media_controller, null);
        this.addView(inflated);
    }

    /**
     * Any implementation whose shouldEnforce() returns true keeps the back and home buttons from
     * hiding on the hide path.
     */
    public interface VisibilityRequirement {
        boolean shouldEnforce();
    }

    /**
     * Each callback fires before the matching animations start, with the same animation flag that
     * was passed to the call.
     */
    public interface OnShowHideEventListener {
        void onBeforeShow(boolean isAnimationEnabled);
        void onBeforeHide(boolean isAnimationEnabled);
        void onBeforeShowAppNavigationControls(final boolean isAnimationEnabled);
        void onBeforeHideAppNavigationControls(final boolean isAnimationEnabled);
    }

    private class AnimationTypeInflater {
        /**
         * Keys are enum constants, so the map keeps the last set for each type.
         */
        private final WeakHashMap<AnimationType, AnimatorSet> animatorSets;

        public AnimationTypeInflater() {
            animatorSets = new WeakHashMap<AnimationType, AnimatorSet>();
        }

        public AnimatorSet createAnimatorSet(final AnimationType animationType) {
            // Stops any set of this type that is still running before a new one is inflated, so
            // two sets never animate the same view in the same direction.
            cancelAnimatorSet(animationType);
            AnimatorSet animatorSet = inflateAnimationType(animationType);
            animatorSets.put(animationType, animatorSet);
            return animatorSet;
        }

        private AnimatorSet inflateAnimationType(final AnimationType animationType) {
            // Each call inflates a new set with a new listener, so a cancel-aware listener's
            // cancelled flag belongs to one run and never needs resetting.
            final AnimatorSet animatorSet = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                    animationType.getResourceId());
            // The target comes from the current layout, so sets inflated after a repeated create()
            // act on the new views.
            final View target = findViewById(animationType.getTargetId());
            animatorSet.setTarget(target);

            final Animator.AnimatorListener animatorListener =
                    createAnimatorListener(animationType, target);

            if (animatorListener != null) {
                animatorSet.addListener(animatorListener);
            }

            return animatorSet;
        }

        public void cancelAnimatorSet(final AnimationType animationType) {
            // A cancelled set calls its cancel and end listeners; sets that have already ended are
            // unaffected.
            if (animatorSets.containsKey(animationType)) {
                animatorSets.get(animationType).cancel();
            }
        }

        private Animator.AnimatorListener createAnimatorListener(final AnimationType animatorType,
                final View target) {
            final AnimatorListenerAdapter animatorListener;

            switch (animatorType) {
                // The shown flag is set as soon as the slide-in starts, as the slide-out clears it
                // at its start, so the controls count as shown while they slide in.
                case CONTROL_BAR_SLIDE_IN:
                    animatorListener = new CancelAwareAnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            // The flag is set at start because hide() checks the requirements
                            // right after starting the slide-out.
                            isPlaybackControlsContainerShown = true;
                        }

                        @Override
                        void onAnimationEndIfNotCancelled(Animator animation) {
                            // Runs only if the slide-in was not interrupted, and leaves the
                            // container VISIBLE.
                            ViewUtils.setVisibility(target, View.GONE);
                            ViewUtils.setVisibility(target, View.VISIBLE);
                        }
                    };
                    break;
                case CONTROL_BAR_SLIDE_OUT:
                    animatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            // Clearing the flag at start lets hide() see the bar as hidden right
                            // after starting the slide-out.
                            isPlaybackControlsContainerShown = false;
                        }
                    };
                    break;
                case BACK_BUTTON_FADE_IN:
                case HOME_BUTTON_FADE_IN:
                    animatorListener = new CancelAwareAnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            // The button is made visible at start so the fade-in can be seen; a
                            // fade-in cancelled part way leaves it visible.
                            ViewUtils.setVisibility(target, View.VISIBLE);
                        }

                        @Override
                        void onAnimationEndIfNotCancelled(Animator animation) {
                            // The shared flag counts as showing only after an uncancelled fade-in;
                            // the back and home animations both write it.
                            isShowingAppNavigationControls = true;
                        }
                    };
                    break;
                case BACK_BUTTON_FADE_OUT:
                case HOME_BUTTON_FADE_OUT:
                    animatorListener = new CancelAwareAnimatorListener() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            // Cleared at once, before the fade finishes, so the flag never reports
                            // buttons on their way out.
                            isShowingAppNavigationControls = false;
                        }

                        @Override
                        void onAnimationEndIfNotCancelled(Animator animation) {
                            // Skipped when a fade-in cancels this fade-out, so the button is not
                            // hidden under the new fade-in.
                            ViewUtils.setVisibility(target, View.GONE);
                        }
                    };
                    break;
                case PLAY_HINT_FADE_IN:
                    // The play hint flag covers the whole fade-in, hence the name
                    // shown-or-showing.
                    animatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            isPlayHintShownOrShowing = true;
                        }
                    };
                    break;
                case PLAY_HINT_FADE_OUT:
                    animatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(final Animator animation) {
                            isPlayHintShownOrShowing = false;
                        }
                    };
                    break;
                // Every type has a case above, so this runs only if a new type is added without
                // one; the set then starts without a listener.
                default:
                    animatorListener = null;
            }

            return animatorListener;
        }
    }

    /**
     * Runs end-only work for animations that finished on their own. cancel() calls
     * onAnimationCancel before onAnimationEnd, so the flag set there blocks the end hook.
     */
    private static class CancelAwareAnimatorListener extends AnimatorListenerAdapter {
        private boolean wasAnimatorCancelled = false;

        @Override
        public final void onAnimationCancel(Animator animation) {
            wasAnimatorCancelled = true;
        }

        @Override
        public final void onAnimationEnd(final Animator animation) {
            // A set that ended through end(), as with animation disabled, was not cancelled and
            // still runs the hook.
            if (!wasAnimatorCancelled) {
                onAnimationEndIfNotCancelled(animation);
            }
        }

        void onAnimationEndIfNotCancelled(Animator animation) {
            // do nothing default implementation
        }
    }

    /**
     * Pairs each animator resource with the ID of the view it animates; each IN type has an OUT
     * type for the same view, and startAnimation cancels one when starting the other.
     */
    private enum AnimationType {
        BACK_BUTTON_FADE_IN(R.animator.back_button_fade_in, R.id.backButton),
        BACK_BUTTON_FADE_OUT(R.animator.back_button_fade_out, R.id.backButton),
        HOME_BUTTON_FADE_IN(R.animator.home_button_fade_in, R.id.homeButton),
        HOME_BUTTON_FADE_OUT(R.animator.home_button_fade_out, R.id.homeButton),
        CONTROL_BAR_SLIDE_IN(R.animator.control_bar_slide_in, R.id.mediaControllerContainer),
        CONTROL_BAR_SLIDE_OUT(R.animator.control_bar_slide_out, R.id.mediaControllerContainer),
        PLAY_HINT_FADE_IN(R.animator.play_hint_fade_in, R.id.playHint),
        PLAY_HINT_FADE_OUT(R.animator.play_hint_fade_out, R.id.playHint);

        private final int resourceId;
        private final int targetId;

        private AnimationType(final int resourceId, final int targetId) {
            this.resourceId = resourceId;
            this.targetId = targetId;
        }

        public int getResourceId() {
            return resourceId;
        }

        public int getTargetId() {
            return targetId;
        }
    }

    /**
     * Utility class for assisting with the calculations required to center the tooltip on the
     * play head indicator, even if the video has been scrubbed.
     */
    private class ToolTipUpdateHelper {
        /**
         * All views and params are looked up once, when the helper is first built.
         */
        private final TextView playheadPositionTextView;
        private final ViewGroup playheadPositionToolTipContainer;
        private final ViewGroup.MarginLayoutParams toolTipMarginLayoutParams;
        private final ViewGroup.MarginLayoutParams trackBarMarginLayoutParams;
        /** The width of the track bar without padding */
        private final float visibleTrackBarWidth;

        ToolTipUpdateHelper() {
            this.playheadPositionTextView =
                    (TextView) findViewById(R.id.playheadPositionTextView);
            this.playheadPositionToolTipContainer =
                    (ViewGroup) findViewById(R.id.playheadPositionToolTipContainer);
            this.toolTipMarginLayoutParams =
                    (ViewGroup.MarginLayoutParams) playheadPositionToolTipContainer.getLayoutParams();
            this.trackBarMarginLayoutParams =
                    (ViewGroup.MarginLayoutParams) trackBar.getLayoutParams();

            // The scrubber moves only across the track bar's width minus its left and right
            // padding.
            this.visibleTrackBarWidth = trackBar.getWidth() -
                    trackBar.getPaddingRight() -
                    trackBar.getPaddingLeft();
        }

        void centerTooltipOnScrubber() {
            // Float division gives the played fraction; for example, progress 30 of max 120 gives
            // 0.25.
            final float videoCompletionRatio = (float) trackBar.getProgress() / trackBar.getMax();

            // With a 500-pixel bar and 10 pixels of padding on each side, the width is 480, and
            // 0.25 of it puts the scrubber at 120.
            final float scrubberPositionInScrubberTrack = videoCompletionRatio * visibleTrackBarWidth;
            // Adding the left padding, 120 becomes 130 in track bar coordinates.
            final float scrubberPositionInTrackBar =
                    scrubberPositionInScrubberTrack + trackBar.getPaddingLeft();

            // The scrubber position is relative to the control bar now
            final float scrubberPositionInControlContainer =
                    trackBar.getLeft() +
                    scrubberPositionInTrackBar +
                    trackBarMarginLayoutParams.leftMargin;

            // With trackBar.getLeft() of 20 and a left margin of 5, the scrubber sits at 155 in
            // the container. Removing a tooltip left margin of 15 gives 140.
            final float toolTipPositionInControlContainer = scrubberPositionInControlContainer - toolTipMarginLayoutParams.leftMargin;
            // Moving back by half the tooltip's width centres it; a width of 60 gives setX(110).
            final float centeredToolTipPositionInControlBar =
                    toolTipPositionInControlContainer - playheadPositionToolTipContainer.getWidth() / 2f;
            playheadPositionToolTipContainer.setX(centeredToolTipPositionInControlBar);
        }

        void updateTooltipText() {
            // The track bar's progress is passed to the formatter as milliseconds, so the tooltip
            // uses the same format as the duration text.
            final int currentPosition = trackBar.getProgress();
            final String formattedPosition = formatPlaybackTimeFromMillis(currentPosition);
            playheadPositionTextView.setText(formattedPosition);
        }
    }

    /**
     * This class serves as a default OnClickListener which toggles play/pause
     * for the current media controller. It'll pause the player if it's playing.
     * Otherwise, it'll start playing.
     */
    public static class PlayToggleOnClickListener implements View.OnClickListener {
        @NonNull
        private final VideoAdsMediaController mediaController;
        private final EventBus eventBus;

        /**
         * Initializes a new {@link PlayToggleOnClickListener} with the given
         * {@link VideoAdsMediaController}.
         *
         * @param mediaController A non-null {@link VideoAdsMediaController}
         *                        instance.
         */
        public PlayToggleOnClickListener(@NonNull final VideoAdsMediaController mediaController, EventBus eventBus) {
            // The check runs in the constructor, so a listener never holds a null controller.
            if (mediaController == null) {
                throw new NullPointerException("mediaController");
            }

            this.mediaController = mediaController;
            this.eventBus = eventBus;
        }

        /**
         * Toggles the play state for the current {@link VideoAdsMediaController}.
         *
         * @param view The view that called the callback
         */
        @Override
        public void onClick(final View view) {
            // The metric is posted before the toggle so that isPlaying() still shows the state the
            // user clicked on.
            firePlayToggleMetric();
            mediaController.togglePlaybackState();
        }

        private void firePlayToggleMetric() {
            // With no event bus or no player yet the click only toggles playback.
            if (eventBus != null && mediaController.videoView != null) {

                    // A playing video means this click pauses it, so PauseClickCount is counted;
                    // otherwise PlayClickCount.
                    MetricBase metric = mediaController.videoView.isPlaying()
                            ? new AppMetric.Engagement.PauseClickCount()
                            : new AppMetric.Engagement.PlayClickCount();
                    eventBus.post(metric);
            }
        }
    }
}
