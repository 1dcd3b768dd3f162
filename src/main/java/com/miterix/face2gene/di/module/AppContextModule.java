/*
 * Holds the Context given at construction and returns it unchanged on request.
 */
package com.miterix.face2gene.di.module;

import android.content.Context;

public class AppContextModule {
	Context context;

	public AppContextModule(Context context) {
		this.context = context;
	}

	Context provideContext() {
		return context;
	}

}
