/*
 * Runs a profile editing screen. On creation it shows the stored name and mobile number, and if
 * the device is online it fetches the full profile for that mobile number with GetUserInfo. That
 * task fills the fields, saves the state and district ids to preferences and only then builds the
 * state spinner. Picking a state loads its districts from the local database, or from the server
 * through GetDistInfo, which caches them and preselects the stored district. The update button
 * validates the form, then sends twelve values through UpdateProfile or UpdateProfileYes, chosen
 * by whether the mobile number changed and by the OTP flag.
 */
package com.ed.home.settting;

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

import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_OTP;
import com.ed.home.dhmaza.R;
import com.ed.utils.DH_CustomDialogBox;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Reg;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>DH_UpdateProfile</h1>
 * Loads the user's profile from the remote server, lets the user edit it
 * and sends the updated profile back to the server.
 */
public class DH_UpdateProfile extends Activity {
    // Acticity Related
    private Context mContext;
    // Class Related
    private U_ShardPref mPref;
    private U_SharedPrefStatic mPrefStatic;
    private Web_Reg mWeb;
    private Utils_Internet mNet;
    private Utils_Toasts mToast;
    private DH_CustomDialogBox mCst;
    private SqliteHelper mHelper;
    // EditText
    private EditText edtUserName, edtMobile, edtEmail, edtDob, edtCity, edtPin, edtOccu;
    // Spinner
    private Spinner mSpinState, mSpindist;
    /**
     * Parallel arrays for the currently loaded districts: index i holds the district name shown in
     * mSpindist and its id. A null strDistNo means no district list has been loaded for the
     * selected state yet.
     */
    private String strDist[], strDistNo[];
    // Add Mob
    private AdView mAdView;
    // Calendar Picker
    private ImageView mImgCalendor;
    /**
     * Date shared between the calendar click handler, onCreateDialog and datePickerListener. The
     * month is 0-based, as Calendar gives it.
     */
    private int year, month, day;
    /**
     * Passed to showDialog and matched in onCreateDialog; any other id produces no dialog.
     */
    static final int DATE_DIALOG_ID = 999;
    /**
     * The position in this array is the state id minus one: the update sends position + 1, and
     * addDataToStateSpinner selects stored id - 1. Reordering or inserting entries therefore
     * changes which id every state maps to.
     */
    private String stateArray[] = {"Andaman and Nicobar Island", "Andhra Pradesh",
            "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh", "Chhattisgarh",
            "Dadra and Nagar Haveli", "Daman and Diu", "Delhi", "Goa", "Gujarat",
            "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand",
            "Karnataka", "Kerala", "Lakshadweep", "Madhya Pradesh",
            "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland",
            "Odisha", "Puducherry", "Punjab", "Rajasthan", "Sikkim", "Tamil Nadu",
            "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Banner Ad
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        // The banner is loaded only when the layout actually contains an adView, so layouts
        // without one still work.
        if (mAdView != null) {
            mAdView.loadAd(request);  //Load Banner
        }
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        // Helper classes get the application context, while dialogs and ProgressDialogs use the
        // activity itself because they need a window.
        mContext = getApplicationContext();
        mNet = new Utils_Internet(mContext);
        mWeb = new Web_Reg();
        mToast = new Utils_Toasts(mContext, DH_UpdateProfile.this);
        mPrefStatic = new U_SharedPrefStatic(mContext);
        mCst = new DH_CustomDialogBox(DH_UpdateProfile.this);
        // Spinner
        mSpinState = (Spinner) findViewById(R.id.edt_state);
        mSpindist = (Spinner) findViewById(R.id.edt_dist);
        mHelper = new SqliteHelper(mContext);
        mPref = new U_ShardPref(mContext);
        // Image
        mImgCalendor = (ImageView) findViewById(R.id.img_date_picker);
        edtUserName = (EditText) findViewById(R.id.edt_update_name);
        edtMobile = (EditText) findViewById(R.id.edt_update_mobile_no);
        edtEmail = (EditText) findViewById(R.id.edt_email);
        edtDob = (EditText) findViewById(R.id.edt_dob);
        // Disabled so the date of birth can only be set through the picker, which fixes its
        // day-month-year format.
        edtDob.setEnabled(false);
        edtCity = (EditText) findViewById(R.id.edt_city);
        edtPin = (EditText) findViewById(R.id.edt_pin);
        edtOccu = (EditText) findViewById(R.id.edt_occup);
        setTextColorHint();
        // These stored values show right away and are overwritten by the server values once
        // GetUserInfo succeeds.
        edtUserName.setText(mPrefStatic.IS_USER_NAME());
        edtMobile.setText(mPrefStatic.IS_USER_MOBILE());
        // Get Current Date Of Device
        mImgCalendor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap seeds the picker fields with today's date before showing the dialog.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                // Show Dialog
                showDialog(DATE_DIALOG_ID);
            }
        });
        // The state spinner is built only in GetUserInfo.onPostExecute, so when offline here it
        // gets no adapter and districts are never loaded.
        if (mNet.isConnectingToInternet()) {
            new GetUserInfo().execute(mPrefStatic.IS_USER_MOBILE());
        } else {
            mToast.show("You don't have internet connection.", 2);
        }
    }

    //Set Text Color Hint
    private void setTextColorHint() {
        edtUserName.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtMobile.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtEmail.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtDob.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtCity.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtPin.setHintTextColor(Color.parseColor("#C0C0C0"));
        edtOccu.setHintTextColor(Color.parseColor("#C0C0C0"));
    }

    /**
     * Handles both the update button and the back image by view id; the update path needs a
     * connection and a passing validate().
     */
    public void btnOnClickMethod(View v) {
        if (v.getId() == R.id.btnUpdate) {
            if (mNet.isConnectingToInternet()) {
                if (validate()) {
                    String strUserName = "", strMobile = "", strEmail = "", strDob = "", strCity = "", strPin = "", strOccu = "", strIEM = "", strVerify = "", strGcmId = "";
                    strUserName = edtUserName.getText().toString().trim();
                    strMobile = edtMobile.getText().toString().trim();
                    strEmail = edtEmail.getText().toString().trim();
                    strDob = edtDob.getText().toString().trim();
                    strCity = edtCity.getText().toString().trim();
                    strPin = edtPin.getText().toString().trim();
                    strOccu = edtOccu.getText().toString().trim();
                    // Converts the 0-based spinner position to a 1-based state id; for example,
                    // "Assam" at position 3 is sent as "4".
                    int pos = mSpinState.getSelectedItemPosition() + 1;
                    String strState = pos + "";
                    // The district id is looked up at the spinner's position, so strDistNo must be
                    // in the same order as the names shown in mSpindist; "1" when none is loaded.
                    int distPos = mSpindist.getSelectedItemPosition();
                    String strDistId = strDistNo == null || distPos < 0 || distPos >= strDistNo.length ? "1" : strDistNo[distPos];
                    // Stored before the request starts, so the next screen load preselects the
                    // chosen state and district even if the request fails.
                    mPref.IS_DIST(strDistId);
                    mPref.IS_STATE(strState);
                    // Yields "-" when phone-state permission is not granted.
                    strIEM = getImieNO();
                    strVerify = "yes";
                    // GCM
                    strGcmId = GCMRegistrar.getRegistrationId(getApplicationContext());
                    // Check Mobile Is Same Or Not
                    if (edtMobile.getText().toString().trim().equals(mPrefStatic.IS_USER_MOBILE())) {
                        if (mPref.IS_OTP_MY()) {
                            // The twelve values must keep this order, because both tasks read them
                            // back by index 0 to 11.
                            new UpdateProfile().execute(strUserName + "", strMobile + "", strEmail + "", strDob + "", strCity + "", strPin + "", strOccu + "", strIEM, strVerify, strGcmId, strState, strDistId);
                        } else {
                            new UpdateProfileYes().execute(strUserName + "", strMobile + "", strEmail + "", strDob + "", strCity + "", strPin + "", strOccu + "", strIEM, strVerify, strGcmId, strState, strDistId);
                        }
                    } else {
                        new UpdateProfileYes().execute(strUserName + "", strMobile + "", strEmail + "", strDob + "", strCity + "", strPin + "", strOccu + "", strIEM, strVerify, strGcmId, strState, strDistId);
                    }
                }
            } else {
                mToast.show("You don't have internet connection.", 2);
            }
        } else if (v.getId() == R.id.imgUpdateProfileBack) {
            finish();
        }
    }

    // Validate
    private boolean validate() {
        // Checks the name first and then the mobile number, so only the first failing field gets
        // focus and an error.
        if (isEmpty(edtUserName)) {
            edtUserName.requestFocus();
            edtUserName.setError("Enter user name");
            return false;
        } else if (isInvalidMobile(edtMobile)) {
            edtMobile.requestFocus();
            edtMobile.setError("Enter valid mobile number");
            return false;
        }
        return true;
    }

    // isInvalidMobile
    private boolean isInvalidMobile(EditText et) {
        // Only length is checked after trimming: "98765" fails, while any ten characters, digits
        // or not, pass.
        return et.getText().toString().trim().length() < 10;
    }

    // isEmpty
    private boolean isEmpty(EditText et) {
        return et.getText().toString().trim().length() <= 0;
    }

    //Get Imei Number
    private String getImieNO() {
        TelephonyManager tpm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Returns "-" instead of calling getDeviceId without READ_PHONE_STATE, which would
        // otherwise throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "-";
        return tpm.getDeviceId();
    }

    // Override Picker Dialog()
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case DATE_DIALOG_ID:
                // Built from the year, month and day fields that the calendar click handler has
                // just set.
                return new DatePickerDialog(this, datePickerListener, year, month, day);
        }
        return null;
    }

    //Date Picker
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            year = selectedYear;
            month = selectedMonth;
            day = selectedDay;
            // Adds 1 because picker months are 0-based. For example, 5 March 2001 gives "5-3-2001
            // " with a trailing space, which the trim in btnOnClickMethod removes before sending.
            edtDob.setText(new StringBuilder().append(day).append("-").append(month + 1).append("-").append(year).append(" "));

        }
    };

    // Add Data Into  Spinner Control
    private void addDataToStateSpinner(String _states[]) {
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.drawable.new_spin_items, _states);
        adapter.setDropDownViewResource(R.drawable.popup_spin_items);
        mSpinState.setAdapter(adapter);
        // Maps the stored 1-based state id to a position; for example, "10" selects position 9,
        // "Delhi". A non-numeric stored value makes parseInt throw NumberFormatException.
        int pos = Integer.parseInt(mPref.IS_STATE()) - 1;
        mSpinState.setSelection(pos);
        // The listener is attached after setSelection, and Spinner reports the initial selection
        // once laid out, so the preselected state's districts are loaded without user action.
        mSpinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int pos = position + 1;
                // Cleared so a press on update before the new list arrives falls back to district
                // id "1" rather than an id from the previous state.
                strDistNo = null;
                // With no connection the district list is not refreshed at all, even when the
                // database already holds it.
                if (mNet.isConnectingToInternet()) {
                    // Check Database Dist
                    if (mHelper.isDistPresent(pos)) {
                        strDist = mHelper.getDistData(pos);
                        strDistNo = mHelper.getDistNData(pos);
                        addDataToDistSpinner(strDist, strDistNo);
                    } else {
                        //Net-Algo
                        new GetDistInfo().execute(pos + "");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    // Add Data Into Spinner 2
    private void addDataToDistSpinner2(String _values[], String no[]) {
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.drawable.new_spin_items, _values);
        adapter.setDropDownViewResource(R.drawable.popup_spin_items);
        mSpindist.setAdapter(adapter);
    }

    /**
     * Fills mSpindist and selects the entry whose id equals the stored district id. If no id
     * matches, the first entry is selected.
     */
    private void addDataToDistSpinner(String _values[], String no[]) {
        ArrayAdapter adapter = new ArrayAdapter(mContext, R.drawable.new_spin_items, _values);
        adapter.setDropDownViewResource(R.drawable.popup_spin_items);
        mSpindist.setAdapter(adapter);
        // Select the stored district, or the first one if it isn't in the list
        int pos = 0;
        // Searches the id array; pos stays 0 when the stored id is absent, for example after
        // switching to a different state.
        for (int i = 0; i < no.length; i++) {
            if (no[i].equals(mPref.IS_DIST())) {
                pos = i;
                break;
            }
        }
        // Guards against the name array being shorter than the id array, which would make the
        // found position invalid for the adapter.
        if (pos < _values.length) {
            mSpindist.setSelection(pos);
        } else {
            mSpindist.setSelection(0);
        }
    }

    //Update
    private void updateDistrictAndState(String state, String dist) {
    }

    // Async Task
    private class GetDistInfo extends AsyncTask<String, String, String> {
        /**
         * Fetches the districts of one state id, caches them in SQLite and fills the district
         * spinner. It is started only when the database has no districts for that state.
         */
        private String strResp = "";
        private JSONObject mObject;
        private JSONArray mArray;
        ProgressDialog mDlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UpdateProfile.this);
            mDlg.setMessage("Getting district information..");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // On IOException strResp stays "", so parsing in onPostExecute throws a
                // JSONException that is caught, and the dialog is still dismissed.
                strResp = mWeb.getDistInfo(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            try {
                mObject = new JSONObject(response);
                JSONObject objResp = mObject.getJSONObject("district_details");
                String fMsg = objResp.getString("Message");
                // Condition
                if (fMsg.equals("success")) {
                    mArray = objResp.getJSONArray("Response");
                    // Both arrays are replaced before the loop, so strDistNo already has the new
                    // length even if parsing fails halfway.
                    strDist = new String[mArray.length()];
                    strDistNo = new String[mArray.length()];
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject obj = mArray.getJSONObject(i);
                        String distId = obj.getString("dist_pk");
                        String distName = obj.getString("dist_nm");
                        String stateId = obj.getString("stat_fk");
                        strDist[i] = distName;
                        strDistNo[i] = distId;
                        // Each district is written to the database, so the next selection of this
                        // state is served by isDistPresent/getDistData.
                        mHelper.addDistDataIntoDatabase(distId, distName, stateId);
                    }
                    // Insert It
                    if (strDist.length > 0) {
                        addDataToDistSpinner(strDist, strDistNo);
                    }
                } else {
                    mToast.show("Districs not found !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the try block so the non-cancelable dialog is closed whether parsing
            // succeeds or fails.
            mDlg.dismiss();
        }
    }

    // Async Task For Updating User With Verification
    private class UpdateProfileYes extends AsyncTask<String, String, String> {
        private ProgressDialog mDlg;
        private String strResp = "";
        private JSONObject mObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UpdateProfile.this);
            mDlg.setCancelable(false);
            mDlg.setMessage("Please wait...");
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String name = params[0];
            String mob1 = params[1];
            String email = params[2];
            String dob = params[3];
            String city = params[4];
            String pin = params[5];
            String occu = params[6];
            String imei = params[7];
            String verify = params[8];
            String gcmId = params[9];
            String stateId = params[10];
            String distId = params[11];
            // Post Operation
            try {
                // params[11] is the district id chosen in btnOnClickMethod, not a name.
                strResp = mWeb.mUpdateUserProfile(name, mob1, email, dob, city, pin, occu, imei, verify, gcmId, "yes", stateId, distId);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Response is", response);
            try {
                mObject = new JSONObject(response);
                // Object
                String reslt = mObject.getJSONObject("user_details").getString("Message");
                // Server
                Log.e("User Respone", reslt);
                // Extract Reponse
                if (reslt.equals("success")) {
                    // Valid Case
                    if (edtMobile.getText().toString().trim().equals(mPrefStatic.IS_USER_MOBILE())) {
                        if (mPref.IS_OTP_MY()) {
                            mToast.show("User profile updated successfully !", 1);
                            mCst.Show();
                        } else {
                            // Show Verify Activity
                            Intent in = new Intent(getApplicationContext(), DH_OTP.class);
                            startActivity(in);
                        }
                    } else {
                        mToast.show("OTP has been sent to your mobile !", 1);
                        // For a changed number, the OTP flag is cleared and the new number is
                        // saved as the user's mobile before DH_OTP starts.
                        mPref.IS_OTP_MY(false);
                        U_SharedPrefStatic.IS_USER_MOBILE(edtMobile.getText().toString().trim());
                        // Send For Verfy
                        Intent in = new Intent(getApplicationContext(), DH_OTP.class);
                        startActivity(in);
                    }
                } else {
                    // Any Message other than "success" reuses the custom dialog with an info icon
                    // and a retry text.
                    mCst.changeImagePic(R.drawable.ic_info);
                    mCst.setCustomText("Please Try Again !");
                    mCst.Show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDlg.dismiss();
        }
    }

    // Async Task For Updating User
    private class UpdateProfile extends AsyncTask<String, String, String> {
        private ProgressDialog mDlg;
        private String strResp = "";
        private JSONObject mObject;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UpdateProfile.this);
            mDlg.setCancelable(false);
            mDlg.setMessage("Please wait...");
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String name = params[0];
            String mob1 = params[1];
            String email = params[2];
            String dob = params[3];
            String city = params[4];
            String pin = params[5];
            String occu = params[6];
            String imei = params[7];
            String verify = params[8];
            String gcmId = params[9];
            String stateId = params[10];
            // Despite its name, this holds the district id passed at index 11 by btnOnClickMethod.
            String distName = params[11];
            // Post Operation
            try {
                strResp = mWeb.mUpdateUserProfile(name, mob1, email, dob, city, pin, occu, imei, verify, gcmId, "no", stateId, distName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            Log.e("Without Change Response is", response);
            try {
                mObject = new JSONObject(response);
                // Object
                String reslt = mObject.getJSONObject("user_details").getString("Message");
                // Extract Reponse
                if (reslt.equals("success")) {
                    mToast.show("User profile updated successfully", 1);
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
     * Fetches the profile for a mobile number, fills the form and stores the state and district
     * ids. It then builds the state spinner, which in turn starts the district loading.
     */
    private class GetUserInfo extends AsyncTask<String, String, String> {
        private String strResp = "";
        private JSONObject mObject;
        private JSONArray mArray;
        private ProgressDialog mDlg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_UpdateProfile.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                strResp = mWeb.getUserInfo(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Dismissed before parsing, so a JSON error cannot leave the non-cancelable dialog on
            // screen.
            mDlg.dismiss();
            try {
                mObject = new JSONObject(response);
                JSONObject objResp = mObject.getJSONObject("user_details");
                String fMsg = objResp.getString("Message");
                // Condition
                if (fMsg.equals("success")) {
                    mArray = objResp.getJSONArray("Response");
                    // Every entry overwrites the same fields, so with several entries the last one
                    // is what the form shows and what preferences keep.
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject obj = mArray.getJSONObject(i);
                        String user_nm = obj.getString("usr_nm");
                        String dob = obj.getString("usr_dob");
                        String email = obj.getString("usr_email");
                        String state = obj.getString("usr_stat_fk");
                        String dist = obj.getString("usr_dist_fk");
                        String city = obj.getString("usr_city");
                        String pin = obj.getString("usr_pin_cde");
                        String moba = obj.getString("usr_mob");
                        String occup = obj.getString("usr_occp_typ");
                        // Set Value
                        edtUserName.setText(user_nm);
                        edtMobile.setText(moba);
                        edtEmail.setText(email);
                        edtDob.setText(dob);
                        edtCity.setText(city);
                        edtPin.setText(pin);
                        edtOccu.setText(occup);
                        // Saved before addDataToStateSpinner runs below, so the spinner and the
                        // later district list preselect the server's values.
                        mPref.IS_STATE(state);
                        mPref.IS_DIST(dist);
                    }
                } else {
                    mToast.show("Record Not Found !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Post Action
            addDataToStateSpinner(stateArray);
        }
    }
}
