/*
 * Provides a system-default-zone Clock and builds a DateFormatter around whatever Clock it is
 * given.
 */
package com.miterix.face2gene.di.module;

import com.miterix.face2gene.image.DateFormatter;

import org.threeten.bp.Clock;

public class ClockModule {
	DateFormatter provideRepository(Clock clock) {
		return new DateFormatter(clock);
	}

	Clock provideClock() {
		return Clock.systemDefaultZone();
	}

}
