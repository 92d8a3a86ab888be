package com.amazon.videoads.android.widget;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;

import com.amazon.videoads.android.app.ScreenLockStateManager;
import com.amazon.videoads.metrics.Event;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Lists;
import com.google.common.collect.Multimap;
import com.google.common.eventbus.EventBus;

import java.io.IOException;
import java.util.Collection;
import java.util.Set;

import javax.annotation.Nonnull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Video ad player view rendering content using the android {@link MediaPlayer}.
 */

public class VideoAdsVideoView extends SurfaceView implements IVideoAdsMediaPlayerControl {
    /**
     * The class logger
     */
    private static final Logger log = LoggerFactory.getLogger(VideoAdsVideoView.class);

    /**
     * Current video uri to play
     */
    private Uri videoUri;

    /**
     * Surface where to play video on
     */
    private SurfaceHolder surfaceHolder;

    /**
     * Media player used to play video. Its state will be managed by {@link #currentState} and {@link #targetState}
     */
    private MediaPlayer mediaPlayer;

    /**
     * Current state of the media player, to be compared with MediaPlayer state to know if we should try to modify system media player state
     */
    private MediaPlayerState currentState;

    /**
     * Video content duration
     */
    private int durationMillis;

    /**
     * Buffered content percentage
     */
    private int contentBufferedPercent;

    /**
     * State the media player is requested to reach
     */
    private MediaPlayerState targetState;

    /**
     * Whether the media player needs to seek to some position after video is prepared
     */
    private int seekToPositionWhenPreparedMillis;

    /**
     * Marks if media player is in a buffering state which is quite different from {@link #isSeeking}
     */
    private boolean isBuffering;

    /**
     * Marks if media player is in a seeking state which is quite different from {@link #isBuffering}
     */
    private boolean isSeeking;

    /**
     * Video frame width
     */
    private int videoWidth;

    /**
     * Video frame height
     */
    private int videoHeight;

    /**
     * The event bus to post on
     */
    private EventBus eventBus;

    /**
     * Supported {@link MediaPlayer} event listeners, used to restrict listeners that can be added from {@link #addMediaPlayerEventListener(Class, Object)}
     */
    private static final Set<Class<?>> mediaPlayerEventListenerInterfaces = ImmutableSet.of(
            OnBufferingUpdateListener.class,
            OnBusyStateChangeListener.class,
            OnCompletionListener.class,
            OnErrorListener.class,
            OnInfoListener.class,
            OnPauseListener.class,
            OnPreparedListener.class,
            OnSeekCompleteListener.class,
            OnStartListener.class,
            OnVideoSizeChangedListener.class
    );

    /**
     * Registered event listeners, keyed by their listener interface
     */
    private final Multimap<Class<?>, Object> eventListeners = HashMultimap.create();

    /**
     * Listens to buffering percent to update {@link #contentBufferedPercent}
     */
    private final OnBufferingUpdateListener bufferingUpdateListener = new OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            contentBufferedPercent = percent;

            for (OnBufferingUpdateListener listener : getMediaPlayerListeners(OnBufferingUpdateListener.class)) {
                listener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final OnCompletionListener completionListener = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            log.debug("{} triggered.", OnCompletionListener.class.getSimpleName());
            currentState = MediaPlayerState.COMPLETE;
            // targetState COMPLETE keeps surfaceChanged from restarting playback after the end.
            targetState = MediaPlayerState.COMPLETE;
            setBusyStatus(false, false);

            for (OnCompletionListener listener : getMediaPlayerListeners(OnCompletionListener.class)) {
                listener.onCompletion(mp);
            }
        }
    };

    private final OnErrorListener errorListener = new OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int frameworkError, int implError) {
            log.warn("{} triggered with errors {} and {}.",
                        OnErrorListener.class.getSimpleName(),
                        frameworkError,
                        implError
                    );

            // With ERROR, isInPlaybackState() is false, so start, pause and seek stop reaching the
            // player until it is released.
            currentState = MediaPlayerState.ERROR;
            targetState = MediaPlayerState.ERROR;

            /* Return true regardless, if it was handled or not */
            for (OnErrorListener listener : getMediaPlayerListeners(OnErrorListener.class)) {
                listener.onError(mp, frameworkError, implError);
            }

            // Returning true marks the error as handled, so MediaPlayer does not follow it with an
            // OnCompletionListener call.
            return true;
        }
    };

    /**
     * MediaPlayer has been prepared, we can start video content
     */
    private final OnPreparedListener preparedListener = new OnPreparedListener() {

        /**
         * Called when {@link MediaPlayer} has been prepared
         * @param mp the current media player
         */
        @Override
        public void onPrepared(MediaPlayer mp) {
            log.debug("{} triggered.", OnPreparedListener.class.getSimpleName());
            // This is set before seekTo() and start() below so that isInPlaybackState() lets them
            // reach the player instead of only recording a pending request.
            currentState = MediaPlayerState.PREPARED;

            // Zero means no pending seek, so a request to seek to 0 before preparation is not
            // replayed here.
            if (seekToPositionWhenPreparedMillis != 0) {
                seekTo(seekToPositionWhenPreparedMillis);
            }

            for (OnPreparedListener listener : getMediaPlayerListeners(OnPreparedListener.class)) {
                listener.onPrepared(mp);
            }

            setVideoAndSurfaceHolderSize(mp);

            /* Start playback if it was requested before the player was prepared */
            if (targetState.equals(MediaPlayerState.PLAYING)) {
                // targetState is PLAYING when start() was called before preparation finished.
                start();
            }
        }
    };

    private final OnInfoListener infoListener = new OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int infoType, int extra) {
            log.debug("{} triggered with type {} and extra value {}.",
                        OnInfoListener.class.getSimpleName(),
                        infoType,
                        extra
                    );

            if (infoType == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                // Only the buffering flag changes; a seek already in progress stays marked.
                setBusyStatus(true, isSeeking);
            } else if (infoType == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {

                // pause() records PAUSED but skips the native pause while buffering, so the
                // deferred pause is applied here once buffering ends.
                if (currentState.equals(MediaPlayerState.PAUSED)) {
                    mediaPlayer.pause();
                }
                setBusyStatus(false, isSeeking);
            }

            for (OnInfoListener listener : getMediaPlayerListeners(OnInfoListener.class)) {
                listener.onInfo(mp, infoType, extra);
            }
            return true;
        }
    };

    private final MediaPlayer.OnSeekCompleteListener seekCompleteListener = new OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            log.debug("{} triggered.", OnSeekCompleteListener.class.getSimpleName());
            // Only the seeking flag is cleared, so onBusyEnd fires only if buffering has also
            // finished.
            setBusyStatus(isBuffering, false);

            for (OnSeekCompleteListener listener : getMediaPlayerListeners(OnSeekCompleteListener.class)) {
                listener.onSeekComplete(mp);
            }
        }
    };

    private final OnVideoSizeChangedListener videoSizeChangedListener = new OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            log.debug("{} triggered, with width {} and height {}.",
                        OnVideoSizeChangedListener.class.getSimpleName(),
                        width,
                        height
                    );

            setVideoAndSurfaceHolderSize(mp);

            for (OnVideoSizeChangedListener listener : getMediaPlayerListeners(OnVideoSizeChangedListener.class)) {
                listener.onVideoSizeChanged(mp, width, height);
            }
        }
    };

    /**
     * Internal state tracking for the player.
     */
    private enum MediaPlayerState {
        ERROR,
        IDLE,
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSED,
        COMPLETE
    }

    public interface OnStartListener {
        void onStart(MediaPlayer mp);
    }

    public interface OnPauseListener {
        void onPause(MediaPlayer mp);
    }

    /**
     * Called each time mediaPlayer goes from busy to not busy state, or from not busy to busy state.
     * The player is busy while it is buffering or seeking.
     */
    public interface OnBusyStateChangeListener {
        void onBusyStart();
        void onBusyEnd();
    }

    /**
     * {@link VideoAdsVideoView} constructor with Context
     * @param context current context
     */
    public VideoAdsVideoView(Context context) {
        super(context);
        initVideoView();
    }

    /**
     * {@link VideoAdsVideoView} constructor with Context and {@link AttributeSet}
     * @param context current context
     * @param attrs the view attributes
     */
    public VideoAdsVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    /**
     * Video size stays 0 until the player reports one, so onMeasure falls back to the measure spec
     * alone.
     */
    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;

        /* Listener for surface holder created */
        getHolder().addCallback(surfaceHolderCallback);
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        currentState = MediaPlayerState.IDLE;
        targetState = MediaPlayerState.IDLE;
    }

    /**
     * Sets the path or URL of the video to render
     * @param path the path to the video
     */
    public void setVideoPath(String path) {
        videoUri = Uri.parse(path);
        // A new path drops any seek still pending from the previous video.
        seekToPositionWhenPreparedMillis = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Opens the video content
     */
    private void openVideo() {
        log.debug("openVideo called.");
        // A new uri takes effect only after the current player has been released, because this
        // keeps the existing player.
        if (mediaPlayer != null) {
            log.debug("openVideo called but mediaPlayer is non-null, returning early.");
        // Return early without opening video if uri is null
        } else if (videoUri == null) {
            log.debug("Video URI is null, unable to open video.");
        // Surface holder is set once the surface has been created
        } else if (surfaceHolder == null) {
            log.debug("{} is null, unable to open video.", SurfaceHolder.class.getSimpleName());
        // Do not start media player if surface holder is not ready/not initialized
        } else if (surfaceHolder.getSurface() == null || !surfaceHolder.getSurface().isValid()) {
            log.error("openVideo: invalid surface! returning early from openVideo(): surface = " + surfaceHolder.getSurface());
            //Post event SurfaceCreatedCalledWithInvalidSurfaceEvent to report the failure
            postToEventBus(new Event.SurfaceCreatedCalledWithInvalidSurfaceEvent());
        } else {
            /* Initing metadata of the video */
            durationMillis = -1;
            contentBufferedPercent = 0;
            isBuffering = false;
            isSeeking = false;

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnErrorListener(errorListener);
            mediaPlayer.setOnInfoListener(infoListener);
            mediaPlayer.setOnPreparedListener(preparedListener);
            mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);

            mediaPlayer.setDisplay(surfaceHolder);
            // Audio uses the music stream, so the media volume controls apply to it.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The screen stays on during playback through the display holder set just above.
            mediaPlayer.setScreenOnWhilePlaying(true);

            try {
                mediaPlayer.setDataSource(getContext(), videoUri);
                mediaPlayer.prepareAsync();
                // If setDataSource throws, errorListener sets ERROR but mediaPlayer stays
                // non-null, so openVideo will not retry until the player is released.
                currentState = MediaPlayerState.PREPARING;
            } catch (IllegalArgumentException e) {
                log.warn("Unable to open url path {}.", videoUri, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            } catch (IOException e) {
                log.warn("Unable to open url path {}.", videoUri, e);
                errorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * Stops and releases media player
     * Also releases surface to show media player video is not anymore displaying content
     */
    public void stopPlayback() {
        /* Release the surface as well */
        if (surfaceHolder != null && surfaceHolder.getSurface() != null) {
            // The surface is released before the player, so the view stops showing the last frame.
            surfaceHolder.getSurface().release();
        }
        releaseMediaPlayer(true);
    }

    /**
     * Stops and release the {@link MediaPlayer} if it currently exists.
     *
     * @param clearTargetState whether the {@code targetState} should be reset to idle as well
     */
    private void releaseMediaPlayer(boolean clearTargetState) {
        log.debug("releaseMediaPlayer(clearTargetState={}) called, mediaPlayer is {}", clearTargetState, mediaPlayer);
        if (mediaPlayer != null) {
            // stop() is called only in a playback state, not while an asynchronous prepare is
            // still pending, nor on a player that was never prepared or is in error.
            if (isInPlaybackState()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            // Once this is null, isInPlaybackState() is false and getBufferPercentage() returns 0.
            mediaPlayer = null;

            // MediaPlayer was reset and released, so MediaPlayer and VideoAdsVideoView are both in IDLE state
            currentState = MediaPlayerState.IDLE;
            // With false, a pending PLAYING request would survive the release and be honoured by
            // onPrepared after reopening.
            if (clearTargetState) {
                targetState = MediaPlayerState.IDLE;
            }
            /* Reset the buffered percentage and busy state */
            bufferingUpdateListener.onBufferingUpdate(mediaPlayer, 0);
            setBusyStatus(false, false);
        }
    }

    /**
     * Sets video and surface holder sizes according to the frame video width and height
     * @param mp current media player
     */
    private void setVideoAndSurfaceHolderSize(MediaPlayer mp) {
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();

        // A zero size means the player has not reported dimensions yet, so the holder keeps its
        // current size.
        if (videoWidth != 0 && videoHeight != 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
        }
    }

    @Override
    public <T> void addMediaPlayerEventListener(Class<T> mediaPlayerEventListenerInterface, T listener) {
        // Listeners for unsupported interfaces are dropped with only a debug log. The HashMultimap
        // ignores a second registration of the same listener and notifies listeners in no fixed
        // order.
        if (!mediaPlayerEventListenerInterfaces.contains(mediaPlayerEventListenerInterface)) {
            log.debug("Unable to add unsupported event listener class {}.", mediaPlayerEventListenerInterface);
        } else {
            eventListeners.put(mediaPlayerEventListenerInterface, listener);
        }
    }

    @Nonnull
    @SuppressWarnings("unchecked")
    private <T> Collection<T> getMediaPlayerListeners(Class<T> mediaPlayerEventListenerInterface) {
        Collection<T> rtnValue;
        if (!mediaPlayerEventListenerInterfaces.contains(mediaPlayerEventListenerInterface)) {
            log.debug("Unable to get unsupported event listener class {}.", mediaPlayerEventListenerInterface);
            rtnValue = Lists.newArrayList();
        } else {
            // This returns an empty collection, never null, when no listener is registered.
            rtnValue = (Collection<T>) eventListeners.get(mediaPlayerEventListenerInterface);
        }
        return rtnValue;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The video size is the preferred size; the measure spec may override it.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);

        if (videoWidth > 0 && videoHeight > 0) {
            // Aspect ratios are compared by cross-multiplication to avoid division. For a
            // 1920x1080 video in a 1000x1000 space, 1920*1000 > 1080*1000, so the height becomes
            // 1080*1000/1920 = 562.
            if (videoWidth * height > videoHeight * width) {
                /* The video is too wide, so shrink the height to the limit */
                height = videoHeight * width / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                /* The video is too tall, so shrink the width to the limit */
                width = videoWidth * height / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    // Controlling playback functions
    /**
     * Tries to start the media player
     * @see {@link OnStartListener}
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            postToEventBus(new Event.PrimaryPlay());
            mediaPlayer.start();
            currentState = MediaPlayerState.PLAYING;
        }
        for (OnStartListener listener : getMediaPlayerListeners(OnStartListener.class)) {
            listener.onStart(mediaPlayer);
        }

        // Recorded even when the player is not ready, so onPrepared or surfaceChanged can start
        // playback later. The OnStartListeners above fire either way and may receive a null
        // player.
        targetState = MediaPlayerState.PLAYING;
    }

    /**
     * Tries to pause the media player
     * <p><b>Does not pause if media player is actually buffering,
     * it pauses itself when buffering is finished</b></p>
     * @see #start()
     * @see {@link OnPauseListener}
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            postToEventBus(new Event.PrimaryPause());
            if (isPlaying()) {
                // While buffering, the native pause is deferred to the infoListener, which pauses
                // the player at MEDIA_INFO_BUFFERING_END because currentState is already PAUSED.
                if (!isBuffering) {
                    mediaPlayer.pause();
                }
                currentState = MediaPlayerState.PAUSED;
            }
        }
        for (OnPauseListener listener : getMediaPlayerListeners(OnPauseListener.class)) {
            listener.onPause(mediaPlayer);
        }

        // Recorded even when nothing was paused, so onPrepared will not auto-start afterwards.
        targetState = MediaPlayerState.PAUSED;
    }

    /**
     * Suppresses accessibility events of type {@link AccessibilityEvent#TYPE_VIEW_CLICKED}
     * @param eventType the event type
     */
    @Override
    public void sendAccessibilityEvent(int eventType) {
        // Click events are not announced to accessibility services.
        if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            log.debug("Supressing accessibility event type Accessibility.TYPE_VIEW_CLICKED");
        } else {
            super.sendAccessibilityEvent(eventType);
        }
    }

    private void postToEventBus(Object event) {
        if (eventBus != null) {
            eventBus.post(event);
        }
    }

    /**
     * Check if {@link MediaPlayer} is actually playing
     * @return true if playing, false otherwise
     */
    @Override
    public boolean isPlaying() {
        // This reflects the tracked state, not MediaPlayer.isPlaying(), so it stays true while
        // buffering.
        return currentState == MediaPlayerState.PLAYING;
    }

    // Controlling playback progress functions

    /**
     * Seeks to a new playback position
     * @param pos in milliseconds
     */
    @Override
    public void seekTo(int pos) {
        if (isInPlaybackState()) {
            // Seeking is flagged before the seek is issued, so onBusyStart fires before
            // onSeekComplete can clear the flag.
            setBusyStatus(isBuffering, true);
            mediaPlayer.seekTo(pos);
            // Cleared so that surfaceChanged does not repeat a seek that has already been done.
            seekToPositionWhenPreparedMillis = 0;
        } else {
            // The position is replayed by onPrepared or surfaceChanged, and a later call
            // overwrites it.
            seekToPositionWhenPreparedMillis = pos;
        }
    }

    /**
     * Gets duration of video content
     * @return length in milliseconds, or -1 if the player is not in a playback state
     */
    @Override
    public int getDuration() {
        // Reset so that a reopened video never reports the previous video's duration.
        if (!isInPlaybackState()) {
            durationMillis = -1;
        } else {
            // The value is cached only once it is positive; a 0 or -1 from the player is queried
            // again on the next call.
            if (durationMillis <= 0) {
                durationMillis = mediaPlayer.getDuration();
            }
        }
        return durationMillis;
    }

    /**
     * Gets current video content playback position
     * @return the current position in milliseconds, or 0 if the player is not in a playback state
     */
    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Gets current playback buffering status percentage from 0 to 100
     * @return int buffering percentage of video playback
     */
    @Override
    public int getBufferPercentage() {
        // 0 when no player exists, even if a stale percentage is stored.
        return mediaPlayer != null ? contentBufferedPercent : 0;
    }

    /**
     * Checks if current video {@link MediaPlayer} can pause
     * @return true always
     */
    @Override
    public boolean canPause() {
        return true;
    }

    /**
     * Checks if current video {@link MediaPlayer} can seek backwards
     * @return true always
     */
    @Override
    public boolean canSeekBackward() {
        return true;
    }

    /**
     * Checks if current video {@link MediaPlayer} can seek forwards
     * @return true always
     */
    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * @return the audio session of the current {@link MediaPlayer}, 0 when there is none
     */
    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    private final SurfaceHolder.Callback surfaceHolderCallback = new SurfaceHolder.Callback() {


        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
            // Playback resumes only when it was requested and the surface already matches the
            // video frame size set through setFixedSize.
            boolean isInValidState = targetState.equals(MediaPlayerState.PLAYING);
            boolean hasValidVideoSize = videoWidth == w && videoHeight == h;

            if (mediaPlayer != null && isInValidState && hasValidVideoSize) {
                if (seekToPositionWhenPreparedMillis != 0) {
                    seekTo(seekToPositionWhenPreparedMillis);
                }
                start();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Stored before openVideo(), which returns early without a holder.
            surfaceHolder = holder;
            openVideo();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            /* After we return from this we can't use the surface any more */
            surfaceHolder = null;
            // The surface is gone, so the player is released and any pending play request is
            // dropped.
            releaseMediaPlayer(true);
        }
    };

    private ScreenLockStateManager.OnScreenLockStateChangeListener onScreenLockStateChangeListener = new ScreenLockStateManager.OnScreenLockStateChangeListener() {
        @Override
        public void onScreenLock() {
            // Release the video player while the screen is locked
            log.debug("The screen has been locked, releasing the media player.");
            // Clearing targetState means playback does not resume on its own after unlock, because
            // onPrepared only starts when targetState is PLAYING.
            releaseMediaPlayer(true);
        }

        @Override
        public void onScreenUnlock() {
            // Player state is cleared when the video is closed, so reopen it.
            log.debug("The screen has been unlocked, reopening the video.");
            // This only opens a player if the previous one was released and a valid surface
            // exists.
            openVideo();
        }
    };

    public void setScreenLockStateManager(ScreenLockStateManager screenLockStateManager) {
        screenLockStateManager.addScreenLockStateChangeListener(onScreenLockStateChangeListener);
        screenLockStateManager.emulateScreenLockStateChangeEvent(onScreenLockStateChangeListener);
    }



    /**
     * PREPARED, PLAYING, PAUSED and COMPLETE are the states in which the player may be controlled.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null &&
               !currentState.equals(MediaPlayerState.ERROR) &&
               !currentState.equals(MediaPlayerState.IDLE) &&
               !currentState.equals(MediaPlayerState.PREPARING);
    }

    /**
     * Listeners are notified only when the combined busy flag flips, not on every change of either
     * part. For example, buffering starting during a seek sends no event.
     */
    private void setBusyStatus(boolean newIsBuffering, boolean newIsSeeking) {
        boolean oldIsBusy = isBusy();
        isBuffering = newIsBuffering;
        isSeeking = newIsSeeking;
        boolean newIsBusy = isBusy();
        boolean didIsBusyChange = (oldIsBusy != newIsBusy);
        log.debug("oldIsBusy: {}, newIsBusy: {}, newIsBuffering: {}, newIsSeeking: {}", oldIsBusy, newIsBusy, newIsBuffering, newIsSeeking);
        if (didIsBusyChange) {
            if (newIsBusy) {
                for (OnBusyStateChangeListener listener : getMediaPlayerListeners(OnBusyStateChangeListener.class)) {
                    listener.onBusyStart();
                }
            } else {
                for (OnBusyStateChangeListener listener : getMediaPlayerListeners(OnBusyStateChangeListener.class)) {
                    listener.onBusyEnd();
                }
            }
        }
    }

    private boolean isBusy() {
        return isBuffering || isSeeking;
    }

    public void setEventBus(EventBus eventBus) {
        this.eventBus = eventBus;
    }

}
