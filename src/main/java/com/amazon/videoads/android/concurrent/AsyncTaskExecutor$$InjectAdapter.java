/*
 * Lets Dagger build AsyncTaskExecutor. attach resolves the ExecutorService binding,
 * getDependencies reports it for graph checks, and get passes the resolved executor to the
 * constructor. attach must run before get, because executor stays null until then.
 */
package com.amazon.videoads.android.concurrent;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;
import java.util.concurrent.ExecutorService;

import javax.inject.Provider;

public final class AsyncTaskExecutor$$InjectAdapter extends Binding<AsyncTaskExecutor> implements Provider<AsyncTaskExecutor> {
  private Binding<ExecutorService> executor;

  public AsyncTaskExecutor$$InjectAdapter() {
    // The true argument flags the binding as a singleton, so the graph keeps one executor wrapper
    // rather than calling get on every request.
    super("com.amazon.videoads.android.concurrent.AsyncTaskExecutor", "members/com.amazon.videoads.android.concurrent.AsyncTaskExecutor", true, AsyncTaskExecutor.class);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void attach(Linker linker) {
    executor = (Binding<ExecutorService>) linker.requestBinding("java.util.concurrent.ExecutorService", AsyncTaskExecutor.class);
  }

  /**
   * {@inheritDoc}
   *
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(executor);
  }

  /** {@inheritDoc} */
  @Override
  public AsyncTaskExecutor get() {
    // Each call constructs a new instance. Any sharing comes from the singleton flag above, not
    // from this method.
    AsyncTaskExecutor result = new AsyncTaskExecutor(executor.get());
    return result;
  }
}
