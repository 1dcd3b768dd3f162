package com.miterix.face2gene.image;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import com.miterix.face2gene.Face2GeneApplication;

import java.io.InputStream;

import okhttp3.x;

/**
 * httpClient is passed on as it is. It is filled only by injection, for example
 * GlideModuleInjector.injectClient, and stays null otherwise.
 */
public class OkHttpGlideModule extends com.bumptech.glide.d.a_2 {
    x httpClient;

    public OkHttpGlideModule() {
        Face2GeneApplication.getComponent().inject(this);
    }

    @Override
    public void a(Context context, f_2 builder) {
        super.a(context, builder);
    }

    @Override
    public void a(Context context, e_2 glide, Registry registry) {
        registry.b(com.bumptech.glide.load.b.g.class, InputStream.class,
                new com.bumptech.glide.integration.okhttp3.c.a_2(httpClient));

    }
}
