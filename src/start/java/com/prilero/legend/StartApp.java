/*
 * Reuses AppTest's launch and text helpers. In start it prints the reached activity's name and
 * visible texts to standard output, then renders the decor view into a PNG. GraphicsMode NATIVE
 * makes Robolectric draw real pixels, so the picture shows the actual screen contents.
 */
package com.prilero.legend;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start command (mvn -Pstart test, see README): starts the AppToken stand-in on 127.0.0.1, launches the
 * manifest's launcher activity with the app's Application class pointed at it, lets the main looper settle,
 * prints the texts of the screen it reached and writes target/start-screen.png. Not one of the tests.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
        // The bitmap takes the decor view's laid-out size, and a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // PNG is lossless, so the quality of 100 has no effect. The relative path resolves against
        // the working directory, and FileOutputStream throws if the target folder is missing.
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }
}
