/*
 * Shows the details of one profile fetched from a web service. onCreate reads the "profile_pk" and
 * "cat_pk" extras, marks the profile read in the local SQLite store and, when online, runs
 * getProfileDetails with the category, the profile key and the stored user mobile number. The
 * task's onPostExecute parses the JSON reply, fills the text views, saves a row locally, loads the
 * ad and profile images and reports a view hit through DH_WadhuwarHitCount. The fields adLarge and
 * strProfilePhoto are set by that parse and read later by imgOnClickMethod when an image is
 * tapped.
 */
package com.ed.home.vadhuwar;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.DH_SplashScreen;
import com.ed.home.dhmaza.R;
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

public class DH_Wadhuwar_Tpoic extends Activity {
	private Utils_Toasts mToast;
	private Utils_Internet mNet;
	private U_SharedPrefStatic mPref;
	private Context mContext;
	private SqliteHelper mDb;
	private Web_Wadhuwar mWeb;
	private TextView mTxtName,mTxtLing,mTxtMobile,mTxtdob,mTxtFatherName,mTxtEdu,mTxtHeight,mTxtWeight,mTxtcolor;
	private TextView mTxtbg,mTxttempAdd,mTxtperAd,mTxtcast,mTxtsubcast,mTxtunNam,mTxtunAdd,mTxtunMob;
	private TextView mTxtjobBussin,mTxtExpec,parentJob,mTxtDesignation;
	private ImageView imgPhoto,mImgAd;
	private LinearLayout mAdminDetails,mHideShow;
	 /**
	  * Created again for each response entry, and only while a connection is present, so it holds
	  * the most recent counter updater.
	  */
	 DH_WadhuwarHitCount mThread;
	private AdView mAdView;
	private String strMobileNo;
	String strProfilePk;
	String strCatId;
	/**
	 * Stays null until a response has been parsed; imgOnClickMethod passes it to the zoom screen
	 * as the "url" extra.
	 */
	String strProfilePhoto;
	/**
	 * Starts empty, so tapping the ad before the response arrives sends "" rather than null as the
	 * zoom URL.
	 */
	String adLarge="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wadhuwar_details);
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		// The Mobile Ads SDK is initialised with the app id before the first ad request is built
		// and loaded.
		MobileAds.initialize(this,"ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		mAdView = (AdView)findViewById(R.id.adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		// Start loading the ad in the background.
		if(mAdView != null) {
			mAdView.loadAd(adRequest);
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

		// Either extra is null when the starting intent omits it; both values are passed unchanged
		// to the database update, the web call and the hit counter.
		strProfilePk=getIntent().getStringExtra("profile_pk");
		strCatId=getIntent().getStringExtra("cat_pk");
		mContext=getApplicationContext();
		
		parentJob=(TextView)findViewById(R.id.parent_job);

		mImgAd=(ImageView)findViewById(R.id.img_ad_wadhuwar_details);
		mTxtDesignation=(TextView)findViewById(R.id.p_designation);
		
		
		mHideShow=(LinearLayout)findViewById(R.id.linear_details_hide_show);
		imgPhoto=(ImageView)findViewById(R.id.w_photo);
		mTxtName=(TextView)findViewById(R.id.w_name);
		mTxtLing=(TextView)findViewById(R.id.w_ling);
		mTxtMobile=(TextView)findViewById(R.id.w_mobile);
		mTxtdob=(TextView)findViewById(R.id.w_dob);
		mTxtFatherName=(TextView)findViewById(R.id.w_parentname);
		mTxtEdu=(TextView)findViewById(R.id.w_edu);
		mTxtHeight=(TextView)findViewById(R.id.w_height);
		mTxtWeight=(TextView)findViewById(R.id.w_weight);
		mTxtcolor=(TextView)findViewById(R.id.w_color);
		mTxtbg=(TextView)findViewById(R.id.w_bg_grup);
		mTxttempAdd=(TextView)findViewById(R.id.w_temp_add);
		mTxtperAd=(TextView)findViewById(R.id.w_peradd);
		mTxtcast=(TextView)findViewById(R.id.w_cast);
		mTxtsubcast=(TextView)findViewById(R.id.w_subcast);
		mTxtunNam=(TextView)findViewById(R.id.w_unname);
		mTxtunAdd=(TextView)findViewById(R.id.w_unad);
		mTxtunMob=(TextView)findViewById(R.id.w_unmob);
		mTxtjobBussin=(TextView)findViewById(R.id.w_job_bussiness);
		mTxtExpec=(TextView)findViewById(R.id.w_exepect);
		mAdminDetails=(LinearLayout)findViewById(R.id.admin_details);
		
		mDb=new SqliteHelper(mContext);
		mNet=new Utils_Internet(mContext);
		mPref=new U_SharedPrefStatic(mContext);
		mToast=new Utils_Toasts(mContext, DH_Wadhuwar_Tpoic.this);
		mWeb=new Web_Wadhuwar();
		
		// The profile is marked read before the connection check, so it counts as read even when
		// nothing can be fetched.
		mDb.updateReadStatusProfile(strCatId,strProfilePk);

		// The stored user mobile number is sent with the request and reused later for the hit
		// counter.
		strMobileNo=mPref.IS_USER_MOBILE();
		// When offline no task starts and the views keep their layout defaults after the toast.
		if(mNet.isConnectingToInternet())
		{
			new getProfileDetails().execute(strCatId,strProfilePk,strMobileNo);
		}
		else
			mToast.show("You don't have internet connection.",  2);
		
	}
	/**
	 * Takes category, profile key and mobile number as its three String parameters and yields the
	 * raw response text, or null when the request fails.
	 */
	private class getProfileDetails extends AsyncTask<String,String,String>
	{

		private JSONObject mObject;
		private JSONArray mArray;
		private ProgressDialog mDlg;
		private String strResponse;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

			// The dialog is built on the activity rather than the application context because a
			// dialog needs an activity window to show in.
			mDlg=new ProgressDialog(DH_Wadhuwar_Tpoic.this);
			mDlg.setMessage("Please wait...");
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... params) 
		{
			try {
				// An IOException leaves strResponse null, which onPostExecute treats as a failed
				// request.
				strResponse=mWeb.getWadhuWarDetails(params[0], params[1], params[2]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			// Dismissing first closes the dialog on every path, including the null result and JSON
			// error paths.
			mDlg.dismiss();
			// The request failed and returned nothing
			if(result==null)
			{
				mToast.show("Information not available !",  2);
				return;
			}
			try {
				// Expects an object holding "profile_details" with "Message", "VadhuVarViewAccess"
				// and a "Response" array; any missing key throws JSONException, which is only
				// printed, so no toast appears for it.
				mObject=new JSONObject(result);
				JSONObject mProOb=mObject.getJSONObject("profile_details");
				if(mProOb.getString("Message").equals("success"))
				{
					mArray=mProOb.getJSONArray("Response");
					// Every entry writes into the same views, so when the array has several
					// entries the last one is what remains on screen.
					for(int i=0;i<mArray.length();i++)
					{
						JSONObject mOb=mArray.getJSONObject(i);
						String strProfilePk=mOb.getString("profile_pk");
						String strName=mOb.getString("profile_name");
						// "Yes" shows the detail block and hides admin_details; any other value
						// does the reverse and shortens the name.
						if(mProOb.getString("VadhuVarViewAccess").equals("Yes")){
							mAdminDetails.setVisibility(View.GONE);
							mHideShow.setVisibility(View.VISIBLE);
						} else {
							mAdminDetails.setVisibility(View.VISIBLE);
							mHideShow.setVisibility(View.GONE);
							// Without view access only the first name is shown
							String[] mStrName=strName.split(" ");
							strName=mStrName[0];
						}

						String strParent=mOb.getString("profile_parent_name");
						String strLingType=mOb.getString("profile_gender_type");
						String strProEdu=mOb.getString("profile_education");
						String strPerAdd=mOb.getString("profile_perment_address");
						String strTempAdd=mOb.getString("profile_current_address");
						String strMobile=mOb.getString("profile_mobile_no");
						String strDob=mOb.getString("profile_birth_date");
						String strHeight=mOb.getString("profile_height");
						String strColor=mOb.getString("profile_color");
						String strCast=mOb.getString("profile_caste");
						String strsubCast=mOb.getString("profile_sub_caste");
						String strBq=mOb.getString("profile_blood_group");
						String unclename=mOb.getString("profile_uncle_name");
						String uncleAddress=mOb.getString("profile_uncle_address");
						String uncleMobile=mOb.getString("profile_uncle_mobile_no");
						String job=mOb.getString("profile_job_or_business");
						String strExpectation=mOb.getString("profile_expectation");
						strProfilePhoto=mOb.getString("profile_photo");
						String strCraetedBy=mOb.getString("profile_created_by");
						String strCreatedDate=mOb.getString("profile_created_date");
						String strupdateBy=mOb.getString("profile_updated_by");
						String strupdatedDate=mOb.getString("profile_updated_date");
						String strAdPhotoSmall=mOb.getString("adv_photo_small");



						adLarge=mOb.getString("adv_photo_large");
						String strAdType=mOb.getString("ads_type");
						// These three column values are fixed and do not come from the response.
						String strCatPk="1";
						String strType="y";
						String mutual="1";

						// The category stored is the one from the intent, not from the response,
						// and the birth date is stored in its converted form.
						mDb.insertAllWadhuWarList(strCatId, strProfilePk, strName, strProEdu, strMobile, getConvert(strDob), strProfilePhoto, strCraetedBy, strCreatedDate, strupdateBy, strupdatedDate, strAdPhotoSmall, adLarge, strCatPk, strType,mutual,strAdType);

						// The small ad image goes in the header, while the large URL kept in
						// adLarge is only used when the header ad is tapped.
						setHeaderAdImage(strAdPhotoSmall);
						setProfilePhoto(strProfilePhoto);
						mTxtName.setText(strName);
						mTxtLing.setText(strLingType);
						mTxtMobile.setText(strMobile);
						mTxtdob.setText(getConvert(strDob));
						mTxtFatherName.setText(strParent);
						mTxtEdu.setText(strProEdu);
						mTxtHeight.setText(strHeight);
						mTxtcolor.setText(strColor);
						mTxtbg.setText(strBq);
						mTxttempAdd.setText(strTempAdd);
						mTxtperAd.setText(strPerAdd);
						mTxtcast.setText(strCast);
						mTxtsubcast.setText(strsubCast);
						String txt_parentjob=mOb.getString("profile_parent_job_or_business");
						// Only the parent job and designation fields are rendered as HTML; the
						// rest are set as plain text.
						parentJob.setText(Html.fromHtml(txt_parentjob));
						mTxtDesignation.setText(Html.fromHtml(mOb.getString("profile_designation")));
						mTxtunNam.setText(unclename);
						mTxtunAdd.setText(uncleAddress);
						mTxtunMob.setText(uncleMobile);
						mTxtjobBussin.setText(job);
						mTxtExpec.setText(strExpectation);

						// A hit is reported per entry and only if a connection is present at this
						// moment; the device id is "-" when the phone-state permission is missing.
						if(mNet.isConnectingToInternet())
						{
							mThread=new DH_WadhuwarHitCount(mContext);
							mThread.UpdateWadhuWarCounter(strCatId, strProfilePk, strMobileNo, getImieNO());
						}

					}

				} else {
					mToast.show("Information not available !",  2);
				}
			
			} catch (JSONException e) 
			{
				e.printStackTrace();
			}
		}
		
	}
	/**
	 * Shows the ad placeholder drawable both while loading and on failure, and
	 * resetViewBeforeLoading clears any earlier image first.
	 */
	private void setHeaderAdImage(String mAdImage) {
		ImageLoader mLoader=ImageLoader.getInstance();
		DisplayImageOptions mOption= new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.ic_ad_default)
		.showImageOnLoading(R.drawable.ic_ad_default)
		.resetViewBeforeLoading(true)
		.build();
		mLoader.displayImage(mAdImage, mImgAd, mOption);
	}

	/**
	 * Reformats an ISO-style date for display, for example "1995-03-07" becomes "Mar 07, 1995"
	 * with the month name in the default locale. Parsing accepts trailing text after the date, and
	 * input that cannot be parsed, such as an empty string, is returned unchanged.
	 */
	private String getConvert(String dob) 
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		Date mData=null;
		try 
		{
			mData=sdf.parse(dob);
		} catch (ParseException e) 
		{
			e.printStackTrace();
		}
		// Unparseable dates are shown as received
		if(mData==null)
		{
			return dob;
		}
		
		SimpleDateFormat sdf2=new SimpleDateFormat("MMM dd, yyyy");
		return sdf2.format(mData);
	}

	private String getImieNO()
	{
		// The permission is checked before asking for the device id; without READ_PHONE_STATE the
		// method returns "-" instead.
		TelephonyManager mng=(TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "-";
		return mng.getDeviceId();
	}
	/**
	 * Unlike the ad loader, this one also shows the default drawable when the photo URI is empty.
	 */
	private void setProfilePhoto(String strPPhoto)
	{
		ImageLoader mLoader=ImageLoader.getInstance();
		DisplayImageOptions mOption= new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.ic_default)
		.showImageOnLoading(R.drawable.ic_default)
		.showImageForEmptyUri(R.drawable.ic_default)
		.resetViewBeforeLoading(true)
		.build();
		mLoader.displayImage(strPPhoto, imgPhoto, mOption);
		
	}
	/**
	 * Dispatches on the id of the tapped view: the back image closes the activity, and the ad and
	 * profile photo each open DH_ImageZoom with their URL and the "image" flag set to true.
	 */
	public void imgOnClickMethod(View mV)
	{
		if(mV.getId()==R.id.img_details_frg_back)
		{
			finish();
		}
		else if(mV.getId()==R.id.img_ad_wadhuwar_details){
			Intent intent=new Intent(getApplicationContext(), DH_ImageZoom.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", adLarge);
			intent.putExtra("image", true);
			startActivity(intent);
		}
		else if(mV.getId()==R.id.w_photo)
		{
			Intent intent=new Intent(getApplicationContext(), DH_ImageZoom.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("url", strProfilePhoto);
			intent.putExtra("image", true);
			startActivity(intent);
		}
	}

	/**
	 * super.onBackPressed finishes this activity, and the splash screen is then started.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		startActivity(new  Intent(getApplicationContext(), DH_SplashScreen.class));
	}
}
