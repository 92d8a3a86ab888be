package com.amazon.videoads.android.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ImageReader;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.amazon.videoads.android.util.ApplicationUtils;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the start and the tests: the local server, the launch intent, the
 * video view's surface, the decoder's media info and driving the main looper.
 */
public final class AppHost {

    /** Length of every video the decoder is given, unless set otherwise. */
    public static int videoLengthMillis = 30000;

    /** How long the decoder takes to prepare a video. */
    public static int preparationDelayMillis = 0;

    /** The media player the app made last. */
    public static volatile android.media.MediaPlayer lastPlayer;

    private AppHost() {
    }

    /** Starts the stub server on a free port, answering from the data folder. */
    public static StubServer startServer(final File dataDir) throws Exception {
        return new StubServer(0, dataDir);
    }

    /**
     * The extras every launching app sends for its session, unless given: the content type and
     * the request and session ids.
     */
    public static Map<String, String> sessionExtras(final Map<String, String> extras) {
        putIfAbsent(extras, "playbackSession.contentType", "shortVideo");
        putIfAbsent(extras, "playbackSession.requestId", "request-" + System.nanoTime());
        putIfAbsent(extras, "playbackSession.sessionId", "session-" + System.nanoTime());
        return extras;
    }

    /** The extras of a launch that names its video: URL, title and content id. */
    public static Map<String, String> videoExtras() {
        final Map<String, String> extras = sessionExtras(new HashMap<String, String>());
        extras.put("playbackSession.videoUrl", "http://videos.example/a.mp4");
        extras.put("playbackSession.videoTitle", "A video");
        extras.put("playbackSession.contentId", "B00SAMPLE1");
        return extras;
    }

    /**
     * Adds the local server's addresses to the extras, as a debug launch that points at this
     * machine does, unless they are given.
     */
    public static void pointAt(final StubServer server, final Map<String, String> extras) {
        putIfAbsent(extras, "videoAds.backendServicePath", server.getBaseUrl() + "/vap");
        putIfAbsent(extras, "ads.serverUrl", server.getBaseUrl() + StubServer.ADS_PATH);
        putIfAbsent(extras, "metrics.baseForesterUrl", server.getBaseUrl() + "/metrics");
    }

    private static void putIfAbsent(final Map<String, String> map, final String key,
            final String value) {
        if (!map.containsKey(key)) {
            map.put(key, value);
        }
    }

    /**
     * Starts the activity as a device would: with the given extras, after the Application, marking
     * the build a debug build when asked.
     */
    public static ActivityController<ShortVideoContentActivity> launch(
            final Map<String, String> extras, final boolean debug) {
        ApplicationUtils.isDebugBuild.set(debug);
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        for (final Map.Entry<String, String> extra : extras.entrySet()) {
            intent.putExtra(extra.getKey(), extra.getValue());
        }
        return launch(intent);
    }

    /**
     * Starts the activity with the given intent, as the system does; gives its video view a
     * surface and the decoder media info for any source.
     */
    public static ActivityController<ShortVideoContentActivity> launch(final Intent intent) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(final DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo(videoLengthMillis, preparationDelayMillis);
            }
        });
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(final android.media.MediaPlayer player,
                    final ShadowMediaPlayer shadow) {
                lastPlayer = player;
            }
        });
        final ActivityController<ShortVideoContentActivity> controller =
                Robolectric.buildActivity(ShortVideoContentActivity.class, intent);
        controller.setup();
        createSurface(controller.get());
        return controller;
    }

    /** Calls the video view's surface callbacks with a valid surface, as the window would. */
    public static void createSurface(final Activity activity) {
        final VideoAdsVideoView videoView =
                (VideoAdsVideoView) activity.findViewById(R.id.video_view);
        Surface surface = new Surface(new SurfaceTexture(0));
        if (!surface.isValid()) {
            // With native graphics, a surface comes from an image reader.
            surface = ImageReader.newInstance(640, 360, PixelFormat.RGBA_8888, 2).getSurface();
        }
        final SurfaceHolder holder = new SurfaceBackedHolder(surface);
        for (final SurfaceHolder.Callback callback
                : shadowOf(videoView).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
    }

    /**
     * Hands an exception that escaped the main looper to the default uncaught-exception handler,
     * as the runtime does with the main thread's exceptions.
     */
    public static void uncaught(final Throwable exception) {
        final Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        if (handler != null) {
            handler.uncaughtException(Looper.getMainLooper().getThread(), exception);
        }
    }

    /**
     * Points the app's plain HTTP checks of outside hosts (the network check) at the local server
     * through the JVM's proxy setting, as a device with a working network would answer them.
     */
    public static void networkUp(final StubServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Runs the main looper for the given time, letting background work proceed as it goes. */
    public static void run(final long millis) throws Exception {
        runUntil(new java.util.concurrent.Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /** Runs the main looper until the condition holds or the time is up. */
    public static boolean runUntil(final java.util.concurrent.Callable<Boolean> condition,
            final long maxMillis) throws Exception {
        final long step = 10;
        for (long done = 0; done < maxMillis; done += step) {
            if (condition.call()) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            Thread.sleep(2);
        }
        return condition.call();
    }

    /** A holder whose surface is a real one. */
    private static final class SurfaceBackedHolder implements SurfaceHolder {

        private final Surface surface;

        SurfaceBackedHolder(final Surface surface) {
            this.surface = surface;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public void addCallback(final Callback callback) {
        }

        @Override
        public void removeCallback(final Callback callback) {
        }

        @Override
        public boolean isCreating() {
            return false;
        }

        @Override
        public void setType(final int type) {
        }

        @Override
        public void setFixedSize(final int width, final int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(final int format) {
        }

        @Override
        public void setKeepScreenOn(final boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            return null;
        }

        @Override
        public Canvas lockCanvas(final Rect dirty) {
            return null;
        }

        @Override
        public void unlockCanvasAndPost(final Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect();
        }
    }
}
