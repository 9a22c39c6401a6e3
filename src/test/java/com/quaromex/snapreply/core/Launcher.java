/*
 * The start, not a test: Robolectric stands in for the Android host. It launches MainActivity as
 * the launcher would, prints the texts of the screen that comes up and saves it as
 * target/screen.png. Run it with: mvn -q test-compile exec:exec
 */
package com.quaromex.snapreply.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(Launcher.class).wasSuccessful() ? 0 : 1);
    }

    @Test public void start() throws Exception {
        View screen = Robolectric.buildActivity(MainActivity.class).setup().get().getWindow().getDecorView();
        print(screen);
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream f = new FileOutputStream("target/screen.png")) { shot.compress(Bitmap.CompressFormat.PNG, 100, f); }
        System.out.println("Screen saved as target/screen.png");
    }

    static void print(View v) {
        if (v instanceof EditText) System.out.println("[" + ((EditText) v).getHint() + "]");
        else if (v instanceof TextView && ((TextView) v).length() > 0) System.out.println(((TextView) v).getText());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
    }
}
