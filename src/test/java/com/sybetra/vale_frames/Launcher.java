/*
 * The test asserts nothing, so it passes as long as every step runs. The bitmap takes the size of
 * the decor view after setup; a zero width or height would make createBitmap throw. The class of
 * the second screen is read from the start activity's intent at run time, so the file names no
 * particular target screen. The relative path is resolved against the working directory, and the
 * target directory must already exist there.
 */
package com.sybetra.vale_frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android does (the launcher activity, then the intent it starts) and writes
 * the screen it reaches to target/category_screen.png. Run it with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity_Kesha.class).setup().get();
        Intent next = Shadows.shadowOf(start).getNextStartedActivity();
        Class<? extends Activity> screenClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        View root = Robolectric.buildActivity(screenClass, next).setup().get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/category_screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to " + file.getAbsolutePath());
    }
}
