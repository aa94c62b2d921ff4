/*
 * Robolectric tests for the settings screen and the screens it opens. Each test builds one
 * activity, drives it through the Phone helpers (clicks, toasts, started intents, waiting) and
 * checks the outcome two ways: in the Portal rule that answers the app's server calls, and in the
 * U_ShardPref values the screens write. setUp prepares the same phone and registered user before
 * every test, so every screen starts from a known account. The nested Contacts provider feeds the
 * invite screen three fixed contacts. The multipart test uses AndroidMultiPartEntity directly,
 * with no screen.
 */
package com.ed.home.dhmaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.ed.home.settting.DH_AddNews;
import com.ed.home.settting.DH_PrivacyPolicy;
import com.ed.home.settting.DH_Setting;
import com.ed.home.settting.DH_UpdateProfile;
import com.ed.home.settting.GetContactList;
import com.ed.utils.AndroidMultiPartEntity;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;

import org.apache.http.entity.mime.content.StringBody;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Jobs 13 to 17: settings, update profile, about us and privacy policy, add news, invite friends. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Runs for every test. The screens' network calls go to it, and the tests read back its log
     * and stored records through Portal.log and Portal.get.
     */
    @Rule
    public final ExternalResource portal = Portal.running();

    /**
     * Built in setUp on the same application context the screens use, so it reads back whatever a
     * screen has just saved.
     */
    private U_ShardPref pref;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts from the same device identity and the same
        // registered user and mobile.
        Phone.setUp(Phone.IMEI);
        Phone.registeredUser("Ramesh Patil", "9876543210");
        pref = new U_ShardPref(Phone.app());
    }

    /**
     * Reads the current text of a TextView, or of a subclass such as EditText, by id. A view of
     * another type fails the cast.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Clicks the view and returns the class name of the next started activity. It only suits rows
     * that start an explicit component, because an implicit intent has no component to read.
     */
    private static String opens(Activity screen, int id) {
        Phone.click(screen, id);
        return Phone.nextActivity().getComponent().getClassName();
    }

    @Test
    public void settingsSaveBreakingNewsAndOpenEachRow() {
        // setup() takes the activity through create, start and resume, so the checkbox already
        // reflects the stored preference before it is read.
        DH_Setting settings = Robolectric.buildActivity(DH_Setting.class).setup().get();
        CheckBox breaking = settings.findViewById(R.id.chk_notification);
        // Breaking news starts enabled for this user. Each click flips it, shows a matching toast
        // and writes the preference, and both directions are checked.
        assertTrue(breaking.isChecked());
        breaking.performClick();
        assertEquals("Disable Breaking News", Phone.lastToast());
        assertFalse(pref.IS_NOTIFICAITON());
        breaking.performClick();
        assertEquals("Enable Breaking News", Phone.lastToast());
        assertTrue(pref.IS_NOTIFICAITON());

        assertEquals(DH_UpdateProfile.class.getName(), opens(settings, R.id.txt_upadte_profile));
        // About us and privacy policy open the same activity class and differ only in the "slug"
        // extra, so the test checks that extra instead of the class name.
        Phone.click(settings, R.id.txt_about_us);
        assertEquals("aboutus", Phone.nextActivity().getStringExtra("slug"));
        Phone.click(settings, R.id.txt_privicy_policy);
        assertEquals("privacypolicy", Phone.nextActivity().getStringExtra("slug"));
        assertEquals(DH_AddNews.class.getName(), opens(settings, R.id.btn_add_news_));
        assertEquals(GetContactList.class.getName(), opens(settings, R.id.inviated_frnd));
        Phone.click(settings, R.id.txt_share_with_frnds);
        // The share row starts a chooser, so the actual share intent sits inside the chooser's
        // EXTRA_INTENT.
        Intent share = Phone.nextActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("DhangarMaza App Link https://"));
        Phone.click(settings, R.id.btnPrimeSite);
        assertEquals(Uri.parse("http://developer.example/"), Phone.nextActivity().getData());

        // With reverification cleared, add news must refuse. It shows a toast, and the null next
        // started activity proves that nothing opened.
        pref.IS_REVERIFY(false);
        Phone.click(settings, R.id.btn_add_news_);
        assertEquals("Please verfiy your mobile number !", Phone.lastToast());
        assertEquals(null, shadowOf(Phone.app()).getNextStartedActivity());
    }

    /**
     * The returned screen is only usable once the district spinner has an adapter, because the
     * profile field checks that follow depend on that load having finished.
     */
    private DH_UpdateProfile openUpdateProfile() {
        DH_UpdateProfile screen = Robolectric.buildActivity(DH_UpdateProfile.class).setup().get();
        Spinner district = screen.findViewById(R.id.edt_dist);
        Phone.waitUntil(() -> district.getAdapter() != null);
        return screen;
    }

    @Test
    public void updateProfileLoadsValidatesAndUpdatesTheSameMobile() throws Exception {
        DH_UpdateProfile screen = openUpdateProfile();
        // These values come prefilled from the portal's record for the registered mobile.
        assertEquals("ramesh@example.com", text(screen, R.id.edt_email));
        assertEquals("Pune", text(screen, R.id.edt_city));
        assertEquals("Maharashtra", ((Spinner) screen.findViewById(R.id.edt_state)).getSelectedItem());
        assertEquals("Satara", ((Spinner) screen.findViewById(R.id.edt_dist)).getSelectedItem());

        EditText name = screen.findViewById(R.id.edt_update_name);
        EditText mobile = screen.findViewById(R.id.edt_update_mobile_no);
        // A name of a single space is rejected the same way as an empty name.
        name.setText(" ");
        Phone.click(screen, R.id.btnUpdate);
        assertEquals("Enter user name", name.getError().toString());
        name.setText("Ramesh B Patil");
        // Five digits are rejected as a mobile number, while the ten-digit number below passes.
        mobile.setText("98765");
        Phone.click(screen, R.id.btnUpdate);
        assertEquals("Enter valid mobile number", mobile.getError().toString());

        mobile.setText("9876543210");
        ((EditText) screen.findViewById(R.id.edt_city)).setText("Baramati");
        ((Spinner) screen.findViewById(R.id.edt_dist)).setSelection(2);
        // The mobile is unchanged, with a new city and spinner position 2. The test then expects
        // district id "3" both on the portal and in preferences, and state "21" in preferences.
        Phone.click(screen, R.id.btnUpdate);
        Phone.waitUntil(() -> Phone.lastToast().equals("User profile updated successfully"));
        // Reads the record back from the portal to prove the update reached the server and did not
        // only change the screen.
        String stored = Portal.get("http://portal.example/loadUserDetailsByMobileNumber.php?usr_mob=9876543210");
        assertTrue(stored.contains("\"usr_city\": \"Baramati\"") && stored.contains("\"usr_dist_fk\": \"3\""));
        assertEquals("3", pref.IS_DIST());
        assertEquals("21", pref.IS_STATE());

        // Not yet verified: the same mobile gets an OTP and DH_OTP opens
        pref.IS_OTP_MY(false);
        Phone.click(screen, R.id.btnUpdate);
        assertEquals(DH_OTP.class.getName(), Phone.nextActivity().getComponent().getClassName());
    }

    @Test
    public void aChangedMobileGetsAnOtpThatDhOtpConfirms() {
        // A changed mobile must go through OTP again before the profile counts as verified.
        DH_UpdateProfile screen = openUpdateProfile();
        ((EditText) screen.findViewById(R.id.edt_update_mobile_no)).setText("9000000077");
        Phone.click(screen, R.id.btnUpdate);
        Intent otpScreen = Phone.nextActivity();
        assertEquals(DH_OTP.class.getName(), otpScreen.getComponent().getClassName());
        assertEquals("OTP has been sent to your mobile !", Phone.lastToast());
        // Sending the OTP clears the verified flag and stores the new number in U_SharedPrefStatic
        // before DH_OTP opens.
        assertFalse(pref.IS_OTP_MY());
        assertEquals("9000000077", new U_SharedPrefStatic(Phone.app()).IS_USER_MOBILE());

        // Building DH_OTP from the captured intent keeps whatever extras the profile screen
        // passed. Portal.otpFor gives the code the portal issued for the new number.
        DH_OTP otp = Robolectric.buildActivity(DH_OTP.class, otpScreen).setup().get();
        ((EditText) otp.findViewById(R.id.edtOtpNo)).setText(Portal.otpFor("9000000077"));
        Phone.click(otp, R.id.btnOtpSubmit);
        // The verified flag is checked only after the OTP screen finishes, which is when the
        // confirmation has been handled.
        Phone.waitUntil(otp::isFinishing);
        assertTrue(pref.IS_OTP_MY());
    }

    @Test
    public void aboutUsAndPrivacyPolicyShowTheirOwnPages() {
        // One activity class shows both pages. The slug extra decides which page the portal
        // returns, and the title tells them apart.
        DH_PrivacyPolicy about = Robolectric.buildActivity(DH_PrivacyPolicy.class,
                new Intent(Phone.app(), DH_PrivacyPolicy.class).putExtra("slug", "aboutus")).setup().get();
        Phone.waitUntil(() -> text(about, R.id.txt_page_title).equals("About us"));
        assertTrue(text(about, R.id.txt_page_content).startsWith("Dhangar Maza brings community news"));
        DH_PrivacyPolicy privacy = Robolectric.buildActivity(DH_PrivacyPolicy.class,
                new Intent(Phone.app(), DH_PrivacyPolicy.class).putExtra("slug", "privacypolicy")).setup().get();
        Phone.waitUntil(() -> text(privacy, R.id.txt_page_title).equals("Privacy policy"));
        // An unknown slug still opens the screen, and its content reads "No record found".
        DH_PrivacyPolicy missing = Robolectric.buildActivity(DH_PrivacyPolicy.class,
                new Intent(Phone.app(), DH_PrivacyPolicy.class).putExtra("slug", "terms")).setup().get();
        Phone.waitUntil(() -> text(missing, R.id.txt_page_content).equals("No record found"));
    }

    @Test
    public void addNewsSendsTitleDescriptionAndPhotoAsOneMultipartRequest() {
        DH_AddNews screen = Robolectric.buildActivity(DH_AddNews.class).setup().get();
        EditText title = screen.findViewById(R.id.edt_news_title);
        // Sending with an empty title sets an error on the title field first, before the photo is
        // checked.
        Phone.click(screen, R.id.btn_send_news);
        assertEquals("Enter news title", title.getError().toString());
        title.setText("Bridge repaired");
        ((EditText) screen.findViewById(R.id.edt_news_desc)).setText("The river bridge opened again today.");
        Phone.click(screen, R.id.btn_send_news);
        // With a title and description filled in but no photo, the screen shows a toast and does
        // not send.
        assertEquals("Please select a photo !", Phone.lastToast());

        // The phone's gallery hands back a photo
        Phone.click(screen, R.id.btn_pick_photo);
        // The pick button starts a GET_CONTENT intent. The test answers it directly with
        // receiveResult instead of running a gallery app.
        Intent pick = Phone.nextActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri photo = Uri.parse("content://gallery.example/photos/7");
        // Serves 30000 bytes for the photo URI through the content resolver, which is the size the
        // portal log line below echoes back.
        shadowOf(Phone.app().getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(new byte[30000]));
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));

        Phone.click(screen, R.id.btn_send_news);
        Phone.waitUntil(() -> Phone.lastToast().equals("News sent successfully !"));
        // Exactly one log entry containing the sender's mobile, the title and the photo size shows
        // that all three travelled in one request.
        assertEquals(1, Portal.log("News from 9876543210: Bridge repaired (photo 30000 bytes)").size());
        // When the upload completes, both the progress bar and the percent label end at 100.
        assertEquals(100, ((ProgressBar) screen.findViewById(R.id.pro_upload_bar)).getProgress());
        assertEquals("100 %", text(screen, R.id.txtProgress));
    }

    @Test
    public void multipartEntityCountsEveryByteWrittenAndRestartsOnARepeatedWrite() throws Exception {
        // Collects each running byte count the entity reports while it writes.
        List<Long> counts = new ArrayList<>();
        AndroidMultiPartEntity entity = new AndroidMultiPartEntity(counts::add);
        entity.addPart("news_title", new StringBody("Bridge repaired", org.apache.http.entity.ContentType.TEXT_PLAIN));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        entity.writeTo(out);
        // The last reported count equals the number of bytes actually written, and
        // getContentLength gives that same number.
        assertEquals(out.size(), (long) counts.get(counts.size() - 1));
        assertEquals(entity.getContentLength(), out.size());
        // Within a single write the counts rise strictly, with no repeated or falling value.
        for (int i = 1; i < counts.size(); i++) {
            assertTrue(counts.get(i) > counts.get(i - 1));
        }
        // A second writeTo starts counting again. Its first report is no larger than the first
        // report of the first write, so no total carries over between writes.
        int first = counts.size();
        entity.writeTo(new ByteArrayOutputStream());
        assertTrue(counts.get(first) <= counts.get(0));
    }

    /** The phone's contacts, as its contacts app would serve them. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true marks the provider as started.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
                    ContactsContract.Contacts.PHOTO_ID});
            cursor.addRow(new Object[]{1, "Anil More", "9111111111", null});
            cursor.addRow(new Object[]{2, "Balu Jadhav", "9222222222", null});
            cursor.addRow(new Object[]{3, "Chetan Pawar", "9333333333", null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is given. Insert, delete and update below also do nothing, since the
            // test only needs query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void inviteFriendsSendsTheCheckedNumbers() {
        // Registers the provider under the contacts authority before the screen is built, so the
        // screen's contact queries reach these rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        GetContactList screen = Robolectric.buildActivity(GetContactList.class).setup().get();
        // The dialog the screen shows while loading cannot be cancelled.
        assertFalse(shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).isCancelable());
        ListView list = HomeTest.rows(screen.getWindow().getDecorView(), R.id.listView1, 3);
        assertEquals("Anil More", HomeTest.rowText(list, 0, R.id.code));
        assertEquals("9111111111", HomeTest.rowText(list, 0, R.id.number));
        // Checks the first and third contacts. The portal log then lists their numbers in list
        // order, joined by a comma.
        list.getChildAt(0).findViewById(R.id.checkBox1).performClick();
        list.getChildAt(2).findViewById(R.id.checkBox1).performClick();
        Phone.click(screen, R.id.findSelected);
        Phone.waitUntil(() -> Phone.lastToast().equals("Inviate Friend Successfully"));
        assertEquals(1, Portal.log("Invitations from Ramesh Patil to 9111111111,9333333333").size());
        // removeLastComma drops one trailing comma, and an empty string comes back unchanged.
        assertEquals("9111111111,9333333333", screen.removeLastComma("9111111111,9333333333,"));
        assertEquals("", screen.removeLastComma(""));
        // The list is read again after sending, and the first box is unchecked, so the selection
        // is cleared.
        list = HomeTest.rows(screen.getWindow().getDecorView(), R.id.listView1, 3);
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.checkBox1)).isChecked());
    }
}
