/*
 * Runs startApp, then draws actMain's whole decor view, action bar included, into an ARGB_8888
 * bitmap of the view's laid-out size, writes it as a PNG and prints the absolute path.
 */
package com.norderen.a855market;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start in its host here (mvn test -Dtest=StartApp): the shop's stand-in is started and
 * the app pointed at it (ShopTest), actMain opens from the launcher intent, and a picture of the
 * screen is saved. Not one of the tests: surefire's default names leave it out.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends ShopTest {

    @Test
    public void start() throws Exception {
        actMain main = startApp();
        View screen = main.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // Under GraphicsMode NATIVE this draw renders real pixels into the bitmap.
        screen.draw(new Canvas(picture));
        File file = new File("target/startup-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Startup screen: " + file);
    }
}
