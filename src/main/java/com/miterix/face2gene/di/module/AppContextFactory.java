/*
 * Hands out the Context stored in AppContextModule. It throws NullPointerException if that Context
 * is null, which happens when the module was constructed with null.
 */
package com.miterix.face2gene.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppContextFactory implements Factory<Context> {
  private final AppContextModule module;

  public AppContextFactory(AppContextModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return Preconditions.checkNotNull(
        module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppContextFactory create(AppContextModule module) {
    return new AppContextFactory(module);
  }
}
