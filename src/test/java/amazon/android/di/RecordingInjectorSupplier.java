package amazon.android.di;

import amazon.android.di.impl.DependencyInjectorSupplier;

import android.content.Context;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * A supplier, bound by class name as callers of the library bind theirs, whose injector records
 * what it injected and on which thread.
 */
public class RecordingInjectorSupplier implements DependencyInjectorSupplier {

    public static final List<Object> INJECTED = new CopyOnWriteArrayList<Object>();

    public static final List<Thread> THREADS = new CopyOnWriteArrayList<Thread>();

    public static RecordingInjectorSupplier getSingleton() {

        return new RecordingInjectorSupplier();
    }

    /** Binds this supplier and forgets what was injected before. */
    public static void install() {

        INJECTED.clear();
        THREADS.clear();
        DependencyInjectorFactory.resetWithDependencyInjectorSupplierClassName(
                RecordingInjectorSupplier.class.getName());
    }

    /** Runs the main looper until the condition holds, failing after five seconds. */
    public static void idleUntil(final java.util.concurrent.Callable<Boolean> condition)
            throws Exception {

        final long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5);
        while (!condition.call()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Override
    public DependencyInjector get(final Context context) {

        return new DependencyInjector() {

            @Override
            public void injectMembers(final Object obj) {

                INJECTED.add(obj);
                THREADS.add(Thread.currentThread());
            }

            @Override
            public <T> T getInstance(final Class<T> clazz) {

                throw new UnsupportedOperationException();
            }
        };
    }
}
