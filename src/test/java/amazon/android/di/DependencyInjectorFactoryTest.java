/*
 * Checks how the injector factory binds its supplier by class name. A class with a static
 * getSingleton is used for later injections. A missing class, a class without getSingleton, or the
 * default supplier on the test application makes getDependencyInjector throw
 * IllegalStateException.
 */
package amazon.android.di;

import amazon.android.di.impl.DependencyInjectorSupplierImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class DependencyInjectorFactoryTest {

    /**
     * The factory's binding is static, so without this reset a supplier bound by one test would
     * still be bound in the next.
     */
    @After
    public void restoreDefault() {

        DependencyInjectorFactory.resetWithDependencyInjectorSupplierClassName(
                DependencyInjectorSupplierImpl.class.getName());
    }

    private static void assertBindingFails(final String className) {

        DependencyInjectorFactory.resetWithDependencyInjectorSupplierClassName(className);
        try {
            DependencyInjectorFactory.getDependencyInjector(RuntimeEnvironment.getApplication());
            // Failing with the class name shows which binding was wrongly accepted.
            fail(className);
        }
        catch (final IllegalStateException expected) {
            // the binding is refused
        }
    }

    @Test
    public void bindsSupplierByClassName() {

        // install also clears what was recorded earlier, so the check below sees only this
        // injection.
        RecordingInjectorSupplier.install();
        DependencyInjectorFactory.getDependencyInjector(RuntimeEnvironment.getApplication())
                .injectMembers("x");
        assertTrue(RecordingInjectorSupplier.INJECTED.contains("x"));
    }

    @Test
    public void refusesMissingClassAndClassWithoutGetSingleton() {

        assertBindingFails("no.such.Supplier");
        // String exists but has no getSingleton, so binding it must fail as well.
        assertBindingFails(String.class.getName());
    }

    @Test
    public void defaultSupplierRefusesContextWithoutModules() {

        assertBindingFails(DependencyInjectorSupplierImpl.class.getName());
    }
}
