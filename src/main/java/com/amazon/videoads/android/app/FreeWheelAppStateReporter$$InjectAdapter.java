/*
 * Dagger binding for FreeWheelAppStateReporter: the super call registers its provide and members
 * keys, and get() builds each instance with the no-argument constructor, injecting no members.
 */
package com.amazon.videoads.android.app;

import dagger.internal.Binding;

import javax.inject.Provider;

public final class FreeWheelAppStateReporter$$InjectAdapter extends Binding<FreeWheelAppStateReporter>
    implements Provider<FreeWheelAppStateReporter> {
  public FreeWheelAppStateReporter$$InjectAdapter() {
    // The third argument, true, asks Dagger to treat this binding as a singleton, in line with the
    // class's @Singleton annotation.
    super("com.amazon.videoads.android.app.FreeWheelAppStateReporter",
        "members/com.amazon.videoads.android.app.FreeWheelAppStateReporter", true,
        FreeWheelAppStateReporter.class);
  }

  @Override
  public FreeWheelAppStateReporter get() {
    FreeWheelAppStateReporter result = new FreeWheelAppStateReporter();
    return result;
  }
}
