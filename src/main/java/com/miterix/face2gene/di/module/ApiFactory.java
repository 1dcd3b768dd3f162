/*
 * Supplies the API by asking NetworkModule to create it from the Retrofit instance taken from
 * retrofitProvider. Each get() calls the module again; the component wraps this factory in
 * DoubleCheck so that happens only once. A null result throws NullPointerException with the
 * message below.
 */
package com.miterix.face2gene.di.module;

import com.miterix.face2gene.api.API;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiFactory implements Factory<API> {
  private final NetworkModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiFactory(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public API get() {
    return Preconditions.checkNotNull(
        module.provideApi(retrofitProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ApiFactory create(NetworkModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiFactory(module, retrofitProvider);
  }
}
