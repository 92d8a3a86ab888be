/*
 * Speaks short playback announcements through the platform text-to-speech engine, but only while
 * accessibility is enabled on the device. The constructor creates the engine with this object as
 * its init listener, and onInit sets a flag only on success. Every announce method checks
 * isTtsEnabled, which needs both that flag and an enabled AccessibilityManager, so announcements
 * made before init completes, after a failed init, or after shutdown are silently dropped. Start
 * and pause announcements flush the speech queue, while mode changes are appended behind whatever
 * is queued.
 */
package com.amazon.videoads.android.accessibility;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.view.accessibility.AccessibilityManager;

import javax.inject.Inject;
import javax.inject.Singleton;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class TextToSpeechController implements TextToSpeech.OnInitListener {

    private static final Logger log = LoggerFactory.getLogger(TextToSpeechController.class);

    private static final String ANNOUNCE_VIDEO_PAUSE = "The video is now paused";
    private static final String ANNOUNCE_VIDEO_START = "The video is now playing";
    private static final String ANNOUNCE_MODE_ADS_START = "An advertisement has started to play";
    private static final String ANNOUNCE_MODE_PRIMARY_CONTENT_START = " has started to play";

    private final Context context;
    private final TextToSpeech textToSpeechEngine;

    private boolean isTtsInitialized = false;
    private String videoTitle;

    @Inject
    public TextToSpeechController(Context context) {
        // The application context is kept rather than the caller's, so this singleton does not
        // hold on to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();

        this.textToSpeechEngine = new TextToSpeech(this.context, this);
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            this.isTtsInitialized = true;
        }
    }

    public void announceVideoStart() {
        if (this.isTtsEnabled()) {
            this.speakText(ANNOUNCE_VIDEO_START, TextToSpeech.QUEUE_FLUSH);
        }
    }

    public void announceVideoPause() {
        if (this.isTtsEnabled()) {
            this.speakText(ANNOUNCE_VIDEO_PAUSE, TextToSpeech.QUEUE_FLUSH);
        }
    }

    public void announceAdsModeStarted() {
        if (this.isTtsEnabled()) {
            this.speakText(ANNOUNCE_MODE_ADS_START, TextToSpeech.QUEUE_ADD);
        }
    }

    public void announcePrimaryContentStarted() {
        if (this.isTtsEnabled()) {
            // The title from setVideoTitle is prepended, and the constant starts with a space for
            // that reason: a title of Foo gives "Foo has started to play".
            this.speakText(this.videoTitle + ANNOUNCE_MODE_PRIMARY_CONTENT_START, TextToSpeech.QUEUE_ADD);
        }
    }

    private void speakText(String text, int queueMode) {
        this.textToSpeechEngine.speak(text, queueMode, null);
    }

    public boolean isTtsEnabled() {
        return this.isTtsInitialized && ((AccessibilityManager) this.context.getSystemService(Context.ACCESSIBILITY_SERVICE)).isEnabled();
    }

    public void shutdown() {
        log.debug("Shutting down {}", this.getClass().getSimpleName());

        this.textToSpeechEngine.shutdown();
        // Clearing the flag makes isTtsEnabled return false, so later announce calls skip the
        // shut-down engine.
        this.isTtsInitialized = false;
    }

    public void setVideoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }
}
