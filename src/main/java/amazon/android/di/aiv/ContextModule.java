/*
 * Binds Context in Guice to a provider that returns the application context of the Context given
 * at construction, looked up anew on each injection.
 */
package amazon.android.di.aiv;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.Provider;

/** Provides the application Context as a Dependency to the injector. */
public class ContextModule extends AbstractModule {

  private final Provider<Context> mApplicationContextProvider;

  public ContextModule(final Context context) {
    this.mApplicationContextProvider =
        new Provider<Context>() {
          @Override
          public Context get() {
            // Injectees receive the application context, not the Context passed to the
            // constructor.
            return context.getApplicationContext();
          }
        };
  }

  @Override
  protected void configure() {
    bind(Context.class).toProvider(mApplicationContextProvider);
  }
}
