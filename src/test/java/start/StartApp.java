/*
 * Runs the app once as a device session under Robolectric with native graphics, driven by the
 * start.args system property rather than by assertions. run parses the arguments into fields,
 * starts a StubServer, prepares extras and device state through AppHost and launches the activity.
 * It then loops in 100 ms steps of AppHost.run, firing due --at actions, printing spoken text, a
 * status line and new server requests. The loop stops when the process is killed, the seconds run
 * out, or a finished activity is not started again. A RuntimeException is handed to
 * AppHost.uncaught before a last status, and the screen is drawn to a PNG at the end.
 */
package start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Process;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.amazon.videoads.android.app.AppHost;
import com.amazon.videoads.android.app.ShortVideoContentActivity;
import com.amazon.videoads.android.widget.VideoAdsVideoView;
import com.amazon.videoads.android.widget.VideoTrackBar;
import com.amazon.videoads.shortvideocontent.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;

import backend.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app in its host as a device would, from the arguments in the system
 * property start.args (separated by the unit separator, as start.sh passes them):
 * [--debug] [--seconds N] [--length SECONDS] [--prepare SECONDS] [--network-up] [--accessibility]
 * [--data DIR] [--screenshot FILE.png] [--at SECONDS ACTION [ARG]]... [key=value]...
 * It prints what a user would see as it goes. It is run by start.sh, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * View id looked up for the tap-ad action, which does nothing when no view has it.
     */
    private static final int AD_VIEW_ID = 2011120714;

    /**
     * Scheduled --at actions as {seconds, action, argument} in argument order; run fires them
     * strictly in this order, so an entry only fires after every earlier one has.
     */
    private final List<String[]> actions = new ArrayList<String[]>();

    /**
     * key=value arguments in the order given; a repeated key keeps its last value.
     */
    private final Map<String, String> extras = new LinkedHashMap<String, String>();

    private boolean debug;

    private boolean networkUp;

    private double seconds = 20;

    private String data = "stubs/data";

    private String screenshot = "target/screen.png";

    /**
     * Last printed status with digits before '/' masked, so a change of position alone is not
     * treated as a new line.
     */
    private String lastLine = "";

    /**
     * How many server requests have been printed; printRequests prints only those after it.
     */
    private int requestsShown;

    private boolean accessibility;

    /**
     * Speech instance already handled; said counts how many of its spoken texts have been printed
     * and is reset with it.
     */
    private TextToSpeech speech;

    private int said;

    /**
     * Puts in place, before the Application is created, a default uncaught-exception handler
     * standing in for the runtime's: it reports the crash and ends the app's process.
     */
    @BeforeClass
    public static void runtimeHandler() {
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(final Thread thread, final Throwable exception) {
                System.out.println("The app crashed on " + thread.getName() + ": " + exception);
                Process.killProcess(Process.myPid());
            }
        });
    }

    @Test
    public void run() throws Exception {
        // Arguments are split on the unit separator U+001F; an unset property gives a single empty
        // argument, which parse skips.
        parse(System.getProperty("start.args", "").split("\u001f"));
        final StubServer server = AppHost.startServer(new File(data));
        System.out.println("Stub server on " + server.getBaseUrl());
        AppHost.sessionExtras(extras);
        if (debug) {
            AppHost.pointAt(server, extras);
        }
        if (networkUp) {
            AppHost.networkUp(server);
        }
        if (accessibility) {
            shadowOf((AccessibilityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.ACCESSIBILITY_SERVICE)).setEnabled(true);
        }
        ActivityController<ShortVideoContentActivity> controller = null;
        // Action times and the --seconds limit are both measured from this uptime.
        final long start = SystemClock.uptimeMillis();
        try {
            controller = AppHost.launch(extras, debug);
            int next = 0;
            while (SystemClock.uptimeMillis() - start < seconds * 1000) {
                final double now = (SystemClock.uptimeMillis() - start) / 1000.0;
                // Fires each due action before the next step; e.g. with --at 1 tap-video and now
                // at 1.2, it fires once and next moves past it.
                while (next < actions.size() && Double.parseDouble(actions.get(next)[0]) <= now) {
                    act(controller, actions.get(next++));
                }
                AppHost.run(100);
                speak();
                show(controller.get(), server, now);
                // The crash handler installed in runtimeHandler kills the process, and the session
                // stops once that has happened.
                if (ShadowProcess.wasKilled(Process.myPid())) {
                    System.out.println("The app ended its process.");
                    break;
                }
                // A finishing or destroyed activity is closed and its late requests printed; only
                // if the next started intent targets ShortVideoContentActivity is it launched and
                // the loop continued, and any other or no intent ends the loop.
                if (controller.get().isDestroyed() || controller.get().isFinishing()) {
                    // The system goes on to pause, stop and destroy the finished activity.
                    controller.close();
                    System.out.println("The activity is destroyed.");
                    // Gives work after destruction 2 s so its requests appear in the log.
                    AppHost.run(2000);
                    printRequests(server);
                    final Intent started = shadowOf(RuntimeEnvironment.getApplication())
                            .peekNextStartedActivity();
                    if (started == null || started.getComponent() == null || !started.getComponent()
                            .getClassName().equals(ShortVideoContentActivity.class.getName())) {
                        break;
                    }
                    // getNextStartedActivity removes the intent that peekNextStartedActivity above
                    // left queued, so the final report does not list it as started.
                    System.out.println("The system starts the activity again: "
                            + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                    controller = AppHost.launch(started);
                }
            }
        }
        catch (final RuntimeException crash) {
            // A RuntimeException from launch or the loop goes to AppHost.uncaught; after 500 ms
            // the process check reports whether that ended the app.
            AppHost.uncaught(crash);
            AppHost.run(500);
            if (ShadowProcess.wasKilled(Process.myPid())) {
                System.out.println("The app ended its process.");
            }
            // The controller is null when the first launch threw, and show then only prints
            // requests.
            show(controller == null ? null : controller.get(), server, 0);
        }
        // Reports a started activity still queued, such as the home screen.
        final Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (started != null) {
            System.out.println("Started activity: " + started);
        }
        if (controller != null) {
            shot(controller.get());
        }
        server.stop();
    }

    private void parse(final String[] args) {
        for (int i = 0; i < args.length; i++) {
            final String arg = args[i];
            if (arg.isEmpty()) {
                continue;
            }
            if ("--debug".equals(arg)) {
                debug = true;
            }
            else if ("--seconds".equals(arg)) {
                // Flags with a value read the next argument by advancing i; a flag given last with
                // no value throws ArrayIndexOutOfBoundsException.
                seconds = Double.parseDouble(args[++i]);
            }
            else if ("--length".equals(arg)) {
                // Seconds to milliseconds, truncated: --length 2.5 gives 2500.
                AppHost.videoLengthMillis = (int) (Double.parseDouble(args[++i]) * 1000);
            }
            else if ("--prepare".equals(arg)) {
                AppHost.preparationDelayMillis = (int) (Double.parseDouble(args[++i]) * 1000);
            }
            else if ("--accessibility".equals(arg)) {
                accessibility = true;
            }
            else if ("--network-up".equals(arg)) {
                networkUp = true;
            }
            else if ("--data".equals(arg)) {
                data = args[++i];
            }
            else if ("--screenshot".equals(arg)) {
                screenshot = args[++i];
            }
            else if ("--at".equals(arg)) {
                final String time = args[++i];
                final String action = args[++i];
                // Only drag-track takes a third argument, the target position in milliseconds
                // passed to StartAppTouch.drag; other actions store "".
                final String argument = "drag-track".equals(action) ? args[++i] : "";
                actions.add(new String[] {time, action, argument});
            }
            else if (arg.contains("=")) {
                // Splits at the first '=', so a=b=c gives key a and value b=c.
                extras.put(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
            }
            else {
                // Any other word stops the run before the server starts.
                throw new IllegalArgumentException("Unknown argument " + arg);
            }
        }
    }

    private void act(final ActivityController<ShortVideoContentActivity> controller,
            final String[] action) {
        final Activity activity = controller.get();
        System.out.println("> " + action[1] + " " + action[2]);
        switch (action[1]) {
            case "tap-video":
                activity.findViewById(R.id.video_view).performClick();
                break;
            case "tap-back":
                activity.findViewById(R.id.backButton).performClick();
                break;
            case "tap-home":
                activity.findViewById(R.id.homeButton).performClick();
                break;
            case "tap-ad":
                final View ad = activity.findViewById(AD_VIEW_ID);
                if (ad != null) {
                    ad.performClick();
                }
                break;
            case "drag-track":
                StartAppTouch.drag((VideoTrackBar) activity.findViewById(R.id.trackBar),
                        Integer.parseInt(action[2]));
                break;
            case "new-intent":
                controller.newIntent(new Intent(activity.getIntent()));
                break;
            case "pause":
                controller.pause();
                break;
            case "resume":
                controller.resume();
                break;
            case "lock":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
                break;
            case "unlock":
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
                break;
            case "dialog-positive":
            case "dialog-negative":
                // Clicks the positive or negative button only if the latest dialog is an
                // AlertDialog; otherwise the action does nothing.
                final Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog instanceof AlertDialog) {
                    ((AlertDialog) dialog).getButton("dialog-positive".equals(action[1])
                            ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE)
                            .performClick();
                }
                break;
            case "buffering-start":
                // Buffering and error events are fed to AppHost.lastPlayer through its shadow's
                // listener hooks.
                shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
                break;
            case "buffering-end":
                shadowOf(AppHost.lastPlayer).invokeInfoListener(MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                break;
            case "player-error":
                shadowOf(AppHost.lastPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN,
                        MediaPlayer.MEDIA_ERROR_UNSUPPORTED);
                break;
            default:
                throw new IllegalArgumentException("Unknown action " + action[1]);
        }
    }

    private void show(final Activity activity, final StubServer server, final double now) {
        if (activity == null) {
            printRequests(server);
            return;
        }
        final StringBuilder line = new StringBuilder();
        // Builds one status line from activity state, video, ads mode and any showing dialog.
        line.append(activity.isFinishing() ? "finishing" : "running");
        final VideoAdsVideoView video = (VideoAdsVideoView) activity.findViewById(R.id.video_view);
        if (video != null) {
            // Position and duration in whole seconds; a negative duration shows as 0.
            line.append(" | video ").append(video.isPlaying() ? "playing" : "not playing")
                    .append(' ').append(video.getCurrentPosition() / 1000).append('/')
                    .append(Math.max(0, video.getDuration()) / 1000).append(" s");
            if (video.getContentDescription() != null) {
                line.append(" (").append(video.getContentDescription()).append(')');
            }
        }
        final View adUi = activity.findViewById(R.id.adUiContainer);
        // The ads part appears only while the ad container is visible; text gives "" for a hidden
        // or non-text view.
        if (adUi != null && adUi.getVisibility() == View.VISIBLE) {
            line.append(" | ads mode: ").append(text(activity, R.id.timeRemainingTextView))
                    .append(" [").append(text(activity, R.id.learnMoreTextView)).append(']');
        }
        final Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            final TextView message = (TextView) dialog.findViewById(android.R.id.message);
            line.append(" | dialog: ").append(shadowOf(dialog).getTitle()).append(" - ")
                    .append(message == null ? "" : message.getText());
        }
        final String text = line.toString();
        // Masks digits before '/', so "video playing 3/30 s" and "video playing 4/30 s" both
        // become "video playing #/30 s" and count as the same line.
        final String shown = text.replaceAll("\\d+/", "#/");
        // Prints when the masked line changed, or once per second: (int) (now * 10) % 10 is 0 for
        // now from 1.0 up to 1.1, so 1.05 prints and 1.3 does not.
        if (!shown.equals(lastLine) || ((int) (now * 10)) % 10 == 0) {
            System.out.printf("[%5.1f s] %s%n", now, text);
            lastLine = shown;
        }
        // New requests are printed after the status line on each step.
        printRequests(server);
    }

    /**
     * Has the device's speech engine report itself ready when accessibility is on, and prints what
     * it has spoken since.
     */
    private void speak() {
        final TextToSpeech last = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (last == null) {
            return;
        }
        // A new instance resets the printed count, and with accessibility on it is told once that
        // its engine is ready.
        if (last != speech) {
            speech = last;
            said = 0;
            if (accessibility) {
                shadowOf(last).getOnInitListener().onInit(TextToSpeech.SUCCESS);
            }
        }
        final List<String> spoken = shadowOf(last).getSpokenTextList();
        // Prints only the texts added since the last call.
        for (; said < spoken.size(); said++) {
            System.out.println("said: " + spoken.get(said));
        }
    }

    private void printRequests(final StubServer server) {
        final List<String> requests = server.getRequests();
        for (; requestsShown < requests.size(); requestsShown++) {
            System.out.println("  request: " + requests.get(requestsShown));
        }
    }

    private static String text(final Activity activity, final int id) {
        final View view = activity.findViewById(id);
        return view instanceof TextView && view.getVisibility() == View.VISIBLE
                ? ((TextView) view).getText().toString() : "";
    }

    private void shot(final Activity activity) throws Exception {
        final View decor = activity.getWindow().getDecorView();
        // At least 1 by 1, since a decor view that was never laid out has zero size and
        // createBitmap rejects zero.
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()),
                Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(screenshot)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + screenshot);
    }
}
