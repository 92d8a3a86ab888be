/*
 * Checks that a GuiceDependencyInjector built on an application injects that application as the
 * Context and returns it from getInstance. It also checks that a second injector on the same
 * application shares the same Guice injector.
 */
package amazon.android.di.aiv;

import android.app.Application;
import android.content.Context;

import javax.inject.Inject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class GuiceDependencyInjectorTest {

    static class NeedsContext {

        @Inject
        Context context;
    }

    @Test
    public void injectsApplicationContextWithOneInjectorPerApplication() {

        final Application application = RuntimeEnvironment.getApplication();
        // Starts from no stored injectors, so the sharing checked below comes from this test's
        // first injector.
        GuiceDependencyInjector.clearInjectors();
        final GuiceDependencyInjector injector = new GuiceDependencyInjector(application);

        final NeedsContext target = new NeedsContext();
        injector.injectMembers(target);
        assertSame(application, target.context);
        assertSame(application, injector.getInstance(Context.class));
        // The second wrapper must reuse the first one's Guice injector, not build another.
        assertSame(injector.getGuiceInjector(),
                new GuiceDependencyInjector(application).getGuiceInjector());
    }
}
