/*
 * Runs once as a Robolectric test with native graphics, so the drawn screen has real pixels. It
 * points the app at the server, builds the launcher activity, waits out the splash, then walks the
 * view tree printing visible texts and saves a drawing of the whole window as a PNG.
 */
package com.miterix.face2gene;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.miterix.face2gene.activities.LoginActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command's host (scripts/start.sh runs it; its name keeps it out of the test run): opens
 * the launcher activity, lets the splash pass, prints the texts on the screen and writes
 * target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Host.pointAppAtServer();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Three seconds of looper time run first, then runUntil polls until the splash view is
        // GONE.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The result is not checked, so if 10 s pass the command still prints and draws whatever
        // is on screen.
        Host.runUntil(() -> activity.findViewById(R.id.splash).getVisibility() == View.GONE);
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap matches the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/start-screen.png");
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is hidden, so a whole hidden subtree is
        // skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextInputLayout prints its hint in brackets and is still walked as a ViewGroup, so its
        // EditText's own text prints after it when not empty.
        if (view instanceof TextInputLayout && ((TextInputLayout) view).getHint() != null) {
            System.out.println("[" + ((TextInputLayout) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
