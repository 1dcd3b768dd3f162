package com.miterix.face2gene.image;

import okhttp3.x;

public final class GlideModuleInjector {
    /**
     * Writes the package-private field directly, so both classes must share a package.
     */
    public static void injectClient(OkHttpGlideModule module, x client) {
        module.httpClient = client;
    }

}
