package amazon.android.di;

import amazon.android.di.impl.DependencyInjectorSupplier;

import android.content.Context;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import javax.annotation.concurrent.GuardedBy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides an instance of a DependencyInjector. The {@link DependencyInjectorSupplier}
 * implementation is loaded by class name, so the factory itself does not depend on it.
 */
public class DependencyInjectorFactory {

    private static final Logger log = LoggerFactory.getLogger(DependencyInjectorFactory.class);

    /**
     * The class lock guards both fields; every method that touches them is static synchronized.
     */
    @GuardedBy("class")
    private static DependencyInjectorSupplier dependencyInjectorSupplier;

    /**
     * The name of the class that supplies the {@link DependencyInjector} instances. The class
     * specified here should define a public static method called {@code getSingleton}, which
     * returns an implementation of {@link DependencyInjectorSupplier}.
     */
    @GuardedBy("class")
    private static String dependencyInjectorSupplierClassName = "amazon.android.di.impl.DependencyInjectorSupplierImpl";

    /**
     * Singleton - no invocations.
     */
    private DependencyInjectorFactory() {

    }

    /**
     * @return The name of the {@link DependencyInjectorSupplier} implementation class to bind.
     */
    private synchronized static String getDependencyInjectorSupplierClassName() {

        return dependencyInjectorSupplierClassName;
    }

    /**
     * Unbinds the supplier used when calling {@link #getDependencyInjector(Context)} and sets the
     * class name of the one to bind on next use.
     * <p>
     * This method is meant to be called carefully, <b>ONLY</b> under unique circumstances (e.g.,
     * unit testing), or in highly controlled environments where dependencies can be instantiated
     * at a well-understood time.
     */
    @VisibleForTesting
    public static synchronized void
            resetWithDependencyInjectorSupplierClassName(final String implementation) {

        // Reset (null) the singleton; it is bound again lazily with the specified class.
        dependencyInjectorSupplier = null;
        // The next getDependencyInjector call binds the new class; suppliers and injectors already
        // returned are not touched here.
        dependencyInjectorSupplierClassName = implementation;
    }

    /**
     * Provides a {@link DependencyInjector} based on a {@link Context} instance.
     *
     * @param context The {@link Context} instance that is the basis for injecting the dependencies
     * @return An instance of {@link DependencyInjector}
     */
    public static DependencyInjector getDependencyInjector(final Context context) {

        // Only the supplier lookup holds the class lock; supplier.get(context) runs outside it.
        return getDependencyInjectorSupplier().get(context);
    }

    /**
     * Returns the bound {@link DependencyInjectorSupplier}, binding it on first use.
     *
     * @return An instance of implementation of {@link DependencyInjectorSupplier}
     */
    private static synchronized DependencyInjectorSupplier getDependencyInjectorSupplier() {

        // The first caller binds and later callers reuse the result; if bind throws, the field
        // stays null and the next call tries again.
        if (dependencyInjectorSupplier == null) {
            dependencyInjectorSupplier = bind();
        }

        return dependencyInjectorSupplier;
    }

    private final static DependencyInjectorSupplier bind() {

        try {
            // Loaded by name, so this class has no compile-time dependency on the implementation.
            final Class<?> bindingClass = getClassLoader().loadClass(
                    getDependencyInjectorSupplierClassName());
            try {
                final Method getSingletonMethod = bindingClass.getMethod("getSingleton");
                // getMethod finds only public methods, so the static check is the one that
                // matters: invoke(null) below needs a static method.
                Preconditions.checkState(Modifier.isPublic(getSingletonMethod.getModifiers())
                        && Modifier.isStatic(getSingletonMethod.getModifiers()),
                        "The binding %s must have public static %s().", bindingClass,
                        "getSingleton");
                // A null receiver works only because the method is static.
                final Object singleton = getSingletonMethod.invoke(null);
                // instanceof is false for null, so a getSingleton that returns null fails here
                // too.
                Preconditions.checkState(singleton instanceof DependencyInjectorSupplier,
                        "The binding's %s.%s must return a %s.", bindingClass, "getSingleton",
                        DependencyInjectorSupplier.class.getName());
                log.info("{} is bound with {}.", DependencyInjectorFactory.class.getSimpleName(),
                        singleton);
                return (DependencyInjectorSupplier) singleton;
            }
            catch (final NoSuchMethodException e) {
                throw new IllegalStateException(String.format(
                        "The binding %s must have public static %s().",
                        bindingClass, "getSingleton"));
            }
            catch (final InvocationTargetException e) {
                // Checked reflection exceptions are wrapped in a RuntimeException; the
                // InvocationTargetException itself is wrapped, not its cause.
                throw Throwables.propagate(e);
            }
            catch (final SecurityException e) {
                throw Throwables.propagate(e);
            }
            catch (final IllegalAccessException e) {
                throw Throwables.propagate(e);
            }
        }
        catch (final ClassNotFoundException e) {
            throw new IllegalStateException("No binding defined as the classpath doesn't contain "
                    + getDependencyInjectorSupplierClassName(), e);
        }
    }

    /**
     * Gets the correct class loader for the current runtime environment.
     * 
     * @return The {@link ClassLoader} to load classes for the current module
     */
    private final static ClassLoader getClassLoader() {

        // getClassLoader() returns null for classes loaded by the bootstrap loader, hence the
        // fallback to the system loader.
        ClassLoader cl = DependencyInjectorFactory.class.getClassLoader();
        // no class loader found yet, try the System one now
        if (cl == null) {
            cl = ClassLoader.getSystemClassLoader();
        }
        return cl;
    }
}
