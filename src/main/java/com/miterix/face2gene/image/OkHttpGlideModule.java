/*
 * Glide app module that routes Glide's URL loads through the app's OkHttpClient. The constructor
 * has the application component inject httpClient, the field GlideModuleInjector also sets.
 * registerComponents then replaces Glide's default GlideUrl-to-InputStream loader with an
 * OkHttp-backed one built from that client.
 */
package com.miterix.face2gene.image;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.miterix.face2gene.Face2GeneApplication;

import java.io.InputStream;

import okhttp3.OkHttpClient;

@GlideModule
public class OkHttpGlideModule extends com.bumptech.glide.module.AppGlideModule {
    OkHttpClient httpClient;

    public OkHttpGlideModule() {
        Face2GeneApplication.getAppComponent().inject(this);
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        registry.replace(com.bumptech.glide.load.model.GlideUrl.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader.Factory(httpClient));

    }
}
