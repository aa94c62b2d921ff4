package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ed.database.SqliteHelper;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 2 and 3: a later launch of the splash, and re-verifying the OTP from its dialog and from DH_OTP. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    private SqliteHelper db;
    private U_ShardPref pref;

    @Before
    public void setUp() throws Exception {
        Portal.start();
        Phone.setUp(Phone.IMEI);
        Phone.registeredUser("Ramesh Patil", "9876543210");
        db = new SqliteHelper(Phone.app());
        pref = new U_ShardPref(Phone.app());
        // What an earlier launch left: two categories, one of which the portal has deleted since
        db.insertAllRecords("1", "Top news", "", "0", "Y", "1", "", "", "", "2026-12-01 10:00:00");
        db.insertAllRecords("7", "Old offers", "", "0", "Y", "6", "", "", "", "2026-12-01 10:00:00");
        pref.isCategoryFirstDowload(true);
    }

    @After
    public void tearDown() {
        Portal.stop();
    }

    private static DH_SplashScreen launch() {
        return Robolectric.buildActivity(DH_SplashScreen.class).setup().get();
    }

    private static String categoryName(SqliteHelper db, String id) {
        return db.getCatName(id);
    }

    @Test
    public void updateInsertsAndDeletesCategoriesThenOpensHome() {
        launch();
        Intent next = Phone.nextActivity();
        assertEquals(DH_MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("cat"));
        assertEquals("", categoryName(db, "7"));
        assertEquals("Sports", categoryName(db, "6"));
        assertEquals("Vadhu-Var", categoryName(db, "51"));
    }

    @Test
    public void offlineWithACacheStillRoutesByTheOtpFlag() {
        Phone.offline();
        pref.IS_OTP_MY(false);
        long start = System.currentTimeMillis();
        launch();
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertTrue(System.currentTimeMillis() - start >= 2000);
        assertEquals("Old offers", categoryName(db, "7"));
    }

    @Test
    public void lostCacheResetsRegistrationAndDownloadsAgain() {
        db.deletePerticularCategory("1");
        db.deletePerticularCategory("7");
        launch();
        assertEquals(DH_UserRegistration.class.getName(), Phone.nextActivity().getComponent().getClassName());
        assertFalse(pref.IS_OTP_MY());
        assertFalse(new U_SharedPrefStatic(Phone.app()).IS_USER_REGISTER());
        assertEquals("Top news", categoryName(db, "1"));
    }

    @Test
    public void splashDialogReverifiesTheOtp() {
        pref.IS_REVERIFY(false);
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otp = dialog.findViewById(R.id.edtOtpNo);
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        assertEquals("Enter OTP number here", otp.getError().toString());

        otp.setText("12");
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Otp mis-match. Please try again"));

        dialog.findViewById(R.id.btnResend).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Resend request sent successfully !"));
        otp.setText(Portal.otpFor("9876543210"));
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        Intent next = Phone.nextActivity();
        assertEquals(DH_MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }

    @Test
    public void newsListDialogReverifiesTheOtp() {
        pref.IS_REVERIFY(false);
        Robolectric.buildActivity(DH_MainActivity.class, new Intent(Phone.app(), DH_MainActivity.class).putExtra("cat", "1")).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText otp = dialog.findViewById(R.id.edtOtpNo);
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        assertEquals("Enter OTP number here", otp.getError().toString());

        otp.setText("12");
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Otp mis-match. Please try again !"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.btnResend).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("Resend request sent successfully !"));
        otp.setText(Portal.otpFor("9876543210"));
        dialog.findViewById(R.id.btnOtpSubmit).performClick();
        Phone.waitUntil(() -> Phone.lastToast().equals("User profile verified successfully !"));
        assertFalse(dialog.isShowing());
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }

    @Test
    public void otpScreenReverifiesTheOtp() {
        DH_OTP screen = Robolectric.buildActivity(DH_OTP.class).setup().get();
        assertFalse(pref.IS_REVERIFY());
        EditText otp = screen.findViewById(R.id.edtOtpNo);
        Phone.click(screen, R.id.btnOtpSubmit);
        assertEquals("Enter OTP number here", otp.getError().toString());

        otp.setText("12");
        Phone.click(screen, R.id.btnOtpSubmit);
        Phone.waitUntil(() -> Phone.lastToast().equals("Otp mis-match. Please try again !"));
        assertFalse(pref.IS_OTP_MY());

        Phone.click(screen, R.id.btnResend);
        Phone.waitUntil(() -> Phone.lastToast().equals("Resend request sent successfully !"));
        otp.setText(Portal.otpFor("9876543210"));
        Phone.click(screen, R.id.btnOtpSubmit);
        Phone.waitUntil(screen::isFinishing);
        assertTrue(pref.IS_REVERIFY());
        assertTrue(pref.IS_OTP_MY());
    }
}
