/*
 * Dependency-injection binding that builds TextToSpeechController: attach asks the linker for a
 * Context binding, getDependencies reports it, and get passes the resolved Context to the
 * constructor. attach must therefore run before get.
 */
package com.amazon.videoads.android.accessibility;

import android.content.Context;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TextToSpeechController$$InjectAdapter extends Binding<TextToSpeechController> implements Provider<TextToSpeechController> {
  private Binding<Context> context;

  public TextToSpeechController$$InjectAdapter() {
    super("com.amazon.videoads.android.accessibility.TextToSpeechController", "members/com.amazon.videoads.android.accessibility.TextToSpeechController", true, TextToSpeechController.class);
  }

  @Override
  public void attach(Linker linker) {
    // The key string must match the key under which Context is provided, or the linker cannot
    // resolve it.
    context = (Binding<Context>) linker.requestBinding("android.content.Context", TextToSpeechController.class);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(context);
  }

  @Override
  public TextToSpeechController get() {
    TextToSpeechController result = new TextToSpeechController(context.get());
    return result;
  }
}
