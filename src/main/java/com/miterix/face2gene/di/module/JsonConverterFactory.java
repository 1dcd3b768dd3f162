/*
 * Supplies the Gson converter from HttpModule, a new GsonConverterFactory.create() on each call,
 * and throws NullPointerException on a null result. The component's DoubleCheck wrapper keeps a
 * single converter for Retrofit.
 */
package com.miterix.face2gene.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class JsonConverterFactory implements Factory<GsonConverterFactory> {
  private final HttpModule module;

  public JsonConverterFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return Preconditions.checkNotNull(
        module.provideJsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static JsonConverterFactory create(HttpModule module) {
    return new JsonConverterFactory(module);
  }
}
