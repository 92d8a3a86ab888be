package amazon.android.di.aiv;

import amazon.android.di.DependencyInjector;

import android.app.Application;
import android.content.Context;

import com.google.common.annotations.VisibleForTesting;
import com.google.common.collect.Lists;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GuiceDependencyInjector implements DependencyInjector {

  static final String MODULE_IDENTIFIER_NAME = "guice_modules";
  static final String MODULE_IDENTIFIER_TYPE = "array";

  /**
   * Entries are keyed weakly, so an injector is dropped once its Application is no longer strongly
   * reachable. The map is not synchronized itself, so every access holds the class lock.
   */
  private static Map<Application, Injector> INJECTORS = new WeakHashMap<Application, Injector>();
  private final Injector injector;

  /**
   * Base method for obtaining the injector. Given a context, we attempt to get the Application
   * Context. The injector is retrieved given the application.
   *
   * @param context any context for an application
   */
  private static Injector getInjector(final Context context) {
    // Throws ClassCastException if the application context is not an Application. Only a null
    // result reaches the else branch.
    Application app = (Application) context.getApplicationContext();
    if (app != null) {
      // Lookup and creation happen under one lock, so concurrent callers for the same Application
      // share one injector and the modules are built only once.
      synchronized (GuiceDependencyInjector.class) {
        Injector injector = INJECTORS.get(app);
        if (injector == null) {
          injector = createInjector(app);
          installInjector(app, injector);
        }
        return injector;
      }
    } else {
      throw new IllegalStateException("Cannot create injector without an Application Context");
    }
  }

  /** Removes all installed injectors. */
  public static void clearInjectors() {
    synchronized (GuiceDependencyInjector.class) {
      INJECTORS.clear();
    }
  }

  /**
   * This method installs an Injector for an application.
   *
   * @param app application whose injector will be set
   * @param injector injector to set
   */
  public static void installInjector(final Application app, final Injector injector) {
    synchronized (GuiceDependencyInjector.class) {
      INJECTORS.put(app, injector);
    }
  }

  /**
   * Create an injector. Attempt to load all modules listed in the MODULE_IDENTIFIER_NAME array
   * resource of the given context.
   *
   * @param context application context used to create the injector
   * @return injector
   */
  private static Injector createInjector(final Context context) {
    Iterable<? extends Module> loadedModules = createContextulizedModuleList(context);
    return Guice.createInjector(loadedModules);
  }

  /**
   * Obtain a listing of all modules named in the MODULE_IDENTIFIER_NAME array resource, followed
   * by a {@link ContextModule}.
   *
   * @param context the context
   * @return list of instantiated modules
   */
  static List<Module> createContextulizedModuleList(final Context context) {
    LinkedList<Module> modules = Lists.newLinkedList();

    // getIdentifier returns 0 when the app has no such array resource. The injector then holds
    // only the ContextModule.
    int id =
        context
            .getResources()
            .getIdentifier(MODULE_IDENTIFIER_NAME, MODULE_IDENTIFIER_TYPE, context.getPackageName());
    final String[] moduleNameArray;
    if (id > 0) {
      moduleNameArray = context.getResources().getStringArray(id);
    } else {
      moduleNameArray = new String[] {};
    }

    try {
      for (String name : moduleNameArray) {
        // Each entry must be a fully qualified Module class with an accessible no-arg constructor.
        // Any failure aborts the whole list as a RuntimeException, and no injector is cached.
        Class<? extends Module> clazz = Class.forName(name).asSubclass(Module.class);
        modules.add(clazz.newInstance());
      }

      // Added after the listed modules. A listed module that also binds Context makes Guice reject
      // the duplicate binding when the injector is created.
      modules.add(new ContextModule(context));
    } catch (Exception e) {
      throw new RuntimeException(e);
    }

    return modules;
  }

  /**
   * Constructor for a Guice Injector
   *
   * @param context any context for an application
   */
  public GuiceDependencyInjector(final Context context) {
    // Reuses the injector already installed for this application, or builds and installs one.
    this.injector = getInjector(context);
  }

  /** {@inheritDoc} */
  @Override
  public void injectMembers(final Object obj) {
    injector.injectMembers(obj);
  }

  /** {@inheritDoc} */
  @Override
  public <T> T getInstance(final Class<T> clazz) {
    return injector.getInstance(clazz);
  }

  /**
   * Exposes the underlying guice injector to facilitate testing
   *
   * @return the injector
   */
  @VisibleForTesting
  Injector getGuiceInjector() {
    return injector;
  }
}
