/*
 * Supplies the DateFormatter by taking a Clock from clockProvider and passing it to
 * ClockModule.provideRepository, which wraps it in a new formatter. A null result throws
 * NullPointerException. Since the component gives this factory the cached Clock provider, every
 * formatter it creates shares one clock.
 */
package com.miterix.face2gene.di.module;

import com.miterix.face2gene.image.DateFormatter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import org.threeten.bp.Clock;

public final class RepositoryFactory implements Factory<DateFormatter> {
  private final ClockModule module;

  private final Provider<Clock> clockProvider;

  public RepositoryFactory(ClockModule module, Provider<Clock> clockProvider) {
    this.module = module;
    this.clockProvider = clockProvider;
  }

  @Override
  public DateFormatter get() {
    return Preconditions.checkNotNull(
        module.provideRepository(clockProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RepositoryFactory create(ClockModule module, Provider<Clock> clockProvider) {
    return new RepositoryFactory(module, clockProvider);
  }
}
