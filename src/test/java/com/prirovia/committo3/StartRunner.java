/*
 * Resolves the launcher intent through the package manager and builds that activity. If the
 * activity finishes at once after starting another screen, it builds that screen instead,
 * following at most one hop. After idling the main looper, it prints the screen's texts and draws
 * the decor view into a fixed 480 by 800 bitmap. Robolectric's NATIVE graphics mode is what makes
 * draw produce real pixels.
 */
package com.prirovia.committo3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: starts the server stand-in, launches the
 * manifest's launcher activity as the host would (following it on when it hands over to another
 * screen at once), prints the texts on the screen and saves a screenshot to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

    @Test
    public void start() throws Exception {
        AppHarness.server();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = launch(launch);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The first activity is replaced only when it is finishing and has started a successor;
        // otherwise the first activity is kept.
        if (activity.isFinishing() && next != null) {
            activity = launch(next);
        }
        // Runs the queued main-thread tasks so posted work has reached the views before the texts
        // are read.
        ShadowLooper.idleMainLooper();

        System.out.println("== " + activity.getClass().getSimpleName());
        for (String text : AppHarness.texts(activity)) {
            System.out.println(text);
        }

        View decor = activity.getWindow().getDecorView();
        // Measures and lays out the decor view at exactly the bitmap's size, so draw has a sized
        // tree to render.
        decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // directory does not exist.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; otherwise getComponent returns null and this
        // line throws.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }
}
