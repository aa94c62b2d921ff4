/*
 * Shows one profile's details, fetched from a web service using the profile key and category id
 * passed in the launching Intent. onCreate binds the views, marks the profile as read in the local
 * SQLite store and, when online, starts getProfileDetails with the category, the profile key and
 * the stored user mobile. That task calls Web_Wadhuwar off the main thread, then on the UI thread
 * parses the JSON, chooses between the full-details panel and the admin panel from a view-access
 * flag, fills the text views, loads the photo and ad images and reports a view hit.
 * imgOnClickMethod handles taps on back, ad and photo, opening the zoom screen with image URLs
 * that the parse step stored in fields.
 */
package com.ed.home.vadhuwar;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.R;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Wadhuwar;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields so that the background task's callbacks and the click handler can
 * reach the views and URLs set up in onCreate.
 */
public class DH_WadhuWarDetails extends Activity {

    private AdView mAdView;

    /**
     * strProfilePk and strCatId come from the Intent extras; strProfilePhoto is filled only while
     * the response is parsed and is read later by imgOnClickMethod.
     */
    String strProfilePk,strCatId,strProfilePhoto;
    private ImageView imgPhoto,mImgAd;
    private TextView mTxtName, mTxtLing, mTxtMobile, mTxtdob, mTxtFatherName;
    private TextView mTxtEdu, mTxtHeight, mTxtParentJob, mTxtDesignation;
    private TextView mTxtcolor, mTxtbg, mTxttempAdd, mTxtperAd, mTxtcast, mTxtsubcast, mTxtunNam, mTxtunAdd, mTxtunMob, mTxtjobBussin, mTxtExpec;
    private Context mContext;
    private SqliteHelper mDb;
    private Utils_Internet mNet;
    private U_SharedPrefStatic mPref;
    private U_ShardPref mPref2;
    /**
     * adLarge stays empty until a response row is parsed, so a tap on the ad before then sends an
     * empty URL to the zoom screen.
     */
    private Utils_Toasts mToast;  String adLarge="";
    private Web_Wadhuwar mWeb;

    DH_WadhuwarHitCount mThread;
    /**
     * Read once in onCreate and passed to the hit counter for every parsed row.
     */
    private String strMobileNo;

    /**
     * The two panels are shown one at a time: mHideShow holds the full details, and mAdminDetails
     * is shown when the user lacks view access.
     */
    private LinearLayout mHideShow,mAdminDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wadhuwar_details);

        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        // The Mobile Ads SDK is initialised before any banner request is built.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder()
                .build();

        // The banner loads only if the layout contains the adView id; otherwise findViewById
        // returns null and no ad is requested.
        if (mAdView != null) mAdView.loadAd(adRequest);

        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        // getStringExtra returns null for a missing extra, so both keys must be supplied by the
        // caller.
        strProfilePk = getIntent().getStringExtra("profile_pk");
        strCatId = getIntent().getStringExtra("cat_id");

        // The application context is used for long-lived helpers; the ProgressDialog instead uses
        // the Activity, because a dialog needs an activity window.
        mContext = getApplicationContext();
        mPref2 =new U_ShardPref(getApplicationContext());

        mHideShow=(LinearLayout)findViewById(R.id.linear_details_hide_show);
        mAdminDetails=(LinearLayout)findViewById(R.id.admin_details);
        mImgAd = (ImageView)findViewById(R.id.img_ad_wadhuwar_details);
        imgPhoto = (ImageView) findViewById(R.id.w_photo);
        mTxtName = (TextView) findViewById(R.id.w_name);
        mTxtLing = (TextView) findViewById(R.id.w_ling);
        mTxtMobile = (TextView) findViewById(R.id.w_mobile);
        mTxtdob = (TextView) findViewById(R.id.w_dob);
        mTxtFatherName = (TextView) findViewById(R.id.w_parentname);
        mTxtEdu = (TextView) findViewById(R.id.w_edu);
        mTxtHeight = (TextView) findViewById(R.id.w_height);
        mTxtParentJob = (TextView) findViewById(R.id.parent_job);
        mTxtDesignation = (TextView) findViewById(R.id.p_designation);
        mTxtcolor = (TextView) findViewById(R.id.w_color);
        mTxtbg = (TextView) findViewById(R.id.w_bg_grup);
        mTxttempAdd = (TextView) findViewById(R.id.w_temp_add);
        mTxtperAd = (TextView) findViewById(R.id.w_peradd);
        mTxtcast = (TextView) findViewById(R.id.w_cast);
        mTxtsubcast = (TextView) findViewById(R.id.w_subcast);
        mTxtunNam = (TextView) findViewById(R.id.w_unname);
        mTxtunAdd = (TextView) findViewById(R.id.w_unad);
        mTxtunMob = (TextView) findViewById(R.id.w_unmob);
        mTxtjobBussin = (TextView) findViewById(R.id.w_job_bussiness);
        mTxtExpec = (TextView) findViewById(R.id.w_exepect);

        // make links inside the detail texts clickable
        mTxtName.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtLing.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtMobile.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtdob.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtFatherName.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtEdu.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtHeight.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtParentJob.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtDesignation.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtcolor.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtbg.setMovementMethod(LinkMovementMethod.getInstance());
        mTxttempAdd.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtperAd.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtcast.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtsubcast.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtunNam.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtunAdd.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtunMob.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtjobBussin.setMovementMethod(LinkMovementMethod.getInstance());
        mTxtExpec.setMovementMethod(LinkMovementMethod.getInstance());

        mDb = new SqliteHelper(mContext);
        mNet = new Utils_Internet(mContext);
        mPref = new U_SharedPrefStatic(mContext);
        mToast = new Utils_Toasts(mContext, this);
        mWeb = new Web_Wadhuwar();

        // The profile is marked read before the network check, so this also happens when the
        // device is offline.
        mDb.updateReadStatusProfile(strCatId, strProfilePk);

        strMobileNo = mPref.IS_USER_MOBILE();

        // Offline, only a toast is shown and every detail view keeps its layout default text.
        if (mNet.isConnectingToInternet()) {
            // Order matters: doInBackground forwards params[0..2] as category id, profile key and
            // user mobile.
            new getProfileDetails().execute(strCatId, strProfilePk,mPref.IS_USER_MOBILE());
        } else {
            mToast.show("You don't have internet connection.", 2);
        }


    }

    /**
     * Runs the fetch off the UI thread; onPreExecute and onPostExecute run on the UI thread, so
     * all view updates happen in onPostExecute.
     */
    private class getProfileDetails extends AsyncTask<String, String, String> {

        private ProgressDialog mDlg1;
        /**
         * Stays empty if the request throws IOException; new JSONObject("") then throws
         * JSONException, which onPostExecute catches, so the screen stays unfilled without
         * crashing.
         */
        private String strResponse = "";
        private JSONObject mObject;
        private JSONArray mArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDlg1 = new ProgressDialog(DH_WadhuWarDetails.this);
            mDlg1.setMessage("Please wait...");
            mDlg1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                strResponse = mWeb.getWadhuWarDetails(params[0], params[1],params[2]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The dialog is dismissed before parsing, so it closes even when parsing fails.
            mDlg1.dismiss();
            try {
                mObject = new JSONObject(result);
                JSONObject joMsg = mObject.getJSONObject("profile_details");
                // Any value other than exactly "success" shows the "not available" toast and fills
                // no views.
                if (joMsg.getString("Message").equals("success")) {
                    String strProPk, strProName, strProParentName, strProGenType;
                    String strProEdu, strProComAdd, strProPerAdd, strProBg;
                    String strProHeight, strProColor, strProCast, strSubCast, strProUnName;
                    String strProUnAdd, strProUnNo, strProDob, strProMobile, strProBusiness, strProExp;


                    // full details are shown only when the user has view access
                   if(joMsg.getString("VadhuVarViewAccess").equals("Yes")){

                       // Full access shows the details panel, stores true in the access
                       // preference, and hides the admin panel.
                       if(mAdminDetails!=null) {
                           mAdminDetails.setVisibility(View.GONE);
                           mHideShow.setVisibility(View.VISIBLE);
                           mPref2.IS_USER_ACCESS(true);

                       }

                   }else{

                       if(mAdminDetails!=null){
                           // Without access the admin panel is shown, the details panel is hidden,
                           // and false is stored for other screens that read this preference.
                           mPref2.IS_USER_ACCESS(false);
                           mAdminDetails.setVisibility(View.VISIBLE);
                           mHideShow.setVisibility(View.GONE);
                       }

                   }
                    // Every element is written into the same views, so if the array has several
                    // rows the last one is what remains on screen; an empty array leaves the views
                    // unchanged.
                    mArray = joMsg.getJSONArray("Response");
                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject joResponse = mArray.getJSONObject(i);
                        strProPk = joResponse.getString("profile_pk");
                        strProName = joResponse.getString("profile_name");
                        // without access only the first name is shown
                        if(!joMsg.getString("VadhuVarViewAccess").equals("Yes")){
                            // Keeps the text before the first space, e.g. "Ram Kumar Patil"
                            // becomes "Ram"; a name with no space stays whole.
                            strProName = strProName.split(" ")[0];
                        }
                        strProParentName = joResponse.getString("profile_parent_name");
                        strProGenType = joResponse.getString("profile_gender_type");
                        strProEdu = joResponse.getString("profile_education");

                        Log.e("Education",strProEdu);

                        strProPerAdd = joResponse.getString("profile_perment_address");
                        strProComAdd = joResponse.getString("profile_current_address");
                        strProMobile = joResponse.getString("profile_mobile_no");
                        strProDob = joResponse.getString("profile_birth_date");
                        strProHeight = joResponse.getString("profile_height");
                        strProColor = joResponse.getString("profile_color");
                        strProCast = joResponse.getString("profile_caste");
                        strSubCast = joResponse.getString("profile_sub_caste");
                        strProBg = joResponse.getString("profile_blood_group");
                        strProUnName = joResponse.getString("profile_uncle_name");
                        strProUnAdd = joResponse.getString("profile_uncle_address");
                        strProUnNo = joResponse.getString("profile_uncle_mobile_no");
                        strProBusiness = joResponse.getString("profile_job_or_business");
                        strProExp = joResponse.getString("profile_expectation");
                        strProfilePhoto = joResponse.getString("profile_photo");
                        // These four values are read and discarded, but getString throws
                        // JSONException for a missing key, so the response must still contain them
                        // or the rest of the row is skipped.
                        joResponse.getString("profile_created_by");
                        joResponse.getString("profile_created_date");
                        joResponse.getString("profile_updated_by");
                        joResponse.getString("profile_updated_date");

                        String adsPhoto = joResponse.getString("adv_photo_small");
                        adLarge = joResponse.getString("adv_photo_large");
                        // The small ad image is reloaded for each row, and adLarge keeps the large
                        // version for the zoom screen.
                        setHeaderAdImage(adsPhoto);

                        // An empty photo URL hides the image view entirely instead of showing the
                        // default drawable.
                        if (strProfilePhoto.length() > 0) {
                            setProfilePhoto(strProfilePhoto);
                        } else {
                            imgPhoto.setVisibility(View.GONE);
                        }


                        // Html.fromHtml turns markup in server values into spans, which the
                        // LinkMovementMethod set in onCreate makes clickable.
                        mTxtName.setText(Html.fromHtml(strProName));
                        mTxtLing.setText(Html.fromHtml(strProGenType));
                        mTxtMobile.setText(Html.fromHtml(strProMobile));
                        // The birth date is reformatted by convertDate and is not passed through
                        // Html.fromHtml.
                        if (strProDob!=null)mTxtdob.setText(convertDate(strProDob));
                        mTxtFatherName.setText(Html.fromHtml(strProParentName));
                        mTxtEdu.setText(Html.fromHtml(strProEdu));
                        mTxtHeight.setText(Html.fromHtml(strProHeight));
                        mTxtcolor.setText(Html.fromHtml(strProColor));
                        mTxtbg.setText(Html.fromHtml(strProBg));
                        mTxttempAdd.setText(Html.fromHtml(strProComAdd));
                        mTxtperAd.setText(Html.fromHtml(strProPerAdd));
                        mTxtcast.setText(Html.fromHtml(strProCast));
                        mTxtsubcast.setText(Html.fromHtml(strSubCast));
                        mTxtunNam.setText(Html.fromHtml(strProUnName));
                        mTxtunAdd.setText(Html.fromHtml(strProUnAdd));
                        mTxtunMob.setText(Html.fromHtml(strProUnNo));
                        mTxtjobBussin.setText(Html.fromHtml(strProBusiness));
                        mTxtExpec.setText(Html.fromHtml(strProExp));

                        mTxtParentJob.setText(Html.fromHtml(joResponse.getString("profile_parent_job_or_business")));
                        mTxtDesignation.setText(Html.fromHtml(joResponse.getString("profile_designation")));

                        // A hit is reported only when the device is online at this moment, once
                        // for each parsed row, with the device id from getImieNO.
                        if (mNet.isConnectingToInternet()) {
                            mThread = new DH_WadhuwarHitCount(mContext);
                            mThread.UpdateWadhuWarCounter(strCatId, strProPk, strMobileNo, getImieNO());
                        }


                    }
                } else {
                    mToast.show("Information not available !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Parses "yyyy-MM-dd" and reformats as "MMM dd, yyyy", e.g. "2001-03-05" becomes "Mar 05,
     * 2001"; month names follow the default locale.
     */
    private String convertDate(String strDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = null;
        try {
            // parse(String) reads from the start and ignores trailing text, so "1990-07-15
            // 10:00:00" still converts to "Jul 15, 1990".
            convertedDate = formatter.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Unparseable input such as an empty string is returned unchanged.
        if (convertedDate == null) {
            return strDate;
        }
        SimpleDateFormat newFormat = new SimpleDateFormat("MMM dd, yyyy");
        return newFormat.format(convertedDate);
    }

    /**
     * Returns "-" when READ_PHONE_STATE has not been granted; otherwise it returns the
     * TelephonyManager device id.
     */
    private String getImieNO() {
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "-";
        } else {
            return telephonyManager.getDeviceId();
        }
    }

    /**
     * The default drawable is shown while loading, on failure and for an empty URI; images are
     * cached in memory and on disk, and resetting the view first clears any previous image.
     */
    private void setProfilePhoto(String strPhoto) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnFail(R.drawable.ic_default).showImageOnLoading(R.drawable.ic_default)
                .showImageForEmptyUri(R.drawable.ic_default).resetViewBeforeLoading(true).build();
        imageLoader.displayImage(strPhoto, imgPhoto, options);
    }

    /**
     * Dispatches by the tapped view's id; ids other than back, ad image and profile photo are
     * ignored.
     */
    public void imgOnClickMethod(View v) {
        if (v.getId() == R.id.img_details_frg_back) {
            finish();
        }else if(v.getId()==R.id.img_ad_wadhuwar_details){
            Intent intent = new Intent(getApplicationContext(), DH_ImageZoom.class);
            intent.putExtra("url",adLarge);
            // The "image" flag is set to true on both zoom paths, with "url" holding the image to
            // show.
            intent.putExtra("image",true);
            startActivity(intent);
        }else if(v.getId()==R.id.w_photo){
            Intent intent = new Intent(getApplicationContext(), DH_ImageZoom.class);
            intent.putExtra("url",strProfilePhoto);
            intent.putExtra("image",true);
            startActivity(intent);

        }
    }
    /**
     * Unlike setProfilePhoto, no empty-URI placeholder is set; the ad default drawable covers only
     * loading and failure.
     */
    private void setHeaderAdImage(String url) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
                .showImageOnFail(R.drawable.ic_ad_default).showImageOnLoading(R.drawable.ic_ad_default)
                .resetViewBeforeLoading(true).build();
        imageLoader.displayImage(url, mImgAd, options);
    }
}
