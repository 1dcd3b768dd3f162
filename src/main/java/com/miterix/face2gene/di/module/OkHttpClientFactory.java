/*
 * Supplies the OkHttpClient by resolving three providers and passing their values to
 * HttpModule.provideOkHttpClient. The three are the request-rewriting interceptor, the
 * ForbiddenInterceptor and the logging interceptor. They are resolved only inside get(), in that
 * argument order, so creating the factory builds nothing. Because the component hands it
 * DoubleCheck-wrapped providers, repeated get() calls would still reuse the same interceptor
 * instances while building a new client each time.
 */
package com.miterix.face2gene.di.module;

import com.miterix.face2gene.api.ForbiddenInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Provider<Interceptor> interceptorProvider;

  private final Provider<ForbiddenInterceptor> apiHelperProvider;

  private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  public OkHttpClientFactory(
      HttpModule module,
      Provider<Interceptor> interceptorProvider,
      Provider<ForbiddenInterceptor> apiHelperProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    this.module = module;
    this.interceptorProvider = interceptorProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.loggingInterceptorProvider = loggingInterceptorProvider;
  }

  /**
   * A null client from the module throws NullPointerException with the message below instead of
   * reaching Retrofit or Glide.
   */
  @Override
  public OkHttpClient get() {
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(
            interceptorProvider.get(), apiHelperProvider.get(), loggingInterceptorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static OkHttpClientFactory create(
      HttpModule module,
      Provider<Interceptor> interceptorProvider,
      Provider<ForbiddenInterceptor> apiHelperProvider,
      Provider<HttpLoggingInterceptor> loggingInterceptorProvider) {
    return new OkHttpClientFactory(
        module, interceptorProvider, apiHelperProvider, loggingInterceptorProvider);
  }
}
