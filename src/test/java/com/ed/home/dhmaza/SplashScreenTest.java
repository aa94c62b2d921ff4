/*
 * Robolectric tests for the launch screen. launch() resolves the app's launcher intent, asserts
 * that it targets DH_SplashScreen, and builds the activity with that intent. The tests cover three
 * cases: an offline first launch; fully granted permissions, which download the categories into
 * SqliteHelper, store the splash image path, post a notification and open registration; and one
 * denied permission with its rationale dialog. In the grant test Phone.setUp runs only after the
 * permission request has been made, and the denied test never calls it.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.pojo.P_Category;
import com.ed.utils.U_ShardPref;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    @Rule
    public final ExternalResource portal = Portal.running();

    /**
     * Asserting the launcher component ties these tests to the manifest's launcher entry instead
     * of to a hand-built intent.
     */
    private static ActivityController<DH_SplashScreen> launch() {
        Intent launcher = Phone.app().getPackageManager().getLaunchIntentForPackage(Phone.app().getPackageName());
        assertEquals(DH_SplashScreen.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(DH_SplashScreen.class, launcher).setup();
    }

    /**
     * Reads the category names back from the local database in stored order, for comparison with
     * the expected menu.
     */
    private static List<String> leftMenu() {
        List<String> names = new ArrayList<>();
        for (P_Category category : new SqliteHelper(Phone.app()).getAllCategoryList()) {
            names.add(category.getStrName());
        }
        return names;
    }

    @Test
    public void offlineFirstLaunchSaysSoAndCloses() {
        Phone.setUp(Phone.IMEI);
        // Going offline before the launch makes the first connection check fail, so the screen
        // toasts and finishes.
        Phone.offline();
        DH_SplashScreen splash = launch().get();
        assertEquals("You don't have internet connection.", Phone.lastToast());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void firstLaunchAsksPermissionsDownloadsCategoriesRegistersAndOpensRegistration() {
        DH_SplashScreen splash = launch().get();
        // All three permissions are requested in one call. The same array is passed back so that
        // each name lines up with its result.
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(3, asked.length);
        Phone.setUp(Phone.IMEI);
        // With all three granted, the screen goes on to its downloads and opens registration.
        splash.onRequestPermissionsResult(DH_SplashScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertEquals(List.of("Top news", "District news", "Discussion", "Vadhu-Var", "Sports"), leftMenu());
        U_ShardPref pref = new U_ShardPref(Phone.app());
        // The splash image path is stored after its download, so the test waits for it rather than
        // reading it once.
        Phone.waitUntil(() -> pref.GET_SPLASH_SCREEN().endsWith("/images/splash_ad.png"));
        assertNotNull(shadowOf((NotificationManager) Phone.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0).contentIntent);

        // The push service answers the registration; the app's service marks it and tells the splash
        Phone.runStartedServices();
        // The second route to registration and the category flag are checked only once the
        // registration is marked on the server.
        Phone.waitUntil(() -> GCMRegistrar.isRegisteredOnServer(Phone.app()));
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertTrue(pref.isCategoryFirstDowload());
    }

    @Test
    public void aDeniedPermissionShowsItsRationaleAndTheStartRunsOnce() {
        DH_SplashScreen splash = launch().get();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // READ_PHONE_STATE and WRITE_EXTERNAL_STORAGE are granted on the app, and READ_CONTACTS
        // has its rationale turned on, so the rationale dialog is the expected result.
        shadowOf(Phone.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(Phone.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS, true);
        // Only the first result is a denial, and the same array is reused for the second answer.
        int[] contactsDenied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        splash.onRequestPermissionsResult(DH_SplashScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, contactsDenied);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some Permissions are required for Open Camera",
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());

        // OK asks again; the second answer does not start the downloads and routing again
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        splash.onRequestPermissionsResult(DH_SplashScreen.REQUEST_ID_MULTIPLE_PERMISSIONS, asked, contactsDenied);
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        // Lets any delayed start fire before asserting that nothing further was started.
        Phone.settle(1500);
        assertNull(shadowOf(Phone.app()).getNextStartedActivity());
    }
}
