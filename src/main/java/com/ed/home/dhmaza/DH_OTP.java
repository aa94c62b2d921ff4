/*
 * Confirms a mobile number with a one-time code. The user types the code, and a background task
 * sends the stored mobile number, the device id and the code to the server. On a "success" reply
 * the task sets the verification flags in preferences and closes the screen. A resend action asks
 * the server to send the code again. Both tasks show a modal progress dialog in onPreExecute and
 * dismiss it after parsing the JSON reply in onPostExecute.
 */
package com.ed.home.dhmaza;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;

import com.ed.utils.DH_CustomDialogBox;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Reg;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class DH_OTP extends Activity {
    // variables
    private String usrMobile ;
    private Context mContext;
    private EditText mEdtOtp;
    // custom class
    private U_SharedPrefStatic mStaticPref;
    private U_ShardPref mPref;
    private Utils_Internet mNet;
    private Web_Reg mWeb;
    private Utils_Toasts mToast;
    private DH_CustomDialogBox mCst;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actviity_otp);
        // custom classes
        mContext = getApplicationContext();
        mEdtOtp = (EditText) findViewById(R.id.edtOtpNo);
        mEdtOtp.setHintTextColor(Color.parseColor("#C0C0C0"));
        mStaticPref = new U_SharedPrefStatic(mContext);
        mPref = new U_ShardPref(mContext);
        mCst = new DH_CustomDialogBox(DH_OTP.this);
        usrMobile = mStaticPref.IS_USER_MOBILE();
        mNet = new Utils_Internet(mContext);
        mWeb = new Web_Reg();
        // The reverify flag is cleared on entry and set back to true only after a successful
        // confirmation, so leaving without verifying keeps it false.
        mPref.IS_REVERIFY(false);
        mToast = new Utils_Toasts(mContext,DH_OTP.this);
    }
    /*Button    Method     */
    public void btnONClickMethod(View view){
        // Verify button
        if (view.getId() == R.id.btnOtpSubmit){
            if (mNet.isConnectingToInternet()){
                if (validate()) {
                    // The argument order is mobile number, device id, then the trimmed code, which
                    // matches args[0] to args[2] in OPT_Async.doInBackground.
                    new OPT_Async().execute(usrMobile, getImieNO(), mEdtOtp.getText().toString().trim());
                }
            }else mToast.show("You don't have internet connection.",2);
        }
        // resend otp
        else if (view.getId() == R.id.btnResend){
            if (mNet.isConnectingToInternet()){
                new ResendAsync().execute(usrMobile, getImieNO());
            }else mToast.show("You don't have internet connection.",2);
        }
        // back button
        else if (view.getId() == R.id.imgUpdateProfileBack){
            finish();
        }
    }
    private boolean validate() {
        // When the field is empty, focus moves to it and an inline error is shown, so no request
        // is sent.
        if (isEmpty(mEdtOtp)) {
            mEdtOtp.requestFocus();
            mEdtOtp.setError("Enter OTP number here");
            return false;
        }
        return true;
    }
    /**
     * EditText empty or not
     *
     * @param etText
     * @return
     */
    private boolean isEmpty(EditText etText) {
        // Input that is only whitespace counts as empty, because "  " has length 0 after trimming.
        return etText.getText().toString().trim().length() <= 0;
    }
    // User Mobile ID
    private String getImieNO() {
        TelephonyManager tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // When READ_PHONE_STATE has not been granted, "-" is sent instead of the device id, so
        // requests still go out.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
            return "-";
        return tManager.getDeviceId();
    }

    // OTP AsyncTask
    private class OPT_Async extends AsyncTask<String , String , String>{
        private ProgressDialog mDlg;
        private JSONObject mObject;
        private String strResponse = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_OTP.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // If an IOException occurs, strResponse keeps its initial "". The JSON parse in
                // onPostExecute then fails, is caught, and no toast appears.
                strResponse = mWeb.otpConfirmationSecondTime(args[0],args[1],args[2],"yes");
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
               // The reply must contain an "otb_details" object whose Message is "success" before
               // any flag is changed.
               if (mObject.getJSONObject("otb_details").getString("Message").equals("success")){
                   mPref.IS_OTP_MY(true);
                   // The mobile number is saved again through the static preference setter once
                   // verification succeeds.
                   U_SharedPrefStatic.IS_USER_MOBILE(usrMobile);
                   mPref.IS_REVERIFY(true);
                   mToast.show("User profile verified successfully !",1);
                   finish();
               }else {
                   mPref.IS_OTP_MY(false);
                   mToast.show("Otp mis-match. Please try again !",2);
               }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dismiss call sits outside the try, so the dialog closes even when the reply
            // cannot be parsed.
            mDlg.dismiss();
        }
    }
    // ResendOTP AsyncTask....
    private class ResendAsync extends AsyncTask<String , String , String>{
        private ProgressDialog mDlg;
        private JSONObject mObject;
        private String strResponse = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg = new ProgressDialog(DH_OTP.this);
            mDlg.setMessage("Please wait...");
            mDlg.setCancelable(false);
            mDlg.show();
        }
        @Override
        protected String doInBackground(String... args) {
            try {
                // The resend request sends only the mobile number and the device id. It changes no
                // preferences.
                strResponse = mWeb.mResendOTPRequestUpdateProfile(args[0], args[1]);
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
                // Any reply other than "success" shows the mismatch message, just as the verify
                // task does.
                if (mObject.getJSONObject("otb_details").getString("Message").equals("success")){
                    mToast.show("Resend request sent successfully !",1);
                }
                else {
                    mToast.show("OTP mis-match. Please try again !",2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            mDlg.dismiss();
        }
    }

}
