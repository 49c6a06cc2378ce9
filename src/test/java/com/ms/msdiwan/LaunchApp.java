package com.ms.msdiwan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host, Robolectric, as a launcher would: `mvn test -Dtest=LaunchApp`.
 * It starts the account-server stand-in, launches the app's launcher activity, lets its timer
 * run, opens the screen it reaches, waits for that screen's server answers, prints its name and
 * saves a picture of it as target/screen.png, then stops. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        Process server = StandIn.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.ms.msdiwan");
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
            launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            Activity first = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

            Intent next = shadowOf(first).getNextStartedActivity();
            Activity screen = next == null ? first
                    : Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            for (int i = 0; i < 100; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            }

            View decor = screen.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Reached " + screen.getClass().getSimpleName() + "; its picture: target/screen.png");
        } finally {
            server.destroy();
        }
    }
}
