/*
 * Test application that hooks Robolectric's per-test lifecycle. Only afterTest does work, and its
 * order matters: settle while screens exist, tear Glide down, settle again for what the teardown
 * posted, then remove every window root.
 */
package com.miterix.face2gene;

import android.view.WindowManagerGlobal;

import com.bumptech.glide.Glide;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties names it). When a test ends, its requests are
 * answered and handled while its screens are still there; then Glide, which would otherwise keep
 * this app's client for the next test, is closed, and so are the windows. Nothing of one test then
 * runs during the next.
 */
public class TestFace2GeneApplication extends Face2GeneApplication implements TestLifecycleApplication {
    /**
     * Empty, as the interface requires both hooks and nothing is needed before a test.
     */
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        settle();
        // Waits for its decoding threads; what they hand on is handled by the next settle.
        Glide.tearDown();
        settle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        // The true flag removes each root immediately instead of posting the removal, so no window
        // remains for the next test.
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Runs the main looper until the app's requests are answered and handled, or 10 s. */
    private static void settle() {
        try {
            Host.runUntil(Host::answered);
        } catch (InterruptedException e) {
            // afterTest cannot throw a checked exception, so an interrupt while waiting becomes an
            // AssertionError.
            throw new AssertionError(e);
        }
    }
}
