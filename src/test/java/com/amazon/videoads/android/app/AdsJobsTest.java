/*
 * Drives the activity through ads served by one stub server for the whole class, each test writing
 * its own ad plan before launching. It covers a preroll before the video, a video slow to prepare
 * after the preroll, a midroll that pauses and resumes the video, the learn-more click, and a plan
 * with no slots. An ad counts as showing while a view with the fixed ad id is in the activity.
 * Labels count only while shown.
 */
package com.amazon.videoads.android.app;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Preroll, midroll and learn more through the activity, driven by the stub server's ad plan. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {

    /**
     * Fixed id the ad's view is looked up by; adShowing treats its presence as an ad on screen.
     */
    private static final int AD_VIEW_ID = 2011120714;

    /**
     * One server for the class: the app keeps its ad manager, and with it the ad server's
     * address, for the life of the process. Each test swaps the ad plan file.
     */
    private static StubServer server;

    /**
     * Temporary folder the server answers from; it holds copies of the stub client config and
     * items, and launchWithPlan overwrites adPlan.json in it.
     */
    private static File data;

    private ActivityController<ShortVideoContentActivity> controller;

    private VideoAdsVideoView videoView;

    @BeforeClass
    public static void startServer() throws Exception {
        data = Files.createTempDirectory("ads").toFile();
        for (final String name : new String[] {"clientConfig.json", "items.json"}) {
            Files.copy(new File("stubs/data", name).toPath(), new File(data, name).toPath());
        }
        server = AppHost.startServer(data);
    }

    /**
     * AppHost's decoder settings are static and one test raises the preparation delay, so each
     * test resets them to a 30-second video that prepares at once.
     */
    @Before
    public void resetDecoder() {
        AppHost.videoLengthMillis = 30000;
        AppHost.preparationDelayMillis = 0;
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private void launchWithPlan(final String plan) throws Exception {
        // The plan goes into the server's folder before the launch, so the app's requests get this
        // test's plan.
        Files.write(new File(data, "adPlan.json").toPath(), plan.getBytes("UTF-8"));
        final Map<String, String> extras = AppHost.videoExtras();
        // Passes a one-second buffering timeout through the launch extras.
        extras.put("kindleVideoLibrary.bufferingTimeoutMillis", "1000");
        AppHost.pointAt(server, extras);
        controller = AppHost.launch(extras, true);
        videoView = (VideoAdsVideoView) controller.get().findViewById(R.id.video_view);
    }

    /**
     * Builds one slot of the plan's JSON: slot("MIDROLL", 2, ads) gives
     * {"timePositionClass":"MIDROLL","timePosition":2,"ads":[...]}, with ads inserted as given, so
     * it must already be comma-separated ad objects.
     */
    private static String slot(final String type, final int at, final String ads) {
        return "{\"timePositionClass\":\"" + type + "\",\"timePosition\":" + at + ",\"ads\":["
                + ads + "]}";
    }

    private void until(final Callable<Boolean> condition) throws Exception {
        // Allows up to 20 seconds of looper time; runUntil advances in 10 ms steps, so that is at
        // most 2000 checks plus a last one.
        assertTrue(AppHost.runUntil(condition, 20000));
    }

    private boolean adShowing() {
        return controller.get().findViewById(AD_VIEW_ID) != null;
    }

    private String label(final int id) {
        final TextView view = (TextView) controller.get().findViewById(id);
        // A missing or hidden label reads as an empty string, so both compare the same.
        return view != null && view.isShown() ? view.getText().toString() : "";
    }

    @Test
    public void prerollPlaysBeforeTheVideoWhichStartsFromZero() throws Exception {
        // Two preroll ads; only the first has a click-through URL, and the learn-more label is
        // checked while an ad shows.
        launchWithPlan("{\"slots\":[" + slot("PREROLL", 0,
                "{\"adId\":1,\"duration\":2,\"clickThroughUrl\":\"http://ads.example/1\"},"
                + "{\"adId\":2,\"duration\":2}") + "]}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adShowing();
            }
        });
        assertFalse(videoView.isPlaying());
        assertEquals("Learn More", label(R.id.learnMoreTextView));
        assertTrue(label(R.id.timeRemainingTextView).startsWith("\"A video\" will start in"));
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        });
        assertFalse(adShowing());
        assertEquals("", label(R.id.timeRemainingTextView));
        // Under one second in shows the video began from zero after the ads rather than playing
        // beneath them.
        assertTrue(videoView.getCurrentPosition() < 1000);

        // The metric names are read from the server's requests only after the activity has paused
        // and stopped.
        controller.pause().stop();
        final String sent = server.getRequests().toString();
        for (final String metric : new String[] {"ad.requestDuration@v=",
                "ad.startDelayDuration@v=", "ad.resumeContentDelayDuration@v=",
                "ad.playToPrerollStartDuration@v="}) {
            assertTrue(sent, sent.contains(metric));
        }
    }

    @Test
    public void aVideoNotReadyAfterThePrerollShowsTheWaitDialogThenStartsOncePrepared()
            throws Exception {
        // An 8-second preparation outlasts the 1-second preroll, so the video is not ready when
        // the ad ends and the wait dialog must show.
        AppHost.preparationDelayMillis = 8000;
        launchWithPlan("{\"slots\":[" + slot("PREROLL", 0, "{\"adId\":1,\"duration\":1}") + "]}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                final AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                return dialog != null && dialog.isShowing();
            }
        });
        assertFalse(videoView.isPlaying());
        assertEquals(controller.get().getString(R.string.alert_wait_for_initial_playback_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        });
    }

    @Test
    public void midrollPausesTheVideoThenResumesIt() throws Exception {
        // The midroll sits at position 2, and the check below expects the pause at or after 2000
        // ms.
        launchWithPlan("{\"slots\":[" + slot("MIDROLL", 2, "{\"adId\":3,\"duration\":2}") + "]}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adShowing();
            }
        });
        assertFalse(videoView.isPlaying());
        final int pausedAt = videoView.getCurrentPosition();
        assertTrue(pausedAt >= 2000);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        });
        // Playback resumes within one second of where the ad paused it, so the video did not move
        // on under the ad.
        assertEquals(pausedAt, videoView.getCurrentPosition(), 1000);
    }

    @Test
    public void learnMoreOpensTheAdsUrlAndPausesTheAdUntilResume() throws Exception {
        launchWithPlan("{\"slots\":[" + slot("PREROLL", 0,
                "{\"adId\":1,\"duration\":3,\"clickThroughUrl\":\"http://ads.example/1\"}") + "]}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return adShowing();
            }
        });
        AppHost.run(300);
        // Clicking the ad view must start an ACTION_VIEW intent for the ad's click-through URL.
        controller.get().findViewById(AD_VIEW_ID).performClick();
        final Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://ads.example/1", opened.getDataString());
        // While paused, five seconds outlast the rest of a three-second ad, yet the ad still
        // shows, so it is held until resume.
        controller.pause();
        AppHost.run(5000);
        assertTrue(adShowing());
        controller.resume();
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        });
    }

    @Test
    public void aPlanWithoutAdsLeadsStraightToTheVideo() throws Exception {
        launchWithPlan("{\"slots\":[]}");
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        });
        assertNull(controller.get().findViewById(AD_VIEW_ID));
        assertNotNull(server.getRequests());
    }
}
