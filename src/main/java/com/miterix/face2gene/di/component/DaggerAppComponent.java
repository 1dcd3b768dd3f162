/*
 * Wires the app-wide object graph from four modules and serves it through the AppComponent
 * methods. The Builder collects the modules, creating defaults for three of them, and build()
 * passes itself to the constructor, which fills every provider field once in initialize(). Each
 * provider is wrapped in DoubleCheck, so the first get() runs the module method and every later
 * get() returns that same instance. As a result, one OkHttpClient serves both the Retrofit API and
 * the Glide module. Nothing is built until a getter or inject() first asks for it.
 */
package com.miterix.face2gene.di.component;

import android.content.Context;

import com.miterix.face2gene.api.API;
import com.miterix.face2gene.api.ForbiddenInterceptor;
import com.miterix.face2gene.di.module.ApiFactory;
import com.miterix.face2gene.di.module.ApiHelperFactory;
import com.miterix.face2gene.di.module.AppContextFactory;
import com.miterix.face2gene.di.module.AppContextModule;
import com.miterix.face2gene.di.module.AuthInterceptorFactory;
import com.miterix.face2gene.di.module.CacheDirFactory;
import com.miterix.face2gene.di.module.ClockFactory;
import com.miterix.face2gene.di.module.ClockModule;
import com.miterix.face2gene.di.module.HttpModule;
import com.miterix.face2gene.di.module.JsonConverterFactory;
import com.miterix.face2gene.di.module.LoggingInterceptorFactory;
import com.miterix.face2gene.di.module.NetworkModule;
import com.miterix.face2gene.di.module.OkHttpClientFactory;
import com.miterix.face2gene.di.module.RepositoryFactory;
import com.miterix.face2gene.di.module.RetrofitFactory;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.GlideModuleInjector;
import com.miterix.face2gene.image.OkHttpGlideModule;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.threeten.bp.Clock;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Interceptor> interceptorProvider;

  private Provider<Context> contextProvider;

  private Provider<ForbiddenInterceptor> apiHelperProvider;

  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<GsonConverterFactory> jsonConverterFactoryProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<API> apiProvider;

  private Provider<File> cacheDirProvider;

  private Provider<Clock> clockProvider;

  private Provider<DateFormatter> repositoryProvider;

  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters here: each factory stores the provider field's value at the moment it is
   * created. A provider must therefore be assigned before any factory that takes it. Moving
   * okHttpClientProvider below retrofitProvider, for example, would hand RetrofitFactory a null
   * provider.
   */
  private void initialize(final Builder builder) {
    this.interceptorProvider = DoubleCheck.provider(AuthInterceptorFactory.create(builder.httpModule));
    this.contextProvider =
        DoubleCheck.provider(AppContextFactory.create(builder.appContextModule));
    // The Context this interceptor receives is the one in the AppContextModule that the caller
    // passed to the Builder.
    this.apiHelperProvider =
        DoubleCheck.provider(ApiHelperFactory.create(builder.httpModule, contextProvider));
    this.loggingInterceptorProvider =
        DoubleCheck.provider(LoggingInterceptorFactory.create(builder.httpModule));
    // All three interceptor providers are resolved together the first time the client is
    // requested, whether that request comes from Retrofit or from injectClient.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.httpModule, interceptorProvider, apiHelperProvider, loggingInterceptorProvider));
    this.jsonConverterFactoryProvider =
        DoubleCheck.provider(JsonConverterFactory.create(builder.httpModule));
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.httpModule, okHttpClientProvider, jsonConverterFactoryProvider));
    // Both apiProvider and cacheDirProvider draw on NetworkModule, but the API depends on the
    // whole HTTP chain above while the cache directory needs only the context.
    this.apiProvider = DoubleCheck.provider(ApiFactory.create(builder.networkModule, retrofitProvider));
    this.cacheDirProvider =
        DoubleCheck.provider(CacheDirFactory.create(builder.networkModule, contextProvider));
    this.clockProvider = DoubleCheck.provider(ClockFactory.create(builder.clockModule));
    // The formatter is built around the cached Clock, so the single DateFormatter instance uses
    // the one system-default-zone clock.
    this.repositoryProvider =
        DoubleCheck.provider(RepositoryFactory.create(builder.clockModule, clockProvider));
  }

  /**
   * Calling this forces the shared OkHttpClient, with its interceptors and TLS setup, to be built
   * if no API call has done so yet.
   */
  @Override
  public void inject(OkHttpGlideModule okHttpGlideModule) {
    injectClient(okHttpGlideModule);
  }

  @Override
  public API getApi() {
    return apiProvider.get();
  }

  @Override
  public File getCacheDir() {
    return cacheDirProvider.get();
  }

  @Override
  public DateFormatter getDateFormatter() {
    return repositoryProvider.get();
  }

  /**
   * Returns the same instance it was given, after GlideModuleInjector has set the shared client on
   * it.
   */
  private OkHttpGlideModule injectClient(OkHttpGlideModule instance) {
    GlideModuleInjector.injectClient(instance, okHttpClientProvider.get());
    return instance;
  }

  /**
   * Collects the four modules. Only AppContextModule has a setter, so the other three are always
   * the defaults created in build().
   */
  public static final class Builder {
    private HttpModule httpModule;

    private AppContextModule appContextModule;

    private NetworkModule networkModule;

    private ClockModule clockModule;

    private Builder() {}

    public AppComponent build() {
      // A missing HTTP, network or clock module is replaced by a new default. A missing
      // AppContextModule instead stops the build with IllegalStateException, since nothing else
      // can supply the Context.
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      if (appContextModule == null) {
        throw new IllegalStateException(AppContextModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      if (clockModule == null) {
        this.clockModule = new ClockModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder setAppContextModule(AppContextModule appContextModule) {
      // A null argument throws NullPointerException here, at the call site, rather than reaching
      // build().
      this.appContextModule = Preconditions.checkNotNull(appContextModule);
      return this;
    }
  }
}
