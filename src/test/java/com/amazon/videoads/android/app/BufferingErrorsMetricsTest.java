package com.amazon.videoads.android.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;

import com.amazon.android.app.AmazonNoWifiDialog;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Buffering, errors and metrics through the activity. */
@RunWith(RobolectricTestRunner.class)
public class BufferingErrorsMetricsTest {

    private StubServer server;

    private ActivityController<ShortVideoContentActivity> controller;

    private VideoAdsVideoView videoView;

    @Before
    public void launch() throws Exception {
        server = AppHost.startServer(new File("stubs/data"));
        AppHost.videoLengthMillis = 30000;
        final Map<String, String> extras = AppHost.videoExtras();
        extras.put("ads.engineEnabled", "false");
        extras.put("kindleVideoLibrarybufferingTimeoutMillis", "1000");
        AppHost.pointAt(server, extras);
        controller = AppHost.launch(extras, true);
        videoView = (VideoAdsVideoView) controller.get().findViewById(R.id.video_view);
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        }, 15000));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static String title(final Dialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    private static Dialog showingAlert() {
        final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void rebufferingShowsSlowConnectionDialogAndWatchLaterFinishes() throws Exception {
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        AppHost.run(2500);
        final Dialog dialog = showingAlert();
        assertEquals("Slow internet connection", title(dialog));
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.run(100);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void bufferingEndingFirstShowsNoDialog() throws Exception {
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        AppHost.run(300);
        shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        AppHost.run(2500);
        assertEquals(null, showingAlert());
    }

    @Test
    public void playerErrorWithoutNetworkShowsNoWifiAndReportsItAtOnce() throws Exception {
        shadowOf(AppHost.lastPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AmazonNoWifiDialog;
            }
        }, 15000));
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getRequests().toString().contains("error.:app.noWifiDialogShownCount");
            }
        }, 5000));
    }

    @Test
    public void metricsReachTheEndpointWhenTheActivityStops() throws Exception {
        videoView.performClick();
        AppHost.run(200);
        controller.pause().stop();
        final String sent = server.getRequests().toString();
        assertTrue(sent, sent.contains("engagement.:primary.pauseCount"));
        assertTrue(sent, sent.contains("app.playToFirstVideoFrameDuration@v="));
        assertTrue(sent, sent.contains("client=ShortVideoContent"));
    }
}
