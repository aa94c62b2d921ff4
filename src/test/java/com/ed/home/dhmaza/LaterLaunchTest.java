/*
 * Checks what a launch after an earlier one does, under Robolectric and against the portal process
 * the rule runs. The splash updates the stored categories and routes. The OTP can then be
 * re-verified from the splash dialog, the news-list dialog and the DH_OTP screen. setUp leaves a
 * registered user and two stored categories. Each test starts a screen, drives its views and reads
 * the next intent, the database rows and the preference flags.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.ed.database.SqliteHelper;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: a later launch of the splash, and re-verifying the OTP from its dialog and from DH_OTP. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    /**
     * Starts the portal process before each test and stops it after. Start also clears its log, so
     * any OTP line read later comes from this test only.
     */
    @Rule
    public final ExternalResource portal = Portal.running();

    private SqliteHelper db;
    private U_ShardPref pref;

    @Before
    public void setUp() {
        Phone.setUp(Phone.IMEI);
        Phone.registeredUser("Ramesh Patil", "9876543210");
        db = new SqliteHelper(Phone.app());
        pref = new U_ShardPref(Phone.app());
        // What an earlier launch left: two categories, one of which the portal has deleted since
        db.insertAllRecords("1", "Top news", "", "0", "Y", "1", "", "", "", "2026-12-01 10:00:00");
        // Category 7 is the one the update test expects to be removed, so getCatName then returns
        // "". The offline test expects it kept, which shows no update ran.
        db.insertAllRecords("7", "Old offers", "", "0", "Y", "6", "", "", "", "2026-12-01 10:00:00");
        pref.isCategoryFirstDowload(true);
    }

    /**
     * setup() drives the activity through create, start and resume. Routing happens afterwards, so
     * tests read it through Phone.nextActivity, which waits for it.
     */
    private static DH_SplashScreen launch() {
        return Robolectric.buildActivity(DH_SplashScreen.class).setup().get();
    }

    @Test
    public void updateInsertsAndDeletesCategoriesThenOpensHome() {
        launch();
        Intent next = Phone.nextActivity();
        // The update path ends on the home screen for category "1". Category 7 is gone, and
        // categories 6 and 51 arrive with their names from the portal.
        assertEquals(DH_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cat"));
        assertEquals("", db.getCatName("7"));
        assertEquals("Sports", db.getCatName("6"));
        assertEquals("Vadhu-Var", db.getCatName("51"));
    }

    @Test
    public void offlineWithACacheStillRoutesByTheOtpFlag() {
        // With no active network the stored categories stay as they are, and IS_OTP_MY picks the
        // route: false sends the user to registration.
        Phone.offline();
        pref.IS_OTP_MY(false);
        long start = System.currentTimeMillis();
        launch();
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        // At least 2000 ms pass before the route is taken, so the offline path still waits out the
        // splash delay.
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals("Old offers", db.getCatName("7"));
    }

    @Test
    public void lostCacheResetsRegistrationAndDownloadsAgain() {
        // Emptying both rows makes the launch treat the cache as lost. It clears the OTP and
        // registration flags, routes to registration and downloads the categories again.
        db.deletePerticularCategory("1");
        db.deletePerticularCategory("7");
        launch();
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertFalse(pref.IS_OTP_MY());
        assertFalse(new U_SharedPrefStatic(Phone.app()).IS_USER_REGISTER());
        assertEquals("Top news", db.getCatName("1"));
    }

    /**
     * The user, on a screen or dialog holding the OTP views: submits it empty, then a wrong OTP,
     * asks for a resend and submits the OTP the portal sent.
     */
    private static void reverify(View root, String mismatch) {
        EditText otp = root.findViewById(R.id.edtOtpNo);
        root.findViewById(R.id.btnOtpSubmit).performClick();
        // An empty submit sets this error on the field.
        assertEquals("Enter OTP number here", otp.getError().toString());
        // The test relies on "12" not matching the OTP the portal sent. The mismatch toast differs
        // between screens, with or without a trailing " !", so callers pass the text they expect.
        otp.setText("12");
        root.findViewById(R.id.btnOtpSubmit).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals(mismatch));
        // The resend makes the portal log another SMS line, and otpFor reads the last one, so the
        // OTP typed next is the current one.
        root.findViewById(R.id.btnResend).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Resend request sent successfully !"));
        otp.setText(Portal.otpFor("9876543210"));
        root.findViewById(R.id.btnOtpSubmit).performClick();
    }

    @Test
    public void splashDialogReverifiesTheOtp() {
        // With IS_REVERIFY false the splash shows the OTP dialog, and it routes to home only after
        // a correct OTP.
        pref.IS_REVERIFY(false);
        launch();
        reverify(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Otp mis-match. Please try again");
        assertEquals(DH_MainActivity.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }

    @Test
    public void newsListDialogReverifiesTheOtp() {
        pref.IS_REVERIFY(false);
        Robolectric.buildActivity(DH_MainActivity.class, new Intent(Phone.app(), DH_MainActivity.class).putExtra("cat", "1")).setup()
                .pause().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        reverify(dialog.getWindow().getDecorView(), "Otp mis-match. Please try again !");
        Phone.waitUntil(() -> Phone.lastToast().equals("User profile verified successfully !"));
        assertFalse(dialog.isShowing());
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }

    @Test
    public void aLostServerLeavesTheOtpScreenAndDialogOpen() {
        // The portal is stopped once both the DH_OTP screen and the dialog are up, so every submit
        // and resend below fails to reach it. After 1500 ms the screen is still open and
        // IS_REVERIFY is still false.
        pref.IS_REVERIFY(false);
        DH_OTP screen = Robolectric.buildActivity(DH_OTP.class).setup().get();
        Robolectric.buildActivity(DH_MainActivity.class, new Intent(Phone.app(), DH_MainActivity.class).putExtra("cat", "1")).setup();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Portal.stop();
        for (View root : new View[]{screen.getWindow().getDecorView(), dialog}) {
            ((EditText) root.findViewById(R.id.edtOtpNo)).setText("123456");
            root.findViewById(R.id.btnOtpSubmit).performClick();
            root.findViewById(R.id.btnResend).performClick();
        }
        Phone.settle(1500);
        assertFalse(screen.isFinishing());
        assertFalse(pref.IS_REVERIFY());
    }

    @Test
    public void otpScreenReverifiesTheOtp() {
        DH_OTP screen = Robolectric.buildActivity(DH_OTP.class).setup().get();
        // IS_REVERIFY starts false because setUp never sets it. A correct OTP on this screen
        // finishes it and sets both flags.
        assertFalse(pref.IS_REVERIFY());
        reverify(screen.getWindow().getDecorView(), "Otp mis-match. Please try again !");
        Phone.waitUntil(screen::isFinishing);
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }
}
