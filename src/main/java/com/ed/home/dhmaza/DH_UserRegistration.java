/*
 * Runs a phone-number signup flow across ViewFlipper children: register a name and mobile with a
 * state and district, confirm an OTP for that mobile, fill in profile details, then open the main
 * screen. Every button is routed through btnONClickMethod by view id. Each server step runs in an
 * AsyncTask that parses a JSON reply, checks its "Message" for "success", then advances the
 * flipper and recolours the step indicator. District names and ids sit in two parallel arrays,
 * filled from the SQLite cache or the server and shared by both district spinners through one
 * adapter. Preferences carry the registered flag, name, mobile, state and district between steps
 * and across restarts.
 */
package com.ed.home.dhmaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ed.database.SqliteHelper;
import com.ed.utils.DH_CustomDialogBox;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_EdtVal;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Reg;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The inner AsyncTask classes read and write this activity's spinners, text fields and district
 * arrays from onPostExecute, which runs on the UI thread.
 */
public class DH_UserRegistration extends Activity {

    /**
     * Application context, used for adapters, prefs, the database helper and toasts; the progress
     * dialogs take the activity itself because a dialog needs an activity window.
     */
    private Context mContext;
    private Utils_EdtVal mEdtVal;
    private Utils_Internet mNet;
    private DH_CustomDialogBox mCst;
    private U_ShardPref mPref;
    private Web_Reg mWeb;
    /**
     * Profile-page state and district spinners, read by Update; the registration-page pair is
     * mSpinRegiState and mSpinRegiDist.
     */
    private Spinner mSpinState, mSpindist;
    /**
     * Profile-page fields sent by Update; name and mobile are filled from prefs once the OTP is
     * confirmed, and the rest come from GetUserInfo.
     */
    private EditText edtUserName1, edtMobile1, edtEmail, edtDob, edtCity, edtPin, edtOccu;

    private ViewFlipper mViewFlipper;
    static int mPos;
    private TextView mTxtPageOne, mTxtPageTwo, mTxtPageThree;
    private ImageView mImgPageOne, mImgPageTwo, mImgPageThree;
    private EditText mEdtOtp;
    private Spinner mSpinRegiState, mSpinRegiDist;

    private Utils_Toasts mToast;
    private U_SharedPrefStatic mPrefStatic;
    /**
     * Registration-page name and mobile, checked by validate and sent by Submit.
     */
    private EditText edtUserName, edtMobile;
    private ImageView mImgCalendor;
    /**
     * Date last picked, or today's date seeded by the calendar icon, fed to the DatePickerDialog
     * built in onCreateDialog.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog; any other id yields no dialog.
     */
    static final int DATE_DIALOG_ID = 999;

    //variables
    private int spinStateId;
    /**
     * Spinner position i is sent as state id i+1 everywhere in this class, so the order of these
     * 36 names fixes the ids: position 20, "Maharashtra", goes out as "21". Inserting or
     * reordering a name shifts every later id.
     */
    private String[] stateArray = {"Andaman and Nicobar Island", "Andhra Pradesh", "Arunachal Pradesh",
            "Assam", "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli", "Daman and Diu", "Delhi",
            "Goa", "Gujarat", "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka",
            "Kerala", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram",
            "Nagaland", "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana",
            "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    /**
     * Names shown in both district spinners; strDistNo holds the id at the same index, so
     * strDist[1] is what the user sees and strDistNo[1] is what gets sent.
     */
    private String[] strDist;
    private String[] strDistNo;
    /**
     * Mobile used for OTP confirm and resend; read from prefs at start and overwritten at Submit.
     */
    String strMobileNo;

    //user info
    public static String name, mobile, imei;
    SqliteHelper mHelper;
    private int StateId = 0;
    /**
     * Ids of the last Submit as strings, mirrored into prefs.
     */
    private String stateid, distid;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_registration);

        // Ad setup failures are caught and only printed, so the rest of onCreate still builds the
        // form.
        try {
            System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            mAdView = (AdView) findViewById(R.id.adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            // Start loading the ad in the background.
            if (mAdView != null) {
                mAdView.loadAd(adRequest);
            }

            System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        } catch (Exception e) {
            e.printStackTrace();
        }

        mContext = getApplicationContext();
        mEdtVal = new Utils_EdtVal();
        mNet = new Utils_Internet(mContext);
        mCst = new DH_CustomDialogBox(this);
        mWeb = new Web_Reg();
        mPref = new U_ShardPref(mContext);
        mHelper = new SqliteHelper(mContext);
        mToast = new Utils_Toasts(mContext, DH_UserRegistration.this);
        mPrefStatic = new U_SharedPrefStatic(mContext);

        mViewFlipper = (ViewFlipper) findViewById(R.id.flipper);
        mTxtPageOne = (TextView) findViewById(R.id.txt_page_one);
        mTxtPageTwo = (TextView) findViewById(R.id.txt_page_two);
        mTxtPageThree = (TextView) findViewById(R.id.txt_page_three);

        mSpinState = (Spinner) findViewById(R.id.edt_state);
        mSpindist = (Spinner) findViewById(R.id.edt_dist);

        mSpinRegiState = (Spinner) findViewById(R.id.edt_regi_state);
        mSpinRegiDist = (Spinner) findViewById(R.id.edt_regi_dist);

        mImgPageOne = (ImageView) findViewById(R.id.img_page_one);
        mImgPageTwo = (ImageView) findViewById(R.id.img_page_two);
        mImgPageThree = (ImageView) findViewById(R.id.img_page_three);
        mEdtOtp = (EditText) findViewById(R.id.edtOtpNo);
        mEdtOtp.setHintTextColor(Color.parseColor("#C0C0C0"));

        edtUserName = (EditText) findViewById(R.id.edt_name);
        edtUserName.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtMobile = (EditText) findViewById(R.id.edt_mobile_no);
        edtMobile.setHintTextColor(Color.parseColor("#C0C0C0"));
        mImgCalendor = (ImageView) findViewById(R.id.img_date_picker);

        edtUserName1 = (EditText) findViewById(R.id.edt_update_name);
        edtMobile1 = (EditText) findViewById(R.id.edt_update_mobile_no);

        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtDob = (EditText) findViewById(R.id.edt_dob);
        // Disabled so the date of birth can only be set through the calendar icon's picker.
        edtDob.setEnabled(false);

        edtCity = (EditText) findViewById(R.id.edt_city);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        edtOccu = (EditText) findViewById(R.id.edt_occup);

        setTextColorHint();


        // Seeds the picker with today's date before the dialog is shown.
        mImgCalendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);

                showDialog(DATE_DIALOG_ID);
            }
        });

        // A registered user reopening the screen starts at the second flipper child. Update then
        // sends the state and district chosen on the profile page's own spinners.
        if (mPrefStatic.IS_USER_REGISTER() == true) {
            changePositionbackgournd(0);
            mViewFlipper.setDisplayedChild(1);
        }
        // After a restart at the second child, Submit is not run again, so OTP confirm and resend
        // rely on the mobile saved by RegisterUser.
        strMobileNo = mPrefStatic.IS_USER_MOBILE();
        // Building the registration state spinner sets an initial selection, which fires its
        // listener and loads the districts for that state.
        addDataRegiSpinData();

    }

    /**
     * Drawable ids are passed where ArrayAdapter takes layout ids, so lint's resource-type check
     * is suppressed for this method.
     */
    @SuppressLint("ResourceType")
    public void addDataRegiSpinData() {
        ArrayAdapter<String> s = new ArrayAdapter<>(mContext, R.drawable.new_spin_items, stateArray);
        s.setDropDownViewResource(R.drawable.popup_spin_items);
        mSpinRegiState.setAdapter(s);
        // Default is position 20, "Maharashtra", which Submit sends as state id "21" unless the
        // user picks another.
        mSpinRegiState.setSelection(20);
        mSpinRegiState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 becomes id 1, keeping the id equal to the stateArray index plus one.
                spinStateId = pos + 1;
                // The previous state's districts no longer apply.
                strDistNo = null;
                //getDist from internet.
                if (mNet.isConnectingToInternet()) {
                    // District data loads only when online, even when it is already cached.
                    // Offline, strDistNo stays empty and Submit falls back to district "1".
                    if (mHelper.isDistPresent(spinStateId)) {
                        // The cache path sets strDistNo before addDataToDistSpinner, which
                        // searches it for the saved district; reversing these lines would fail on
                        // the null array.
                        strDist = mHelper.getDistData(spinStateId);
                        strDistNo = mHelper.getDistNData(spinStateId);
                        addDataToDistSpinner(strDist);
                    } else {
                        // A cache miss fetches from the server; GetDistInfo stores every row, so
                        // the next pick of this state takes the cache path.
                        new GetDistInfo().execute(spinStateId + "");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Greys the hints of the profile-page fields; the registration fields and the OTP box get the
     * same colour in onCreate.
     */
    private void setTextColorHint() {
        edtUserName1.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtMobile1.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtEmail.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtDob.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtCity.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtPin.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtOccu.setHintTextColor(Color.parseColor("#C0C0C0"));
    }

    /**
     * Handles every button by view id. Submit, OTP submit, resend and Update each need a
     * connection and start one AsyncTask. Prev, Skip and Start only change pages or leave.
     */
    public void btnONClickMethod(View mView) {

        if (mView.getId() == R.id.btnSubmit) {
            if (validate()) {
                // Once the OTP has been confirmed, Submit does not register again and shows an
                // info dialog instead.
                if (mPref.IS_OTP_MY() == false) {
                    if (mNet.isConnectingToInternet()) {
                        // getImieNO returns "-" when the phone-state permission is missing, and
                        // that value is sent.
                        imei = getImieNO();
                        // strMobileNo keeps the mobile for the OTP confirm and resend requests.
                        mobile = edtMobile.getText().toString().trim();
                        name = edtUserName.getText().toString().trim();

                        strMobileNo = mobile;
                        // Same position-plus-one rule as the listener: position 20 gives "21".
                        stateid = ((mSpinRegiState.getSelectedItemPosition()) + 1) + "";
                        // strDistNo[i] and strDist[i] are filled in the same loop, so the selected
                        // spinner position picks the matching district id. When no district of the
                        // chosen state was loaded (or an empty list came back), "1" is sent.
                        int distPos = mSpinRegiDist.getSelectedItemPosition();
                        // With strDistNo {"501","502"}, position 1 gives "502"; position 2,
                        // position -1 or a null array gives "1".
                        String distNo = strDistNo == null || distPos < 0 || distPos >= strDistNo.length ? "1" : strDistNo[distPos];

                        distid = distNo;

                        // The chosen state and district are kept both in prefs and in fields.
                        // btnUpdate reads the profile page's spinners instead.
                        mPref.IS_DIST(distid);
                        mPref.IS_STATE(stateid);

                        // The argument order must match the unpacking in
                        // RegisterUser.doInBackground: name, mobile, imei, GCM id,
                        // state id, district id.
                        new RegisterUser().execute(new String[]{name, mobile, imei,
                                GCMRegistrar.getRegistrationId(getApplicationContext()),
                                (mSpinRegiState.getSelectedItemPosition()) + 1 + "",
                                distNo});
                    } else {
                        mToast.show("You don't have internet connection.", 2);
                    }
                } else {
                    mCst.changeImagePic(R.drawable.ic_info);
                    mCst.setCustomText("UserRegistration is true");
                    mCst.Show();
                }

            }
        } else if (mView.getId() == R.id.btnPrev) {
            // Back navigation slides to the right and leaves the step indicator as it is.
            mViewFlipper.setInAnimation(getApplicationContext(), R.anim.right_in);
            mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.right_out);
            mViewFlipper.showPrevious();
        } else if (mView.getId() == R.id.btnOtpSubmit) {
            if (mNet.isConnectingToInternet()) {
                if (validateMedtOtp()) {
                    // Sends the mobile, the device id and the typed code, in the order OPT_Async
                    // passes them to otpConfirmation.
                    new OPT_Async().execute(strMobileNo, getImieNO(), mEdtOtp.getText().toString().trim());
                }
            } else {
                mToast.show("You don't have internet connection.", 2);
            }
        } else if (mView.getId() == R.id.btnResend) {
            if (mNet.isConnectingToInternet()) {
                // Resend needs no input check; it uses the same mobile as the confirm request.
                new ResendAsync().execute(strMobileNo, getImieNO());
            } else {
                mToast.show("You don't have internet connection.", 2);
            }
        } else if (mView.getId() == R.id.btnSkip) {
            // Skip marks the third step done and moves on without sending the profile.
            changePositionbackgournd(2);
            mViewFlipper.setInAnimation(getApplicationContext(), R.anim.left_in);
            mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
            mViewFlipper.showNext();

        } else if (mView.getId() == R.id.btnStart) {
            // Finishing first keeps this screen off the back stack, so Back from the main screen
            // doesn't return here.
            finish();
            Intent inMain = new Intent(getApplicationContext(), DH_MainActivity.class);
            inMain.putExtra("cat", "1");
            startActivity(inMain);
        } else if (mView.getId() == R.id.btnUpdate) {
            if (mNet.isConnectingToInternet()) {
                String userName = edtUserName1.getText().toString().trim();
                String mobile = edtMobile1.getText().toString().trim();
                String email = edtEmail.getText().toString().trim();
                String dob = edtDob.getText().toString().trim();
                String city = edtCity.getText().toString().trim();
                String pin = edtPin.getText().toString().trim();
                String occu = edtOccu.getText().toString().trim();
                String stateid = ((mSpinState.getSelectedItemPosition()) + 1) + "";
                int distPos = mSpindist.getSelectedItemPosition();
                String distid = strDistNo == null || distPos < 0 || distPos >= strDistNo.length ? "1" : strDistNo[distPos];
                String imei = getImieNO();
                String gcm = GCMRegistrar.getRegistrationId(getApplicationContext());

                // Eleven values in the order UpdateProfile.doInBackground unpacks them: name,
                // mobile, email, dob, city, pin, occupation, device id, GCM id, state id, district
                // id.
                new UpdateProfile().execute("" + userName, "" + mobile, "" + email, "" + dob, "" + city, "" + pin, "" + occu, imei, gcm, stateid, distid);
            } else {
                mToast.show("You don't have internet connection.", 2);
            }
        }
    }

    /**
     * Only rejects an empty or all-blank code; length and digits are not checked here.
     */
    private boolean validateMedtOtp() {
        if (isEmpty(mEdtOtp)) {
            mEdtOtp.requestFocus();
            mEdtOtp.setError("Enter " + "OTP number");
            return false;
        }
        return true;
    }

    /**
     * Returns the telephony device id when READ_PHONE_STATE is granted, otherwise "-"; it does not
     * ask for the permission.
     */
    private String getImieNO() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(DH_UserRegistration.this, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return tm.getDeviceId();
        }
        return "-";
    }

    /**
     * Checks the name first and stops at the first failure, so at most one field shows an error
     * and takes focus.
     */
    private boolean validate() {
        if (isEmpty(edtUserName)) {
            mEdtVal.setmErrMsg("Enter user name");
            edtUserName.requestFocus();
            edtUserName.setError("Enter user name");
            return false;
        }
        if (isInvalidMobile(edtMobile)) {
            mEdtVal.setmErrMsg("Enter mobile number");
            edtMobile.requestFocus();
            edtMobile.setError("Enter valid mobile number");
            return false;
        }
        return true;
    }

    /**
     * Only the trimmed length counts: any ten or more characters pass, so "98765" fails and
     * "9876543210" passes.
     */
    private boolean isInvalidMobile(EditText text) {
        String s = text.getText().toString().trim();
        if (s.length() < 10) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The text is trimmed first, so a field of only spaces counts as empty.
     */
    private boolean isEmpty(EditText text) {
        String s = text.getText().toString().trim();
        if (s.length() <= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Recolours the three-step indicator: pos n turns step n+1 green and hides its label, and case
     * 0 also resets steps two and three to white. Other values change nothing.
     */
    private void changePositionbackgournd(int pos) {
        switch (pos) {
            case 0:
                mTxtPageOne.setVisibility(View.GONE);
                mImgPageOne.setImageResource(R.drawable.ic_progress_green);
                mTxtPageTwo.setVisibility(View.VISIBLE);
                mImgPageTwo.setImageResource(R.drawable.ic_progress_white);
                mTxtPageThree.setVisibility(View.VISIBLE);
                mImgPageThree.setImageResource(R.drawable.ic_progress_white);
                break;
            case 1:
                mTxtPageTwo.setVisibility(View.GONE);
                mImgPageTwo.setImageResource(R.drawable.ic_progress_green);
                mTxtPageThree.setVisibility(View.VISIBLE);
                mImgPageThree.setImageResource(R.drawable.ic_progress_white);
                break;
            case 2:
                mTxtPageThree.setVisibility(View.GONE);
                mImgPageThree.setImageResource(R.drawable.ic_progress_green);
                break;
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // set date picker as current date
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            edtDob.setText(new StringBuilder()
                    // Month is 0 based, just add 1
                    .append(day).append("-").append(month + 1).append("-").append(year).append(" "));
        }
    };

    /**
     * Sets up the profile page's state spinner. It is called only after the OTP is confirmed, by
     * which time Submit has stored a state id for parseInt to read.
     */
    private void addDataToStateSpinner(String[] s) {
        ArrayAdapter<String> s1 = new ArrayAdapter<String>(mContext, R.drawable.new_spin_items, s);
        s1.setDropDownViewResource(R.drawable.new_spin_items);
        mSpinState.setAdapter(s1);
        // Starts on the state chosen at registration.
        mSpinState.setSelection(Integer.parseInt(mPref.IS_STATE()) - 1);
        mSpinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // Same steps as the registration listener. Both listeners write spinStateId,
                // strDistNo and the shared district adapter, so a pick here also changes the
                // registration page's district list.
                spinStateId = pos + 1;
                strDistNo = null;
                //getDist from internet.
                if (mNet.isConnectingToInternet()) {
                    if (mHelper.isDistPresent(spinStateId)) {
                        strDist = mHelper.getDistData(spinStateId);
                        strDistNo = mHelper.getDistNData(spinStateId);
                        addDataToDistSpinner(strDist);
                    } else {
                        new GetDistInfo().execute(spinStateId + "");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    private void addDataToDistSpinner(String[] s) {
        // One adapter is set on both district spinners, so a position means the same district on
        // either page.
        ArrayAdapter<String> s1 = new ArrayAdapter<String>(mContext, R.drawable.new_spin_items, s);
        s1.setDropDownViewResource(R.drawable.popup_spin_items);
        mSpinRegiDist.setAdapter(s1);
        mSpindist.setAdapter(s1);
        // The district chosen at registration stays selected when it is in the list.
        int pos = Arrays.asList(strDistNo).indexOf(mPref.IS_DIST());
        // When the saved district isn't in the list, both spinners keep their default first item.
        if (pos >= 0) {
            mSpinRegiDist.setSelection(pos);
            mSpindist.setSelection(pos);
        }
    }

    /**
     * Confirms the typed OTP; its arguments are mobile, device id and code.
     */
    private class OPT_Async extends AsyncTask<String, String, String> {

        private ProgressDialog mDlg;
        private JSONObject mObject;
        private String strResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UserRegistration.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // On IOException strResponse stays "", which the JSONObject parse in onPostExecute
                // rejects.
                strResponse = mWeb.otpConfirmation(strings[0], strings[1], strings[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // An empty or unreadable reply throws JSONException here, so the dialog closes
                // with no toast and the page stays.
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("otb_details");
                if (object.getString("Message").equals("success")) {
                    // Marks the OTP as done, so a later Submit shows the info dialog instead of
                    // registering again.
                    mPref.IS_OTP_MY(true);
                    // Name and mobile come from prefs saved by RegisterUser, which also covers a
                    // restart at the second child.
                    edtUserName1.setText(mPrefStatic.IS_USER_NAME());
                    edtMobile1.setText(mPrefStatic.IS_USER_MOBILE());

                    mToast.show("User profile verified successfully !", 1);
                    changePositionbackgournd(1);
                    mViewFlipper.setInAnimation(getApplicationContext(), R.anim.left_in);
                    mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
                    mViewFlipper.showNext();

                    addDataToStateSpinner(stateArray);

                    // Fetches the stored profile for the saved mobile to fill email, date of
                    // birth, city, pin and occupation.
                    new GetUserInfo().execute(mPrefStatic.IS_USER_MOBILE());
                } else {
                    mToast.show("OTP mis-match. Please try again !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDlg.dismiss();
        }
    }

    /**
     * Asks for a new OTP for the mobile and device id. The reply has the same shape as the confirm
     * reply, but only a toast is shown.
     */
    private class ResendAsync extends AsyncTask<String, String, String> {

        private ProgressDialog mDlg;
        private JSONObject mObject;
        private String strResponse = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UserRegistration.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                strResponse = mWeb.mResendOTPRequest(strings[0], strings[1]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("otb_details");
                if (object.getString("Message").equals("success")) {
                    mToast.show("Resend request sent successfully !", 1);
                } else {
                    mToast.show("Please try again !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDlg.dismiss();
        }
    }

    /**
     * Sends the profile-page details; on success it marks the third step done and advances the
     * flipper.
     */
    private class UpdateProfile extends AsyncTask<String, String, String> {
        private ProgressDialog mDlg;
        private JSONObject mObject;
        private String strResp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UserRegistration.this);
            mDlg.setCancelable(false);
            mDlg.setMessage("Please wait...");
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Maps the eleven arguments onto mUpdateUserProfile, with "no" in two fixed slots,
                // after the device id and after the GCM id; shifting an index would send a value
                // in the wrong slot.
                strResp = mWeb.mUpdateUserProfile(strings[0], strings[1], strings[2], strings[3], strings[4],
                        strings[5], strings[6], strings[7],
                        "no",
                        strings[8], "no", strings[9], strings[10]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response is", s + "");
            try {
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("user_details");
                if (object.getString("Message").equals("success")) {
                    mToast.show("User profile updated successfully !", 1);
                    changePositionbackgournd(2);
                    mViewFlipper.setInAnimation(getApplicationContext(), R.anim.left_in);
                    mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
                    mViewFlipper.showNext();
                } else {
                    mToast.show("Please try again !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mDlg.dismiss();
        }
    }

    /**
     * Registers the user with the six values packed at Submit; no progress dialog is shown.
     */
    private class RegisterUser extends AsyncTask<String, String, String> {

        private JSONObject mObject;
        private String strResp = "";
        private ProgressDialog mDlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String strName = strings[0];
            String strMobile = strings[1];
            String strImie = strings[2];
            String strGcm = strings[3];
            String strState = strings[4];
            String distId = strings[5];
            try {
                strResp = mWeb.mAddNewUser(strName, strMobile, strImie, strGcm, strState, distId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Log.e("Response is", s);
            try {
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("user_details");
                if (object.getString("Message").equals("success")) {
                    // Sets the flag onCreate checks, so reopening the screen starts at the second
                    // child.
                    mPrefStatic.IS_USER_REGISTER(true);
                    mPref.IS_NOTIFICAITON(true);
                    // Name and mobile are read from the fields, not the statics; these are what
                    // OTP confirm later copies into the profile page.
                    mPrefStatic.IS_USER_NAME(edtUserName.getText().toString());
                    mPrefStatic.IS_USER_MOBILE(edtMobile.getText().toString());
                    mToast.show("User profile registered successfully", 1);
                    changePositionbackgournd(0);
                    mViewFlipper.setInAnimation(getApplicationContext(), R.anim.left_in);
                    mViewFlipper.setOutAnimation(getApplicationContext(), R.anim.left_out);
                    mViewFlipper.showNext();
                } else {
                    mToast.show("Please try again !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // No reply, or one that can't be read: the user is told as for a refusal
                mToast.show("Please try again !", 2);
            }
        }
    }

    /**
     * Loads the stored profile for a mobile and fills the profile page.
     */
    private class GetUserInfo extends AsyncTask<String, String, String> {
        private String strResp = "";
        private JSONObject mObject;
        private JSONArray mArray;
        private ProgressDialog mDlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UserRegistration.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                strResp = mWeb.getUserInfo(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The dialog closes before parsing, so it closes even when the reply can't be read.
            mDlg.dismiss();
            Log.e("Update User info", s);

            try {
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("user_details");
                if (object.getString("Message").equals("success")) {
                    mArray = object.getJSONArray("Response");
                    // Each element overwrites the same fields, so with several records the last
                    // one is shown; with none, the fields keep their text.
                    for (int i=0; i < mArray.length(); i++){
                        JSONObject object1 = mArray.getJSONObject(i);

                        edtEmail.setText(object1.getString("usr_email"));
                        edtDob.setText(object1.getString("usr_dob"));
                        edtCity.setText(object1.getString("usr_city"));
                        edtPin.setText(object1.getString("usr_pin_cde"));
                        edtOccu.setText(object1.getString("usr_occp_typ"));

                    }

                    // The profile district spinner copies the registration spinner's position;
                    // both use the same adapter, so the position names the same district.
                    mSpindist.setSelection(mSpinRegiDist.getSelectedItemPosition());
                } else {
                    mToast.show("Record not found !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the district list for one state id from the server and caches it.
     */
    private class GetDistInfo extends AsyncTask<String, String, String> {

        private JSONArray mArray;
        private JSONObject mObject;
        ProgressDialog mDlg;
        private String strResp = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UserRegistration.this);
            mDlg.setMessage("Getting district information..");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                strResp = mWeb.getDistInfo(strings[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                mObject = new JSONObject(s);
                JSONObject object = mObject.getJSONObject("district_details");
                if (object.getString("Message").equals("success")) {
                    mArray = object.getJSONArray("Response");
                    // Both arrays are sized from the reply and filled at the same index, keeping
                    // each name aligned with its id.
                    strDistNo = new String[mArray.length()];
                    strDist = new String[mArray.length()];
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject object1 = mArray.getJSONObject(i);
                        String distId = object1.getString("dist_pk");
                        String distName = object1.getString("dist_nm");
                        String stateId = object1.getString("stat_fk");
                        strDist[i] = distName;
                        strDistNo[i] = distId;
                        // Each row is written to SQLite with its state id, so isDistPresent finds
                        // it next time.
                        mHelper.addDistDataIntoDatabase(distId, distName, stateId);
                    }

                    // An empty list leaves the spinners showing the previous state's districts
                    // while strDistNo is empty, so Submit sends district "1".
                    if (strDist.length > 0) {
                        addDataToDistSpinner(strDist);
                    }
                } else {
                    // strDistNo stays null, as the listener left it, so Submit also falls back to
                    // "1".
                    mToast.show("Districs not found !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Dismissed after the parse in every case, including the empty reply left by an
            // IOException.
            mDlg.dismiss();
        }
    }

}
