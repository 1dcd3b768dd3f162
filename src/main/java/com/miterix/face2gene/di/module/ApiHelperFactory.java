/*
 * Supplies a ForbiddenInterceptor by passing the Context from contextProvider to
 * HttpModule.provideApiHelper. Each get() builds a new interceptor, and a null result throws
 * NullPointerException. The component's DoubleCheck wrapper keeps this to a single shared
 * instance.
 */
package com.miterix.face2gene.di.module;

import android.content.Context;

import com.miterix.face2gene.api.ForbiddenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiHelperFactory implements Factory<ForbiddenInterceptor> {
  private final HttpModule module;

  private final Provider<Context> contextProvider;

  public ApiHelperFactory(HttpModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ForbiddenInterceptor get() {
    return Preconditions.checkNotNull(
        module.provideApiHelper(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiHelperFactory create(
      HttpModule module, Provider<Context> contextProvider) {
    return new ApiHelperFactory(module, contextProvider);
  }
}
