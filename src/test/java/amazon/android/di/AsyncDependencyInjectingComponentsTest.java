/*
 * Robolectric tests for the application, service and content provider bases that inject in the
 * background. Each test checks that its after-inject hooks run only once the recording supplier
 * has injected the component. A shared call list collects what the hooks report. Each test waits
 * on the supplier's idle helper until enough calls are recorded, then checks what was injected and
 * in what order the calls came. The provider test calls the provider from its own thread. It
 * checks that bulk insert reaches insertAfterInject once for each value and that delete returns
 * the subclass's result. Last, it checks that an interrupted caller gets the delete failure
 * result.
 */
package amazon.android.di;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AsyncDependencyInjectingComponentsTest {

    /**
     * Static, so all three components write to one list. It is cleared before each test.
     */
    static final List<String> CALLS = new CopyOnWriteArrayList<String>();

    public static class TestApplication extends AsyncDependencyInjectingApplication {

        @Override
        protected void onCreateAfterInject() {

            CALLS.add("app created");
        }
    }

    public static class TestService extends AsyncDependencyInjectingService {

        public TestService() {

            super("TestService");
        }

        @Override
        protected void onCreateAfterInject() {

            CALLS.add("service created");
        }

        @Override
        protected void onHandleIntentAfterInject(final Intent intent) {

            CALLS.add("handled " + intent.getAction());
        }
    }

    public static class TestProvider extends AsyncDependencyInjectingContentProvider {

        @Override
        protected int deleteAfterInject(final Uri uri, final String s, final String[] a) {

            // An unusual value, so the test can tell the subclass's result apart from the failure
            // result.
            return 7;
        }

        @Override
        protected Uri insertAfterInject(final Uri uri, final ContentValues values) {

            CALLS.add("insert " + values.get("v"));
            // Returning the given uri keeps the stub simple; only the recorded value matters to
            // the test.
            return uri;
        }

        @Override
        protected Cursor queryAfterInject(final Uri u, final String[] p, final String s,
                final String[] a, final String o) {

            // Stub the tests never call.
            return null;
        }

        @Override
        protected int updateAfterInject(final Uri u, final ContentValues v, final String s,
                final String[] a) {

            // Stub the tests never call.
            return 0;
        }
    }

    @Before
    public void bindSupplier() {

        RecordingInjectorSupplier.install();
        // Cleared so that entries left by an earlier test don't count toward the wait.
        CALLS.clear();
    }

    private static void idleUntilCalls(final int count) throws Exception {

        RecordingInjectorSupplier.idleUntil(new Callable<Boolean>() {

            @Override
            public Boolean call() {

                // Checking at least, not exactly, means extra calls can't make the wait run
                // forever.
                return CALLS.size() >= count;
            }
        });
    }

    @Test
    public void applicationIsInjectedThenCompletesOnUiThread() throws Exception {

        final TestApplication application = new TestApplication();
        // onCreate is called by hand rather than through Robolectric's own application setup.
        application.onCreate();
        idleUntilCalls(1);
        assertEquals(Arrays.asList(application), RecordingInjectorSupplier.INJECTED);
        assertEquals(Arrays.asList("app created"), CALLS);
    }

    @Test
    public void serviceHandlesIntentOnlyAfterInjection() throws Exception {

        final TestService service = Robolectric.buildService(TestService.class,
                new Intent("go")).create().startCommand(0, 1).get();
        idleUntilCalls(2);
        assertEquals(Arrays.asList(service), RecordingInjectorSupplier.INJECTED);
        assertEquals(Arrays.asList("service created", "handled go"), CALLS);
    }

    @Test
    public void providerOperationsWaitForInjectionAndFailWhenItFails() throws Exception {

        final TestProvider provider = Robolectric.buildContentProvider(TestProvider.class)
                .create().get();
        final AtomicReference<Integer> deleted = new AtomicReference<Integer>();
        // The provider calls run on their own thread while the test thread idles until both
        // inserts are recorded.
        final Thread caller = new Thread() {

            @Override
            public void run() {

                final ContentValues one = new ContentValues();
                one.put("v", 1);
                final ContentValues two = new ContentValues();
                two.put("v", 2);
                // The base is expected to call insertAfterInject once for each value, in array
                // order.
                provider.bulkInsert(Uri.parse("content://x"), new ContentValues[] {one, two});
                // Example: the subclass returns 7, so the caller should record 7 here.
                deleted.set(provider.delete(Uri.parse("content://x"), null, null));
            }
        };
        caller.start();
        idleUntilCalls(2);
        // Joining makes the value the caller thread set visible before it is read.
        caller.join();
        assertEquals(Arrays.asList("insert 1", "insert 2"), CALLS);
        assertEquals(Integer.valueOf(7), deleted.get());
        // The injection thread is named after the provider's own class.
        assertEquals("TestProvider-0", RecordingInjectorSupplier.THREADS.get(0).getName());

        // An interrupted wait is a failed injection.
        Thread.currentThread().interrupt();
        // The interrupt flag set just above is still set when delete waits for injection on this
        // thread.
        assertEquals(AsyncDependencyInjectingContentProvider.DELETE_FAILURE_RESULT,
                provider.delete(Uri.parse("content://x"), null, null));
    }
}
