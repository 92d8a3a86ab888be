/*
 * Drives the activity with the ad engine off against a fresh stub server per test, whose client
 * config sets a one-second buffering timeout. Buffering past the timeout shows the slow-connection
 * dialog, and its buttons either check again or finish the activity. Buffering that ends in time
 * shows nothing. A player error shows the no-wifi dialog when the network is down and crashes with
 * playback details when it is up. Debug extras throw the named exception for the handler to pass
 * on, and metrics reach the server when the activity stops.
 */
package com.amazon.videoads.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Process;

import com.amazon.android.app.AmazonNoWifiDialog;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.shortvideocontent.R;
import com.google.common.base.Throwables;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Buffering, errors and metrics through the activity. */
@RunWith(RobolectricTestRunner.class)
public class BufferingErrorsMetricsTest {

    /**
     * Started before and stopped after each test, so the requests a test reads are its own.
     */
    private StubServer server;

    private ActivityController<ShortVideoContentActivity> controller;

    private VideoAdsVideoView videoView;

    @Before
    public void startServer() throws Exception {
        // The backend's config section for the app sets its buffering timeout to one second.
        final File data = Files.createTempDirectory("data").toFile();
        // The stub items and ad plan are copied as they are; only the client config is written
        // here.
        for (final String name : new String[] {"items.json", "adPlan.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
        }
        Files.write(new File(data, "clientConfig.json").toPath(), ("{\"clientConfig\": "
                + "{\"kindleVideoLibrary\": {\"bufferingTimeoutMillis\": 1000}}, "
                + "\"maxAgeSeconds\": 86400, \"updateAgeSeconds\": 3600}").getBytes("UTF-8"));
        server = AppHost.startServer(data);
        AppHost.videoLengthMillis = 30000;
    }

    @After
    public void stopServer() {
        // Some tests set JVM-wide proxy properties; clearing them keeps later tests from sending
        // plain HTTP through a proxy that is gone.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private static Map<String, String> extras() {
        final Map<String, String> extras = AppHost.videoExtras();
        // With the ad engine off, playing() waits only for the video.
        extras.put("ads.engineEnabled", "false");
        return extras;
    }

    private void launch(final Map<String, String> extras) {
        AppHost.pointAt(server, extras);
        controller = AppHost.launch(extras, true);
        videoView = (VideoAdsVideoView) controller.get().findViewById(R.id.video_view);
    }

    private void playing() throws Exception {
        launch(extras());
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        }, 15000));
    }

    private static AlertDialog showingAlert() {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Returns null when no alert exists or the latest one is no longer showing, so tests can
        // assert that none is on screen.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private final Callable<Boolean> noWifiShown = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            // Only the latest dialog's type is checked, so an earlier dialog does not count.
            return ShadowDialog.getLatestDialog() instanceof AmazonNoWifiDialog;
        }
    };

    /**
     * Polls the server's recorded requests for up to 5 seconds, since metrics arrive after the
     * event that caused them.
     */
    private boolean reported(final String metric) throws Exception {
        return AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().toString().contains(metric);
            }
        }, 5000);
    }

    @Test
    public void rebufferingShowsSlowConnectionDialogKeepWatchingChecksAgainWatchLaterFinishes()
            throws Exception {
        playing();
        // Buffering starts and no end follows, so after 1.5 seconds the one-second timeout has
        // passed and the dialog shows.
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        AppHost.run(1500);
        final AlertDialog dialog = showingAlert();
        assertEquals("Slow internet connection", String.valueOf(shadowOf(dialog).getTitle()));
        // The positive button closes the dialog, and since buffering never ended, the same dialog
        // returns after another timeout.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertNull(showingAlert());
        AppHost.run(1500);
        // Equal to the earlier object, so the dialog is shown again rather than rebuilt.
        assertEquals(dialog, showingAlert());
        // The negative button must finish the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bufferingEndingFirstShowsNoDialog() throws Exception {
        playing();
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        AppHost.run(300);
        // The end arrives at 300 ms, before the one-second timeout, and 2.5 more seconds pass with
        // no dialog.
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        AppHost.run(2500);
        assertNull(showingAlert());
    }

    @Test
    public void playerErrorWithoutNetworkShowsNoWifiReportsItAndItsDismissalEndsTheProcess()
            throws Exception {
        playing();
        // The decoder refuses calls that a player in error can't take, as a device's does.
        shadowOf(AppHost.lastPlayer).setInvalidStateBehavior(
                ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        shadowOf(AppHost.lastPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(AppHost.runUntil(noWifiShown, 15000));
        assertTrue(reported("error.:app.noWifiDialogShownCount"));
        // Locking the screen releases the player in error.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // After the screen-off, the test confirms the no-wifi dialog still works.
        AppHost.run(200);
        final Dialog noWifi = ShadowDialog.getLatestDialog();
        ((AlertDialog) noWifi).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        // Confirming the no-wifi dialog must kill the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void playerErrorWithTheNetworkUpFailsLoudlyWithThePlaybackDetails() throws Exception {
        playing();
        // Routing plain HTTP through the stub server makes the app's network check succeed, so the
        // error is not put down to the network.
        AppHost.networkUp(server);
        shadowOf(AppHost.lastPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        try {
            // The crash must escape the looper as a RuntimeException; reaching fail means no crash
            // came.
            AppHost.run(5000);
            fail();
        }
        catch (final RuntimeException crash) {
            // The message must mention a valid network connection and carry the content id from
            // videoExtras.
            assertTrue(crash.getMessage(), crash.getMessage().contains("valid network connection"));
            assertTrue(crash.getMessage(), crash.getMessage().contains("B00SAMPLE1"));
        }
    }

    @Test
    public void debugHooksThrowTheNamedExceptionAndTheHandlerReportsAndHandsItOn()
            throws Exception {
        final List<Throwable> handedOn = new CopyOnWriteArrayList<Throwable>();
        // Records what reaches the default handler instead of letting it end the run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable exception) {
                handedOn.add(exception);
            }
        });
        final Map<String, String> extras = extras();
        extras.put("debug.throwInAfterInject", "true");
        extras.put("debug.runtimeExceptionClassName", "java.lang.IllegalStateException");
        extras.put("debug.runtimeExceptionMessage", "thrown after inject");
        try {
            launch(extras);
            AppHost.run(3000);
            fail();
        }
        catch (final RuntimeException crash) {
            // The root cause unwraps whatever the looper put around the thrown exception.
            final Throwable thrown = Throwables.getRootCause(crash);
            assertTrue(thrown instanceof IllegalStateException);
            assertEquals("thrown after inject", thrown.getMessage());
            // The looper rethrows rather than passing the exception on, so the test hands it to
            // the default handler itself, as the runtime would.
            AppHost.uncaught(crash);
        }
        assertEquals(1, handedOn.size());
        assertTrue(reported("error.:app.undefinedCount"));

        extras.remove("debug.throwInAfterInject");
        // This time the exception comes from background work: it reaches the handler without
        // failing the looper, and the video never starts.
        extras.put("debug.throwInPreInjectionInitializeInBackground", "true");
        launch(extras);
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return handedOn.size() == 2;
            }
        }, 5000));
        assertTrue(handedOn.get(1) instanceof IllegalStateException);
        assertFalse(videoView.isPlaying());

        // One that looks like the user's network setup, with the network down, shows the no-wifi
        // dialog even before the activity has its event bus, and is not handed on.
        try (ServerSocket closed = new ServerSocket(0)) {
            // The socket closes when the block ends, so the proxy points at a port with no
            // listener and the network looks down.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        // A message naming UnknownHostException makes this exception look like a network failure.
        extras.put("debug.runtimeExceptionMessage", "java.net.UnknownHostException: vap");
        launch(extras);
        assertTrue(AppHost.runUntil(noWifiShown, 5000));
        AppHost.run(500);
        // The count stays at the two from the earlier launches.
        assertEquals(2, handedOn.size());
    }

    @Test
    public void metricsReachTheEndpointWhenTheActivityStops() throws Exception {
        playing();
        // Clicking the playing video is checked below as a pauseCount metric.
        videoView.performClick();
        AppHost.run(200);
        controller.pause().stop();
        final String sent = server.getRequests().toString();
        assertTrue(sent, sent.contains("engagement.:primary.pauseCount"));
        assertTrue(sent, sent.contains("app.playToFirstVideoFrameDuration@v="));
        assertTrue(sent, sent.contains("client=ShortVideoContent"));
    }
}
