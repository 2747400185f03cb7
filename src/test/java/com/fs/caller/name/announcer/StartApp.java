/*
 * Finds the launcher activity through the package manager instead of naming a class, so it follows
 * whatever the manifest declares. It then builds that activity with Robolectric, draws its decor
 * view into a bitmap and writes the bitmap as a PNG.
 */
package com.fs.caller.name.announcer;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a home screen does: the manifest's MAIN/LAUNCHER activity is
 * created and resumed on a phone-sized screen, and its screen is written to target/main-screen.png.
 * Run with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        // setPackage limits the lookup to this app, so an activity from another package is never
        // picked.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0);
        assertNotNull("no launcher activity in the manifest", launcher);
        // asSubclass throws ClassCastException if the manifest names a class that is not an
        // Activity, which fails the test at once.
        Class<? extends Activity> activityClass = Class.forName(launcher.activityInfo.name)
                .asSubclass(Activity.class);
        // The launch intent is given the resolved component, so the activity receives the same
        // intent a home screen would send.
        Activity activity = Robolectric.buildActivity(activityClass,
                launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name))
                .setup().get();

        View screen = activity.getWindow().getDecorView();
        // setup has laid out the decor view, so its size comes from the w360dp-h640dp qualifiers.
        // A zero width or height would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target folder must already exist,
        // or FileOutputStream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + activityClass.getName() + "; screen written to " + png.getAbsolutePath());
    }
}
