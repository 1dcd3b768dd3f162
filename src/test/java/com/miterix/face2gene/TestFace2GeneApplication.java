package com.miterix.face2gene;

import android.view.WindowManagerGlobal;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (robolectric.properties names it). After each test its windows
 * close: an answer or an image that arrives after the test would otherwise lay out that test's
 * screens, whose layout listeners ask for the display while the next test's application is still
 * being made.
 */
public class TestFace2GeneApplication extends Face2GeneApplication implements TestLifecycleApplication {
    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }
}
