package amazon.android.di.impl;

import amazon.android.di.DependencyInjector;

import android.content.Context;

import dagger.ObjectGraph;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * Singleton Implementation of injector supplier
 */
public class DependencyInjectorSupplierImpl implements DependencyInjectorSupplier {

  private static final DependencyInjectorSupplierImpl SINGLETON =
      new DependencyInjectorSupplierImpl();

  public static final DependencyInjectorSupplierImpl getSingleton() {
    return SINGLETON;
  }

  @Override
  public DependencyInjector get(@Nonnull final Context context) {
    // A new injector, and with it a new object graph, is built on every call. Nothing is cached,
    // despite the singleton supplier.
    return new ModuleSupportedDependencyInjector(context);
  }

  /**
   * ModuleSupportedContext
   *
   * <p>Allows an activity to use a custom set of modules during injection.
   */
  public interface IModuleSupportedContext {
    /** @return the list of dagger modules for this context */
    Collection<Object> getModules();
  }

  /** Injector backed by a dagger object graph built from the context's modules */
  private class ModuleSupportedDependencyInjector implements DependencyInjector {

    private final ObjectGraph objectGraph;

    public ModuleSupportedDependencyInjector(Context context) {
      Collection<Object> modules = getModules(context);
      // The graph holds exactly the modules the context reports at construction time. Later
      // changes to that collection are not seen.
      objectGraph = ObjectGraph.create(modules.toArray());
    }

    @Nonnull
    private Collection<Object> getModules(Context context) {
      // Only contexts that implement IModuleSupportedContext can be injected. Any other context
      // fails here rather than at first use.
      if (!(context instanceof IModuleSupportedContext)) {
        throw new IllegalStateException(
            context
                + " does not implement "
                + IModuleSupportedContext.class.getSimpleName()
                + ", unable to get modules.");
      }
      return ((IModuleSupportedContext) context).getModules();
    }

    @Override
    public void injectMembers(final Object instance) {
      objectGraph.inject(instance);
    }

    @Override
    public <T> T getInstance(final Class<T> clazz) {
      return objectGraph.get(clazz);
    }
  }
}
