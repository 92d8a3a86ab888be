/*
 * Drives ShortVideoContentActivity end to end under Robolectric against a StubServer serving
 * stubs/data. The tests cover playback, item lookup, config fetching and reuse, touch controls,
 * navigation, lifecycle, log levels and accessibility. Each test gets a fresh server and a
 * 30-second video length before it runs. It then launches the activity through AppHost with launch
 * and waits with until for a condition such as playing before it asserts. Endpoint hits are
 * counted by substring over the server's request log, so counts only hold because the server is
 * new for each test. Tests that launch more than once tear the previous activity down with pause,
 * stop and destroy first.
 */
package com.amazon.videoads.android.app;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.amazon.android.app.AmazonNoWifiDialog;
import com.amazon.videoads.android.di.SharedPreferencesHelper;
import com.amazon.videoads.android.widget.AdEnabledMediaController;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.android.widget.VideoTrackBar;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.slf4j.LoggerFactory;

import backend.StubServer;
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import start.StartAppTouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch jobs through the activity as the app joins it, from the start's host part. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {

    /**
     * Created before each test and stopped after it, so its request log holds only this test's
     * requests.
     */
    private StubServer server;

    /**
     * Controller of the activity launched last; every call to launch replaces it.
     */
    private ActivityController<ShortVideoContentActivity> controller;

    /**
     * Video view of the activity launched last, read by the playing condition, so launch must have
     * set it before that condition is evaluated.
     */
    private VideoAdsVideoView videoView;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(new File("stubs/data"));
        // Length AppHost gives the played video; launchPlaysTheVideoAfterTheSpinner expects
        // getDuration to report this 30000, and theVideosEndFinishesTheActivity lowers it to 2000
        // before it launches.
        AppHost.videoLengthMillis = 30000;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Plain video launch: AppHost's video extras with ads.engineEnabled set to false; callers add
     * their own keys to the returned map.
     */
    private static Map<String, String> video() {
        final Map<String, String> extras = AppHost.videoExtras();
        extras.put("ads.engineEnabled", "false");
        return extras;
    }

    /**
     * Only a debug launch is pointed at the server here, so a release launch (debug false) gets no
     * server pointing from this method; videoView is read again from the new activity so later
     * checks see the current player.
     */
    private void launch(final Map<String, String> extras, final boolean debug) {
        if (debug) {
            AppHost.pointAt(server, extras);
        }
        controller = AppHost.launch(extras, debug);
        videoView = (VideoAdsVideoView) controller.get().findViewById(R.id.video_view);
    }

    /**
     * Fails the test unless AppHost.runUntil reports the condition true within 15000 ms.
     */
    private void until(final Callable<Boolean> condition) throws Exception {
        assertTrue(AppHost.runUntil(condition, 15000));
    }

    private final Callable<Boolean> playing = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return videoView.isPlaying();
        }
    };

    /**
     * Counts logged requests that contain part anywhere; e.g. for the log ["/clientConfig?v=1",
     * "/item?asin=B00SAMPLE2"], requests("/clientConfig") returns 1.
     */
    private int requests(final String part) {
        int count = 0;
        for (final String request : server.getRequests()) {
            count += request.contains(part) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void launchPlaysTheVideoAfterTheSpinner() throws Exception {
        launch(video(), true);
        until(playing);
        assertEquals(30000, videoView.getDuration());
        // The spinner was shown and is hidden once the video plays.
        final Dialog spinner = ShadowDialog.getShownDialogs().get(0);
        assertFalse(spinner.isShowing());
    }

    @Test
    public void itemLookupTakesTheBackendItemAndAnUnknownIdShowsNoWifi() throws Exception {
        // Starts from AppHost.sessionExtras on an empty map and adds only the content id and the
        // ads switch.
        final Map<String, String> extras = AppHost.sessionExtras(new HashMap<String, String>());
        extras.put("playbackSession.contentId", "B00SAMPLE2");
        extras.put("ads.engineEnabled", "false");
        launch(extras, true);
        until(playing);
        // Exactly one request naming this id shows the item was looked up on the server once.
        assertEquals(1, requests("asin=B00SAMPLE2"));
        // The first activity is torn down before the same extras map, changed below, is launched
        // again.
        controller.pause().stop().destroy();

        // An id the server does not know; the test passes once the latest dialog is the no-wifi
        // dialog.
        extras.put("playbackSession.contentId", "NO_SUCH_ID");
        launch(extras, true);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof AmazonNoWifiDialog;
            }
        });
    }

    @Test
    public void configIsFetchedAndPersistedThenReusedAndReleaseDropsUnlistedExtras()
            throws Exception {
        launch(video(), true);
        until(playing);
        // The first launch fetches the client config once; the second launch below must leave the
        // count at 1, reusing the persisted copy.
        assertEquals(1, requests("/clientConfig"));
        // The level comes from the fetched config, whose logging entry for this logger is DEBUG,
        // as BackendSuppliersTest also checks.
        assertEquals(Level.DEBUG,
                ((Logger) LoggerFactory.getLogger("com.amazon.videoads.remote")).getLevel());
        controller.pause().stop().destroy();

        launch(video(), true);
        until(playing);
        assertEquals(1, requests("/clientConfig"));
        controller.pause().stop().destroy();

        final Map<String, String> forced = video();
        // forceConfigUpdateFromServer makes this launch fetch again although a persisted copy
        // exists, raising the count to 2.
        forced.put("forceConfigUpdateFromServer", "true");
        launch(forced, true);
        until(playing);
        assertEquals(2, requests("/clientConfig"));
        controller.pause().stop().destroy();

        // Past the update age the persisted copy is used and refreshed in the background; past
        // the max age it is fetched again.
        for (final long ageSeconds : new long[] {4000, 100000}) {
            // Backdates the saved-time preference by ageSeconds on the destroyed activity's
            // preferences; with the served updateAgeSeconds of 3600 and maxAgeSeconds of 86400,
            // 4000 is past only the update age and 100000 is past both.
            controller.get().getPreferences(Context.MODE_PRIVATE).edit().putLong(
                    SharedPreferencesHelper.CONFIG_LAST_SAVED_SYSTEM_SECONDS,
                    System.currentTimeMillis() / 1000L - ageSeconds).commit();
            // Count before this round, so each round waits for exactly one more fetch.
            final int before = requests("/clientConfig");
            launch(video(), true);
            until(playing);
            // Waited for separately because the background refresh in the 4000 s round may land
            // after playback has begun.
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return requests("/clientConfig") == before + 1;
                }
            });
            controller.pause().stop().destroy();
        }

        final Map<String, String> release = video();
        // A release launch given the server's service path together with
        // ignoreDiskAndRemoteConfig; the assertion expects the config helper still to return a
        // path other than the one passed here.
        release.put("videoAds.backendServicePath", server.getBaseUrl() + "/vap");
        release.put("ignoreDiskAndRemoteConfig", "true");
        launch(release, false);
        until(playing);
        assertEquals("http://www.videoads.example/vap/", controller.get().appConfigHelper
                .getString("videoAds.backendServicePath"));
    }

    @Test
    public void tapTogglesPlaybackAndTrackBarDragSeeks() throws Exception {
        launch(video(), true);
        until(playing);
        // A tap on the playing video pauses it; the second tap below resumes it.
        videoView.performClick();
        assertFalse(videoView.isPlaying());
        AppHost.run(500);
        // 500 ms after the pause the play hint is fully opaque.
        assertEquals(1f, controller.get().findViewById(R.id.playHint).getAlpha(), 0.01f);
        // Drags the track bar to 20000 ms; the position check below allows 600 ms either way.
        StartAppTouch.drag((VideoTrackBar) controller.get().findViewById(R.id.trackBar), 20000);
        AppHost.run(100);
        assertEquals(20000, videoView.getCurrentPosition(), 600);
        videoView.performClick();
        assertTrue(videoView.isPlaying());

        // Created again in its container, it stays there once and keeps the navigation buttons
        // while its controls slide in.
        final AdEnabledMediaController mediaController =
                controller.get().lazyAdEnabledMediaController.get();
        final ViewGroup container = (ViewGroup) mediaController.getParent();
        final int children = container.getChildCount();
        // Creating the controller again in its own container must not add a second copy, so the
        // child count is unchanged after the 1000 ms slide-in, and the back button is still
        // visible.
        mediaController.create(container, null, null);
        AppHost.run(1000);
        assertEquals(children, container.getChildCount());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.backButton).getVisibility());
    }

    @Test
    public void backFinishesAndHomeOpensTheHomeScreen() throws Exception {
        launch(video(), true);
        until(playing);
        controller.get().findViewById(R.id.backButton).performClick();
        // Back only finishes the activity.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();

        launch(video(), true);
        until(playing);
        controller.get().findViewById(R.id.homeButton).performClick();
        assertTrue(controller.get().isFinishing());
        // Home also finishes, and the next started intent carries the home category.
        final Intent home = shadowOf(controller.get()).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void pauseAndResumeSeekBackLockReleasesAndNewIntentRestarts() throws Exception {
        launch(video(), true);
        until(playing);
        // Plays 3 s so the saved position is past the start.
        AppHost.run(3000);
        controller.pause();
        // Position after the pause; after resume it must be within 300 ms of this.
        final int position = videoView.getCurrentPosition();
        assertFalse(videoView.isPlaying());
        AppHost.run(500);
        controller.resume();
        AppHost.run(200);
        assertEquals(position, videoView.getCurrentPosition(), 300);

        // After a screen-off broadcast the duration is expected to be no longer positive.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        AppHost.run(200);
        assertEquals(0, videoView.getDuration() > 0 ? 1 : 0);
        // Unlock plus a new surface lets playback prepare again, until the duration is positive
        // once more.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        AppHost.createSurface(controller.get());
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.getDuration() > 0;
            }
        });

        // Delivering the launch intent again as a new intent makes the activity finish and start
        // another activity.
        controller.newIntent(new Intent(controller.getIntent()));
        AppHost.run(100);
        assertTrue(controller.get().isFinishing());
        assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void theVideosEndFinishesTheActivity() throws Exception {
        // A 2-second video, so its end falls well inside the 15 s wait.
        AppHost.videoLengthMillis = 2000;
        launch(video(), true);
        until(playing);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().isFinishing();
            }
        });
    }

    @Test
    public void rootLogLevelComesFromTheLaunch() throws Exception {
        final Map<String, String> extras = video();
        // The ROOT level is taken from the launch extras even in a release launch.
        extras.put("logging.levels.ROOT", "WARN");
        launch(extras, false);
        // After this check the root level is set back to DEBUG, so later tests in the same JVM
        // keep their logging.
        assertEquals(Level.WARN, ((Logger) LoggerFactory.getLogger(
                org.slf4j.Logger.ROOT_LOGGER_NAME)).getLevel());
        ((Logger) LoggerFactory.getLogger(org.slf4j.Logger.ROOT_LOGGER_NAME)).setLevel(Level.DEBUG);
    }

    @Test
    public void accessibilityAnnouncesAndDescribesTheVideo() throws Exception {
        // Accessibility is switched on before launch so the activity starts with it enabled.
        shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        launch(video(), true);
        // The device's speech engine reports itself ready.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener()
                .onInit(TextToSpeech.SUCCESS);
        until(playing);
        // The description names what a tap does: pause while playing, play once the tap below has
        // paused.
        assertEquals("Pause the video", videoView.getContentDescription());
        videoView.performClick();
        assertEquals("Play the video", videoView.getContentDescription());
        // The speech engine has spoken something by now.
        assertNotNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void theHostCreatesTheIdentityProvider() {
        // Passes only if the package manager resolves a content provider registered for this
        // authority.
        final ProviderInfo info = new ProviderInfo();
        info.authority = "com.amazon.videoads.shortvideocontent.mapinformationprovider";
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .resolveContentProvider(info.authority, 0));
    }
}
