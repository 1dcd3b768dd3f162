/*
 * Supplies the Retrofit instance by taking the OkHttpClient and the Gson converter from their
 * providers and handing both to HttpModule.provideRetrofit. Each get() builds a new Retrofit and
 * reads the base URL again. The component's DoubleCheck wrapper limits that to one instance.
 */
package com.miterix.face2gene.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> jsonConverterFactoryProvider;

  public RetrofitFactory(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> jsonConverterFactoryProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.jsonConverterFactoryProvider = jsonConverterFactoryProvider;
  }

  /**
   * Requesting the client here builds the whole interceptor chain on first use, so the TLS setup
   * in HttpModule runs at this point.
   */
  @Override
  public Retrofit get() {
    return Preconditions.checkNotNull(
        module.provideRetrofit(clientProvider.get(), jsonConverterFactoryProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitFactory create(
      HttpModule module,
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> jsonConverterFactoryProvider) {
    return new RetrofitFactory(module, clientProvider, jsonConverterFactoryProvider);
  }
}
