/*
 * Robolectric tests for the activity base that injects in the background. The test activity
 * records each after-inject callback, and a feature listener records the lifecycle events it
 * hears. The first test runs full setup and waits on the recording supplier until four callbacks
 * have arrived. It then checks that only this activity was injected, off the main thread, and that
 * the queued callbacks and events came in lifecycle order. The second test checks that a second
 * onCreate call is refused with a fixed message.
 */
package amazon.android.di;

import amazon.android.di.events.Feature;
import amazon.android.di.events.LifecycleEvent;
import amazon.android.di.events.ListensTo;
import amazon.android.di.events.OnResume;
import amazon.android.di.events.OnStart;

import android.os.Bundle;
import android.os.Looper;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AsyncDependencyInjectingActivityTest {

    public static class StartListener {

        /**
         * A thread-safe list, so the test can read it while events are still being recorded.
         */
        final List<String> heard = new CopyOnWriteArrayList<String>();

        /**
         * Only OnStart and OnResume reach this method, so the expected list holds just those two.
         */
        @ListensTo({OnStart.class, OnResume.class})
        public void on(final LifecycleEvent event) {

            heard.add(event.getClass().getSimpleName());
        }
    }

    public static class TestActivity extends AsyncDependencyInjectingActivity {

        final List<String> calls = new CopyOnWriteArrayList<String>();

        /**
         * The test expects this annotated field to hear the activity's lifecycle events.
         */
        @Feature
        final StartListener listener = new StartListener();

        @Override
        protected void onCreateAfterInject(final Bundle savedInstanceState) {

            calls.add("create");
            // Each override records its name and then calls super, so the base's own handling
            // still runs.
            super.onCreateAfterInject(savedInstanceState);
        }

        @Override
        protected void onStartAfterInject() {

            calls.add("start");
            super.onStartAfterInject();
        }

        @Override
        protected void onPostCreateAfterInject(final Bundle savedInstanceState) {

            calls.add("postCreate");
            super.onPostCreateAfterInject(savedInstanceState);
        }

        @Override
        protected void onResumeAfterInject() {

            calls.add("resume");
            super.onResumeAfterInject();
        }

        @Override
        protected void onPauseAfterInject() {

            calls.add("pause");
            super.onPauseAfterInject();
        }

        void createAgain() {

            // Calls the framework onCreate directly, which the base is expected to refuse.
            super.onCreate(null);
        }
    }

    @Before
    public void bindSupplier() {

        // Runs before each test, so the activity under test injects through the recording
        // supplier.
        RecordingInjectorSupplier.install();
    }

    @Test
    public void injectsInBackgroundThenDeliversQueuedCallbacksInOrder() throws Exception {

        final ActivityController<TestActivity> controller =
                Robolectric.buildActivity(TestActivity.class).setup();
        final TestActivity activity = controller.get();

        RecordingInjectorSupplier.idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {

                // Four entries means create, start, postCreate and resume have all run.
                return activity.calls.size() == 4;
            }
        });
        assertEquals(Arrays.asList(activity), RecordingInjectorSupplier.INJECTED);
        // The thread that recorded the injection must not be the main looper's thread.
        assertNotSame(Looper.getMainLooper().getThread(), RecordingInjectorSupplier.THREADS.get(0));
        assertEquals(Arrays.asList("create", "start", "postCreate", "resume"), activity.calls);
        assertEquals(Arrays.asList("OnStart", "OnResume"), activity.listener.heard);

        // Once injected and drained, callbacks are delivered at once.
        controller.pause();
        // Index 4 is the fifth entry, right after resume, with no wait needed.
        assertEquals("pause", activity.calls.get(4));
    }

    @Test
    public void refusesSubclassCallingSuperOnCreate() {

        // get() without setup leaves onCreate not yet called, so createAgain is the first call.
        final TestActivity activity = Robolectric.buildActivity(TestActivity.class).get();
        try {
            activity.createAgain();
            fail();
        }
        catch (final UnsupportedOperationException e) {
            assertEquals("Can't call super.onCreate()", e.getMessage());
        }
    }
}
