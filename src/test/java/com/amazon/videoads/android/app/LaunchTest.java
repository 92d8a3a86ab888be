package com.amazon.videoads.android.app;

import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = AppHost.startServer(new File("stubs/data"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void launchWithUrlTitleAndIdPlaysTheVideo() throws Exception {
        final Map<String, String> extras = AppHost.sessionExtras(new HashMap<String, String>());
        extras.put("playbackSession.videoUrl", "http://videos.example/a.mp4");
        extras.put("playbackSession.videoTitle", "A video");
        extras.put("playbackSession.contentId", "B00SAMPLE1");
        extras.put("ads.engineEnabled", "false");
        AppHost.pointAt(server, extras);
        final ActivityController<ShortVideoContentActivity> controller = AppHost.launch(extras, true);
        final VideoAdsVideoView videoView =
                (VideoAdsVideoView) controller.get().findViewById(R.id.video_view);
        assertTrue(AppHost.runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return videoView.isPlaying();
            }
        }, 15000));
    }
}
