package com.privivan.rkapp;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start (the README's start command, left out of the test run): the stand-in server,
 * then the launcher activity, Login, under Robolectric against it. It writes what the screen
 * shows to target/screenshot.png and prints the screen's visible texts.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Login login = launch(Login.class);
        View screen = login.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Login is showing (target/screenshot.png), its texts:\n" + text(screen).replace(" | ", "\n"));
    }
}
