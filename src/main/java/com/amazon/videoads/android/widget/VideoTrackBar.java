/*
 * Keeps the seek bar in step with a player control by polling it every 250 ms on the view's own
 * message queue. Each poll copies the duration into the maximum and the position into the
 * progress. Polling skips these updates while the user drags, so the thumb is not pulled back
 * under the finger. When a drag starts, the start position is recorded and the tooltip is shown.
 * When it ends, the tooltip is hidden, the control seeks to the thumb, and a forward or backward
 * seek metric is posted if the position changed. Polling stops when the view is detached.
 */
package com.amazon.videoads.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.amazon.videoads.metrics.AppMetric;
import com.google.common.eventbus.EventBus;

/**
 * The control bar's seek bar. It follows the video's position and duration in milliseconds; a
 * drag shows the tooltip and, when it ends, seeks the video and posts the seek count.
 */
public class VideoTrackBar extends SeekBar {

    /**
     * Delay in milliseconds between one poll and the next.
     */
    private static final int POLLING_DURATION_MILLIS = 250;

    private IVideoAdsMediaPlayerControl videoView;

    private OnProgressChangeListener onProgressChangeListener;

    private View toolTip;

    private EventBus eventBus;

    private boolean isResponsiveToTouchEvents = true;

    /**
     * True from the start of a touch drag until its end. The poller reads it to leave the thumb
     * alone meanwhile.
     */
    private boolean isDragging;

    /**
     * Compared with the final progress to choose which seek metric to post.
     */
    private int dragStartPosition;

    private final Runnable positionPoller = new Runnable() {

        @Override
        public void run() {

            if (videoView != null && !isDragging) {
                // A negative duration, such as -1 for an unknown length, gives a maximum of 0.
                setMax(Math.max(0, videoView.getDuration()));
                setProgress(videoView.getCurrentPosition());
            }
            // Re-posts itself even with no control bound or while dragging. The loop runs until
            // removeCallbacks stops it.
            postDelayed(this, POLLING_DURATION_MILLIS);
        }
    };

    public VideoTrackBar(final Context context, final AttributeSet attrs) {

        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(final SeekBar seekBar, final int progress,
                    final boolean fromUser) {

                if (onProgressChangeListener != null) {
                    // fromUser is not checked, so the listener hears both drags and poller
                    // updates.
                    onProgressChangeListener.onProgressChange(VideoTrackBar.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(final SeekBar seekBar) {

                isDragging = true;
                // With no control bound, the bar's own progress serves as the start.
                dragStartPosition = videoView == null ? getProgress() : videoView.getCurrentPosition();
                if (toolTip != null) {
                    toolTip.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStopTrackingTouch(final SeekBar seekBar) {

                isDragging = false;
                if (toolTip != null) {
                    toolTip.setVisibility(View.GONE);
                }
                if (videoView != null) {
                    // Seeks to the thumb's final spot, in the same milliseconds the poller copied
                    // from the control.
                    videoView.seekTo(getProgress());
                }
                // Example: a drag from 10000 to 25000 posts SeekForwardCount. A drag that ends
                // back at 10000 posts nothing.
                if (eventBus != null && getProgress() != dragStartPosition) {
                    eventBus.post(getProgress() > dragStartPosition
                            ? new AppMetric.Engagement.SeekForwardCount()
                            : new AppMetric.Engagement.SeekBackwardCount());
                }
            }
        });
    }

    /** Follows the video's position and duration. */
    public void setVideoView(final IVideoAdsMediaPlayerControl videoView) {

        this.videoView = videoView;
        // Removing first keeps a single poll loop running when a control is bound again.
        removeCallbacks(positionPoller);
        post(positionPoller);
    }

    public void setOnProgressChangeListener(final OnProgressChangeListener listener) {

        this.onProgressChangeListener = listener;
    }

    /** The view shown while the user drags. */
    public void setToolTip(final View toolTip) {

        this.toolTip = toolTip;
        // The tooltip must not be null. It starts hidden until a drag shows it.
        toolTip.setVisibility(View.GONE);
    }

    /** While false, touches are ignored. */
    public void setResponsiveToTouchEvents(final boolean isResponsiveToTouchEvents) {

        this.isResponsiveToTouchEvents = isResponsiveToTouchEvents;
    }

    public void setEventBus(final EventBus eventBus) {

        this.eventBus = eventBus;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // When unresponsive, super is never called and the event counts as unhandled.
        return isResponsiveToTouchEvents && super.onTouchEvent(event);
    }

    @Override
    protected void onDetachedFromWindow() {

        // Stops the self-rescheduling poll loop.
        removeCallbacks(positionPoller);
        super.onDetachedFromWindow();
    }

    /** Receives every change of the progress. */
    public interface OnProgressChangeListener {

        void onProgressChange(VideoTrackBar trackBar, int progress);
    }
}
