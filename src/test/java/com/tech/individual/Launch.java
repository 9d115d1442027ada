/*
 * Builds MainActivity once and waits until the child list has rows. It then prints every visible,
 * non-empty text of the window in tree order and saves a PNG of the decor view to
 * target/screen.png.
 */
package com.tech.individual;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tech.individual.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app: `mvn -q test -Dtest=Launch`. Creates MainActivity against the stand-in server,
 * prints the texts on the screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        TestHost.prepare();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerviewCommon);
        // Waits for list rows so that both the text dump and the picture show loaded data rather
        // than an empty screen.
        TestHost.idleUntil(() -> list.getChildCount() > 0);
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's size after layout. Native graphics mode is what makes
        // draw produce real pixels instead of an empty image.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void print(View view) {
        // Skips the whole subtree of a view that is INVISIBLE or GONE, so text nested inside
        // hidden containers is not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Leaves out text views with empty text, so the dump lists only what a user can read.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
