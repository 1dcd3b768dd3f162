/*
 * Supplies the request-rewriting interceptor from HttpModule.provideInterceptor and rejects a null
 * result with NullPointerException. Each get() yields a new anonymous interceptor unless the
 * factory is wrapped in DoubleCheck.
 */
package com.miterix.face2gene.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Interceptor;

public final class AuthInterceptorFactory implements Factory<Interceptor> {
  private final HttpModule module;

  public AuthInterceptorFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    return Preconditions.checkNotNull(
        module.provideInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AuthInterceptorFactory create(HttpModule module) {
    return new AuthInterceptorFactory(module);
  }
}
