package org.opencv.android;

import android.util.Log;

/**
 * Stand-in for OpenCV's Android loader, which the served Java-only OpenCV (org.openpnp:opencv)
 * does not carry: it loads that artifact's native library for this machine (Linux x86_64 or ARMv8).
 */
public class OpenCVLoader {
    private static boolean loaded;

    /**
     * Loads the native library once; false when it cannot be loaded here.
     */
    public static synchronized boolean initDebug() {
        if (!loaded) {
            try {
                nu.pattern.OpenCV.loadLocally();
                loaded = true;
            } catch (Throwable e) {
                Log.e("OpenCVLoader", "Could not load the OpenCV native library", e);
            }
        }
        return loaded;
    }
}
