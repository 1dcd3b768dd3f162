/*
 * Supplies the Clock from ClockModule, which is the system-default-zone clock. A null result would
 * throw NullPointerException with the factory's message.
 */
package com.miterix.face2gene.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.threeten.bp.Clock;

public final class ClockFactory implements Factory<Clock> {
  private final ClockModule module;

  public ClockFactory(ClockModule module) {
    this.module = module;
  }

  @Override
  public Clock get() {
    return Preconditions.checkNotNull(
        module.provideClock(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClockFactory create(ClockModule module) {
    return new ClockFactory(module);
  }
}
