/*
 * Starts the splash activity and renders it to a PNG. It then advances the main looper 1850 ms so
 * the splash starts the next activity, launches MainActivity from that intent, and renders it too.
 * Native graphics mode is set on the class so drawing produces real pixels, and the app state is
 * closed at the end.
 */
package com.brisavan.qnetramdan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.prayer.AppState;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a user would (see the README): the splash screen, then, once its delay has
 * passed, the main screen it starts. Saves a PNG of each screen under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        SplashScreen splash = AppState.start(SplashScreen.class, null).get();
        save(splash, "splash.png");
        // The splash's delay must fit within this 1850 ms advance, or getNextStartedActivity
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1850));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = AppState.start(MainActivity.class, next).get();
        shadowOf(Looper.getMainLooper()).idle();
        save(main, "main.png");
        AppState.close();
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, and createBitmap fails if either
        // dimension is 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // target is resolved against the working directory and made absolute so the printed path
        // is complete.
        File file = new File("target", name).getAbsoluteFile();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
