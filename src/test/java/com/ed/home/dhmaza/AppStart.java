/*
 * Drives a full cold start under Robolectric. It launches the package's launcher activity, answers
 * its permission request by granting everything, follows the activity started next and lets
 * background work settle. The landed screen's visible texts are printed, and the screen is drawn
 * to target/start.png. The portal is started first and stopped in a finally block, so a failure
 * still shuts it down.
 */
package com.ed.home.dhmaza;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): runs the app in its host the way a phone would, against the portal
 * stand-in, then prints the screen it lands on with its visible texts and saves it as a PNG.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Portal.start();
        try {
            // Uses the package manager's launcher intent, so the app's declared launcher entry is
            // what gets started.
            Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
            Activity splash = Robolectric.buildActivity(DH_SplashScreen.class, launcher).setup().get();
            // The user grants the three permissions at the prompt
            String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
            Phone.setUp(Phone.IMEI);
            // Answers every requested permission with PERMISSION_GRANTED, however many the splash
            // asked for.
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            splash.onRequestPermissionsResult(DH_SplashScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, granted);
            Intent next = Phone.nextActivity();
            Phone.runStartedServices();
            Phone.settle(3000);

            // Robolectric does not start the next activity by itself, so it is built here from the
            // class named in the started intent, with that intent.
            Activity screen = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            Phone.settle(2000);
            View root = screen.getWindow().getDecorView();
            System.out.println("Landed on " + screen.getClass().getSimpleName());
            printTexts(root);
            // The bitmap takes the decor view's laid-out size after setup and settling.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved target/start.png");
        } finally {
            Portal.stop();
        }
    }

    private static void printTexts(View view) {
        // Hidden views are skipped together with everything inside them.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field shows its hint instead, so empty inputs still appear in the listing.
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
