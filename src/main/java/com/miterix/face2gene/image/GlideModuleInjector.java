/*
 * Assigns the given OkHttpClient directly to OkHttpGlideModule's package-private httpClient field.
 */
package com.miterix.face2gene.image;

import okhttp3.OkHttpClient;

public final class GlideModuleInjector {
    public static void injectClient(OkHttpGlideModule module, OkHttpClient client) {
        module.httpClient = client;
    }

}
