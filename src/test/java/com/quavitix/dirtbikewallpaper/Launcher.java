/*
 * Finds the launcher activity the way a home screen would, by resolving a MAIN/LAUNCHER intent
 * limited to this package. It starts that activity in Robolectric, lets background image loads
 * settle, and draws the whole window into a bitmap. Native graphics mode makes that drawing
 * produce real pixels.
 */
package com.quavitix.dirtbikewallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher would, in Robolectric, and saves its window to
 * target/screen.png. Run with: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // resolveActivity gives null when the manifest declares no launcher activity, and the next
        // line then throws.
        ResolveInfo launcher = context.getPackageManager().resolveActivity(main, 0);
        // Setting the component explicitly lets the built activity receive the intent a launcher
        // would send.
        main.setClassName(context, launcher.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), main)
                .setup().get();
        // 100 × 20 ms, about two seconds, of sleeping and idling lets queued thumbnail decodes
        // finish and post before the capture.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        // The decor view's laid-out size covers the whole window, action bar included.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(launcher.activityInfo.name + " started; its window is in target/screen.png");
    }
}
