package com.amazon.videoads.android.widget;

import android.widget.MediaController;

/**
 * Interface allows the Video Ads Player Overlay to interact with a Media Player.
 * Add additional capabilities that the MediaPlayerControl does not have.
 */
public interface IVideoAdsMediaPlayerControl extends MediaController.MediaPlayerControl {

    /**
     * Adds a listener listens to a media player event.
     *
     * @param eventClass the class of the event to listen to
     * @param listener the listener of the event
     */
    <T> void addMediaPlayerEventListener(Class<T> eventClass, T listener);

    /**
     * Set the content description of the media player control.
     *
     * @param contentDescription the content description to set
     */
    void setContentDescription(CharSequence contentDescription);
}
