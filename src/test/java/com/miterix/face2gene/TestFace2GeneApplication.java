package com.miterix.face2gene;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.bumptech.glide.Glide;
import com.miterix.face2gene.di.component.DaggerAppComponent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;

import javax.inject.Provider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.TestLifecycleApplication;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app as the tests run it (robolectric.properties names it). When a test ends, its requests are
 * answered and handled while its screens are still there; then Glide, which would otherwise keep
 * this app's client for the next test, is closed, and so are the windows. Nothing of one test then
 * runs during the next.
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
        settle();
        // Waits for its decoding threads; what they hand on is handled by the next settle.
        Glide.tearDown();
        settle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Runs the main looper until the OkHttp client that Retrofit and Glide share has no call left, or 10 s. */
    @SuppressWarnings("unchecked")
    private static void settle() {
        try {
            Field field = DaggerAppComponent.class.getDeclaredField("okHttpClientProvider");
            field.setAccessible(true);
            Dispatcher calls = ((Provider<OkHttpClient>) field.get(getAppComponent())).get().dispatcher();
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end
                    && (calls.runningCallsCount() + calls.queuedCallsCount() > 0 || !looper.isIdle()); Thread.sleep(20)) {
                looper.idleFor(Duration.ofMillis(20));
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
