/*
 * Robolectric tests for DH_UserRegistration, a ViewFlipper whose children are the steps: 0 for
 * name and mobile, 1 for the OTP, 2 for the profile and 3 for start. open() builds the screen and
 * waits until the registration district spinner holds four entries, which is when the default
 * state's districts have loaded. The first test walks every step, then relaunches the screen to
 * check that it resumes at the OTP step and that Update sends the profile page's own state and
 * district. The second test checks step-one validation and that districts are cached in
 * SqliteHelper for use while the portal is down.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ViewFlipper;

import com.ed.database.SqliteHelper;
import com.ed.utils.U_ShardPref;
import com.google.android.gcm.GCMRegistrar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserRegistrationTest {

    @Rule
    public final ExternalResource portal = Portal.running();

    @Before
    public void setUp() {
        Phone.setUp(Phone.IMEI);
    }

    private static DH_UserRegistration open() {
        DH_UserRegistration screen = Robolectric.buildActivity(DH_UserRegistration.class).setup().get();
        Spinner district = screen.findViewById(R.id.edt_regi_dist);
        // Waiting for exactly four districts, and not just for an adapter, avoids reading the
        // spinner before the default state's list arrives.
        Phone.waitUntil(() -> district.getAdapter() != null && district.getAdapter().getCount() == 4);
        return screen;
    }

    private static void type(DH_UserRegistration screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void registersConfirmsOtpUpdatesProfileAndStarts() throws Exception {
        // Registers the app with GCMRegistrar before the screen opens.
        GCMRegistrar.register(Phone.app(), "000000000000");
        DH_UserRegistration screen = open();
        ViewFlipper flipper = screen.findViewById(R.id.flipper);
        Spinner state = screen.findViewById(R.id.edt_regi_state);
        assertEquals("Maharashtra", state.getSelectedItem());
        // Position 11 selects another state. The district spinner reloads, and the test waits
        // until it shows Surat.
        state.setSelection(11);
        Spinner regiDistrict = screen.findViewById(R.id.edt_regi_dist);
        Phone.waitUntil(() -> "Surat".equals(regiDistrict.getSelectedItem()));
        type(screen, R.id.edt_name, "Vijay Hake");
        type(screen, R.id.edt_mobile_no, "9000000011");
        Phone.click(screen, R.id.btnSubmit);
        // Submit sends one SMS to the number and flips to the OTP step.
        Phone.waitUntil(() -> flipper.getDisplayedChild() == 1);
        assertEquals(1, Portal.log("SMS to 9000000011").size());

        type(screen, R.id.edtOtpNo, Portal.otpFor("9000000011"));
        Phone.click(screen, R.id.btnOtpSubmit);
        // A correct OTP sets the verified flag and flips to the profile step, with the name
        // carried over.
        Phone.waitUntil(() -> flipper.getDisplayedChild() == 2);
        assertTrue(new U_ShardPref(Phone.app()).IS_OTP_MY());
        EditText name = screen.findViewById(R.id.edt_update_name);
        assertEquals("Vijay Hake", name.getText().toString());
        // The profile page starts on the state and district chosen at registration
        Phone.waitUntil(() -> "Surat".equals(((Spinner) screen.findViewById(R.id.edt_dist)).getSelectedItem()));
        assertEquals(11, ((Spinner) screen.findViewById(R.id.edt_state)).getSelectedItemPosition());

        type(screen, R.id.edt_email, "vijay@example.com");
        screen.findViewById(R.id.img_date_picker).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).onClick(null, DatePickerDialog.BUTTON_POSITIVE);
        type(screen, R.id.edt_city, "Satara");
        type(screen, R.id.edt_pin, "415001");
        type(screen, R.id.edt_occup, "Farmer");
        Phone.click(screen, R.id.btnUpdate);
        Phone.waitUntil(() -> flipper.getDisplayedChild() == 3);

        Phone.click(screen, R.id.btnStart);
        Intent main = Phone.nextActivity();
        assertEquals(DH_MainActivity.class.getName(), main.getComponent().getClassName());
        // Start opens the main screen with category extra "1".
        assertEquals("1", main.getStringExtra("cat"));

        // Relaunched, the screen starts at the OTP step; Update sends the profile page's state and district
        DH_UserRegistration again = Robolectric.buildActivity(DH_UserRegistration.class).setup().get();
        ViewFlipper steps = again.findViewById(R.id.flipper);
        assertEquals(1, steps.getDisplayedChild());
        // Resend asks the portal for another SMS, which makes two for this number.
        Phone.click(again, R.id.btnResend);
        Phone.waitUntil(() -> Portal.log("SMS to 9000000011").size() == 2);
        type(again, R.id.edtOtpNo, Portal.otpFor("9000000011"));
        Phone.click(again, R.id.btnOtpSubmit);
        EditText email = again.findViewById(R.id.edt_email);
        // After the OTP, the profile page is filled from the portal, and the saved email shows
        // that this has happened.
        Phone.waitUntil(() -> email.getText().toString().equals("vijay@example.com"));
        ((Spinner) again.findViewById(R.id.edt_state)).setSelection(20);
        Spinner district = again.findViewById(R.id.edt_dist);
        // State position 20 reloads the districts with Pune first. District position 1 is then
        // expected to be stored as district id "2" under state "21".
        Phone.waitUntil(() -> "Pune".equals(district.getSelectedItem()));
        district.setSelection(1);
        Phone.click(again, R.id.btnUpdate);
        Phone.waitUntil(() -> steps.getDisplayedChild() == 3);
        String stored = Portal.get("http://portal.example/loadUserDetailsByMobileNumber.php?usr_mob=9000000011");
        // Passing the stored record as the message shows it if the check fails.
        assertTrue(stored, stored.contains("\"usr_stat_fk\": \"21\"") && stored.contains("\"usr_dist_fk\": \"2\""));
    }

    @Test
    public void stepOneRefusesAnEmptyNameAndAShortMobileAndCachesDistricts() {
        DH_UserRegistration screen = open();
        ViewFlipper flipper = screen.findViewById(R.id.flipper);
        EditText name = screen.findViewById(R.id.edt_name);
        EditText mobile = screen.findViewById(R.id.edt_mobile_no);
        mobile.setText("9000000012");
        // With a valid mobile and no name, the name is the field that gets the error.
        Phone.click(screen, R.id.btnSubmit);
        assertEquals("Enter user name", name.getError().toString());

        name.setText("Vijay");
        // Nine digits fail the mobile check.
        mobile.setText("900000001");
        Phone.click(screen, R.id.btnSubmit);
        assertEquals("Enter valid mobile number", mobile.getError().toString());
        // After 300 ms the flipper is still on step 0 and no SMS was logged, so neither refused
        // submit reached the portal.
        Phone.settle(300);
        assertEquals(0, flipper.getDisplayedChild());
        assertTrue(Portal.log("SMS to").isEmpty());

        // The districts fetched for Maharashtra are cached: the next screen reads them offline of the portal
        assertTrue(new SqliteHelper(Phone.app()).isDistPresent(21));
        Portal.stop();
        DH_UserRegistration offline = open();
        // With the portal stopped, the district list still opens with Pune first.
        assertEquals("Pune", ((Spinner) offline.findViewById(R.id.edt_regi_dist)).getItemAtPosition(0));
        // With no answer from the portal, Submit says so
        type(offline, R.id.edt_name, "Vijay");
        type(offline, R.id.edt_mobile_no, "9000000012");
        Phone.click(offline, R.id.btnSubmit);
        Phone.waitUntil(() -> Phone.lastToast().equals("Please try again !"));
    }
}
