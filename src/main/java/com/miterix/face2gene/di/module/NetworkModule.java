/*
 * Creates the Retrofit API proxy and the image cache directory inside the app's cache directory.
 */
package com.miterix.face2gene.di.module;

import android.content.Context;

import com.miterix.face2gene.api.API;

import java.io.File;

import retrofit2.Retrofit;

public class NetworkModule {
	API provideApi(Retrofit retrofit) {
		return retrofit.create(API.class);
	}

	File provideCacheDir(Context context) {
		File file = new File(context.getCacheDir(), "imageCache");
		// The folder is created on the first call; later calls find it and return the same path.
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}
}
