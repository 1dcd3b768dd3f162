/*
 * Declares what the app-wide object graph hands out: the API client, the image cache directory and
 * the date formatter, plus injection into an OkHttpGlideModule.
 */
package com.miterix.face2gene.di.component;

import com.miterix.face2gene.api.API;
import com.miterix.face2gene.image.DateFormatter;
import com.miterix.face2gene.image.OkHttpGlideModule;

import java.io.File;

public interface AppComponent {
	void inject(OkHttpGlideModule okHttpGlideModule);

	API getApi();

	File getCacheDir();

	DateFormatter getDateFormatter();
}
