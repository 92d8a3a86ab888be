/*
 * Builds SharedPreferencesHelper for a Dagger graph by resolving the SharedPreferences binding and
 * passing it to the helper's constructor. The true flag mirrors @Singleton on the helper.
 */
package com.amazon.videoads.android.di;

import android.content.SharedPreferences;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SharedPreferencesHelper$$InjectAdapter extends Binding<SharedPreferencesHelper> implements Provider<SharedPreferencesHelper> {
  private Binding<SharedPreferences> sharedPreferences;

  public SharedPreferencesHelper$$InjectAdapter() {
    super("com.amazon.videoads.android.di.SharedPreferencesHelper", "members/com.amazon.videoads.android.di.SharedPreferencesHelper", true, SharedPreferencesHelper.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key matches the unqualified SharedPreferences binding that PrimaryContentModule
    // provides.
    sharedPreferences = (Binding<SharedPreferences>) linker.requestBinding("android.content.SharedPreferences", SharedPreferencesHelper.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(sharedPreferences);
  }

  @Override
  public SharedPreferencesHelper get() {
    // attach must have run first, or the sharedPreferences binding is still null.
    SharedPreferencesHelper result = new SharedPreferencesHelper(sharedPreferences.get());
    return result;
  }
}
