/*
 * Routes the player controls to the ad pod while one is set, and to the primary content's control
 * otherwise. startAdsMode sets the pod, stopAdsMode clears it, and terminateAdsMode clears it and
 * makes later startAdsMode calls do nothing. During an ad break, seeking is dropped and both seek
 * checks return false. Buffer percentage, audio session, event listeners and content description
 * always go to the primary control. As a singleton, the pod and the termination flag are shared by
 * every holder of this instance.
 */
package com.amazon.videoads.android.widget;

import com.amazon.videoads.android.app.IAdPod;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * The media-player control in force: during an ad break, play, pause, isPlaying, position and
 * duration go to the ad pod; otherwise, and for good after terminateAdsMode, to the primary
 * content's control.
 */
@Singleton
public class AdMediaPlayerControlProxy implements IVideoAdsMediaPlayerControl {

    private final IVideoAdsMediaPlayerControl primaryControl;

    /**
     * Null means no ad break; every routing method checks this field first.
     */
    private IAdPod adPod;

    /**
     * Never reset once set, so no later pod can take over the controls.
     */
    private boolean isTerminated;

    @Inject
    public AdMediaPlayerControlProxy(
            @Named("PrimaryContent.Control") final IVideoAdsMediaPlayerControl primaryControl) {

        this.primaryControl = primaryControl;
    }

    public void startAdsMode(final IAdPod adPod) {

        if (!isTerminated) {
            this.adPod = adPod;
        }
    }

    /**
     * The argument is not compared with the current pod; any call clears whatever pod is set.
     */
    public void stopAdsMode(final IAdPod adPod) {

        this.adPod = null;
    }

    public void terminateAdsMode() {

        isTerminated = true;
        adPod = null;
    }

    @Override
    public void start() {

        if (adPod != null) {
            adPod.play();
        }
        else {
            primaryControl.start();
        }
    }

    @Override
    public void pause() {

        if (adPod != null) {
            adPod.pause();
        }
        else {
            primaryControl.pause();
        }
    }

    @Override
    public boolean isPlaying() {

        // The answer comes from whichever side holds the controls right now, so it changes as soon
        // as a pod is set or cleared.
        return adPod != null ? adPod.isPlaying() : primaryControl.isPlaying();
    }

    @Override
    public int getDuration() {

        // During an ad break the bar shows the pod's total length, not the length of the single ad
        // playing.
        return adPod != null ? adPod.getTotalDurationMillis() : primaryControl.getDuration();
    }

    @Override
    public int getCurrentPosition() {

        return adPod != null ? adPod.getPlayheadTimePositionMillis()
                : primaryControl.getCurrentPosition();
    }

    @Override
    public void seekTo(final int position) {

        // Seeks made during an ad break are ignored without any error.
        if (adPod == null) {
            primaryControl.seekTo(position);
        }
    }

    @Override
    public int getBufferPercentage() {

        // Comes from the primary control even during an ad break.
        return primaryControl.getBufferPercentage();
    }

    @Override
    public boolean canPause() {

        // During an ad break this is always true, whatever the primary control says.
        return adPod != null || primaryControl.canPause();
    }

    @Override
    public boolean canSeekBackward() {

        return adPod == null && primaryControl.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {

        return adPod == null && primaryControl.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {

        return primaryControl.getAudioSessionId();
    }

    @Override
    public <T> void addMediaPlayerEventListener(final Class<T> eventClass, final T listener) {

        primaryControl.addMediaPlayerEventListener(eventClass, listener);
    }

    @Override
    public void setContentDescription(final CharSequence contentDescription) {

        primaryControl.setContentDescription(contentDescription);
    }
}
