/*
 * Helpers shared by the Robolectric tests and the start command. pointAppAtServer must run first
 * in each test, before the app makes a request. signedIn builds the login activity, drives its
 * form through signIn, then builds the main activity from the intent the login started. runUntil
 * is the one waiting loop, and answered is the condition that tells a step all network calls have
 * been handled.
 */
package com.miterix.face2gene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.databinding.DataBindingUtil;
import android.view.View;

import com.miterix.face2gene.activities.LoginActivity;
import com.miterix.face2gene.activities.MainActivity;
import com.miterix.face2gene.databinding.LoginFragmentBinding;
import com.miterix.face2gene.di.component.DaggerAppComponent;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.inject.Provider;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import standin.ApiServer;

/**
 * The host's part, for the start command and the tests: the stand-in API server (its own process
 * when -Dapi.url names it, else started here), the app pointed at it through its own setting, and
 * the main looper run until something happens.
 */
public final class Host {
    private static ApiServer server;

    public static synchronized ApiServer server() throws IOException {
        // Synchronized and lazy, so the server starts at most once per test JVM and every later
        // test reuses it.
        if (server == null) {
            server = ApiServer.start();
        }
        return server;
    }

    /**
     * Must run before the app's first request: Retrofit reads the URL once, when it is built. Each
     * test is a new start of the app, so the local broadcasts' static registry, which a new process
     * would not have, starts empty too.
     */
    public static void pointAppAtServer() throws Exception {
        // mInstance is LocalBroadcastManager's static singleton; clearing it makes the next
        // getInstance build a fresh manager with no receivers left over from an earlier test.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        String url = System.getProperty("api.url");
        RuntimeEnvironment.getApplication()
                .getSharedPreferences("environment_shared_prefs", Context.MODE_PRIVATE).edit()
                .putString("api_url", url != null ? url : server().url()).commit();
    }

    /** Types the email and password into the login form and signs in; true once the login's answer came. */
    public static boolean signIn(Activity activity, String email, String password) throws InterruptedException {
        View form = activity.findViewById(R.id.main_fragment_container);
        // findBinding returns the login fragment's binding for the button's layout, so the fields
        // are filled through the same binding the fragment reads.
        LoginFragmentBinding binding = DataBindingUtil.findBinding(form.findViewById(R.id.button_sign_in));
        binding.emailInput.setText(email);
        binding.passwordInput.setText(password);
        // The dialog shown before the click is kept; a different latest dialog afterwards counts
        // as an answer, just as the login activity finishing does.
        Dialog shown = ShadowDialog.getLatestDialog();
        form.findViewById(R.id.button_sign_in).performClick();
        return runUntil(() -> activity.isFinishing() || ShadowDialog.getLatestDialog() != shown);
    }

    /** Signs in through the login form and opens the main screen that the login starts. */
    public static MainActivity signedIn(String email, String password) throws Exception {
        pointAppAtServer();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(signIn(login, email, password));
        // The intent the login started, taken from its shadow, builds the main activity, so it
        // gets whatever extras the login put in it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The fragment shown in the screen's content area. */
    public static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Whether the messenger stand-in has been asked to open. */
    public static boolean messengerOpened() {
        return ShadowLog.getLogsForTag("Intercom").stream().anyMatch(log -> log.msg.equals("messenger opened"));
    }

    /**
     * Whether every request of the app is answered and handled: the OkHttp client that Retrofit and
     * Glide share has no call, and the main looper has nothing due. A step that sends requests
     * waits for it before the next, as their answers may come back in any order.
     */
    @SuppressWarnings("unchecked")
    public static boolean answered() {
        try {
            // If the generated component has no field of this name, the lookup fails and the test
            // stops with an AssertionError.
            Field client = DaggerAppComponent.class.getDeclaredField("okHttpClientProvider");
            client.setAccessible(true);
            Dispatcher calls = ((Provider<OkHttpClient>) client.get(Face2GeneApplication.getAppComponent())).get().dispatcher();
            // Both conditions are needed: a finished call may still have its callback waiting on
            // the looper, and an idle looper may still have calls in flight.
            return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper, its clock keeping pace, waiting for answers from the network, until done or 10 s. */
    public static boolean runUntil(BooleanSupplier done) throws InterruptedException {
        // The loop runs on the wall clock and sleeps 20 ms between steps so OkHttp's threads can
        // finish their calls, while each step also advances the looper's clock by 20 ms so delayed
        // posts come due.
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (done.getAsBoolean()) {
                return true;
            }
        }
        // False after about 10 s; callers decide whether that fails the test, as signedIn does
        // with assertTrue.
        return false;
    }
}
