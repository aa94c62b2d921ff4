/*
 * Shows one news item opened from a push notification. onCreate reads the category and news keys
 * from the launching intent and, when online, starts the getData task to fetch that item. The
 * task's result is parsed on the UI thread. Each returned item is saved through SqliteHelper,
 * shown in the title, body and date views, and counted through DH_ThreadCommuncation, and its ad
 * and news images are loaded with ImageLoader. A ScaleGestureDetector fed from the touch handlers
 * resizes the three text views on pinch. Back reopens DH_SplashScreen with the category, and
 * onDestroy cancels a pending fetch.
 */
package com.ed.home.settting;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.DH_SplashScreen;
import com.ed.home.dhmaza.R;
import com.ed.home.threads.DH_ThreadCommuncation;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Category;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.FROYO)
public class DH_PushNotification extends Activity {
	String strMsg, strNesId;
	private TextView mTxtTitle, mTxtDetails, mTxtdate;
	private Web_Category mWeb;
	 LinearLayout mLayout;
	 private ImageView imgAd, imgNews;
	private SqliteHelper mHelper;
	 DH_ThreadCommuncation mThread;

	Utils_Toasts mToast;
	Utils_Internet mInt;
	/**
	 * Defaults to "1", but when the intent carries any extras it is replaced by the cat_pk extra,
	 * which is null if that key is absent; it is sent to the server, stored with each news row and
	 * passed back on Back.
	 */
	String strCatId = "1";
	Context mContext;
	private U_SharedPrefStatic mPrefStatic;
	/**
	 * Kept so onDestroy can cancel the fetch if it is still running.
	 */
	private AsyncTask<String, String, String> getData;

	ScaleGestureDetector scaleGestureDetector;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pushnotification);
		mContext = getApplicationContext();
		if (getIntent().getExtras() != null) {
			strMsg = getIntent().getStringExtra("message");
			strCatId = getIntent().getStringExtra("cat_pk");
			strNesId = getIntent().getStringExtra("news_pk");
		}

		mPrefStatic = new U_SharedPrefStatic(getApplicationContext());
		mTxtTitle = (TextView) findViewById(R.id.txt_title_details);
		mTxtDetails = (TextView) findViewById(R.id.txt_desc_details);
		mTxtdate = (TextView) findViewById(R.id.txt_date_details);
		mLayout = (LinearLayout) findViewById(R.id.linear_push);
		imgAd = (ImageView) findViewById(R.id.img_ad);
		imgNews = (ImageView) findViewById(R.id.img_details);
		
		
		// Lets links inside the HTML description, which the fetch sets later, respond to taps.
		mTxtDetails.setMovementMethod(LinkMovementMethod.getInstance());

		mInt=new Utils_Internet(mContext);
		mToast=new Utils_Toasts(mContext, DH_PushNotification.this);
		mWeb=new Web_Category();
		mHelper=new SqliteHelper(mContext);
		// Without a connection no fetch starts, so the views keep their layout defaults.
		if (mInt.isConnectingToInternet()) {
			getData = new getData().execute(strCatId, strNesId);
		} else {
			mToast.show("You don't have internet connection.",
					2);
		}
		// Both touch handlers use this detector, so it has to exist before the first touch reaches
		// the activity.
		scaleGestureDetector=new ScaleGestureDetector(DH_PushNotification.this, new simpleOnScaleGestureListener());

	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		scaleGestureDetector.onTouchEvent(motionEvent);
		return true;
	}
	/**
	 * Returns the device id for the view counter, or "-" when READ_PHONE_STATE has not been
	 * granted, so the counter call still gets a value.
	 */
	private String getImeio() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "-";
		return manager.getDeviceId();
	}
	@SuppressLint("SimpleDateFormat")
	private String convertDate(String strDate) {
		// Input must match this pattern; if parsing works, it is reformatted into the second
		// pattern, so a time part of 14:05:00 comes out as 02:05 PM.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = format.parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Keep the original text when the date can't be parsed
		if (date == null) {
			return strDate;
		}
		SimpleDateFormat returndate = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aa");
		return returndate.format(date);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Child views get the event first, and then the detector sees it as well; returning true
		// marks every event as handled, so pinches register even over views that consume touches.
		super.dispatchTouchEvent(ev);
		scaleGestureDetector.onTouchEvent(ev);
		return  true;
	}
	@Override
	protected void onDestroy() {
		// A fetch still running must not update this screen once it is gone
		if (getData != null) {
			getData.cancel(true);
		}
		super.onDestroy();
	}
	/**
	 * super finishes this activity, and then the splash screen is started with the current
	 * category under the "cat" key.
	 */
	public void  onBackPressed(){
		super.onBackPressed();
		Intent intent = new Intent(getApplicationContext(),
				DH_SplashScreen.class);
		Bundle bundle = new Bundle();
		bundle.putString("cat", strCatId);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	/**
	 * Takes the category id and the news id as its two parameters, in that order, and returns the
	 * raw server response.
	 */
	private class getData extends AsyncTask<String, String, String> {
		private ProgressDialog mDlg;
		/**
		 * Starts empty, so a failed request returns "" and parsing in onPostExecute ends in the
		 * JSONException handler.
		 */
		private String strWebResponse="";
		private JSONObject mObject,mChildObject;
		private JSONArray mArray;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_PushNotification.this);
			mDlg.setMessage("Please wait...");
			// Not cancelable, so the user cannot dismiss it while the request runs.
			mDlg.setCancelable(false);
			mDlg.show();

		}

		@Override
		protected String doInBackground(String... param) {

			try {
				strWebResponse= mWeb.pushData(param[0], param[1]);

			} catch (IOException e) {
				e.printStackTrace();
			}
			return strWebResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				
				// Dismissed before parsing, so a JSON error still closes the dialog.
				mDlg.dismiss();
				mObject=new JSONObject(result);
				mChildObject=mObject.getJSONObject("news_details");
				// Only a Message of "success" is processed; anything else leaves the screen
				// unchanged.
				if(mChildObject.get("Message").equals("success")){

					mArray=mChildObject.optJSONArray("Response");
					if(mArray.length()>0){
						// Every element is stored and counted, but each one writes into the same
						// views, so the last element is the one left on screen.
						for(int i=0;i<mArray.length();i++){
							JSONObject jObj=mArray.getJSONObject(i);
							mLayout.setVisibility(View.VISIBLE);
							String newPk=jObj.getString("news_pk");
							String newsNm=jObj.getString("news_nm");
							String newDesc=jObj.getString("news_desc");
							String newsSmallPhoto=jObj.getString("news_photo_small");
							String newsBigPhoto=jObj.getString("news_photo_large");
							String newUpdDt=jObj.getString("news_upd_dt");
							String newsDispSeq=jObj.getString("news_disp_seq");
							String newsVideo=jObj.getString("news_video");
							String advPhotoSmall=jObj.getString("adv_photo_small");
							String advPhotoLarge=jObj.getString("adv_photo_large");
							String newsPubDt=jObj.getString("news_pub_dt");
							String strAdsType=jObj.getString("ads_type");
							mHelper.inSertAllNewsFromPushNotification(strCatId, newPk, newsNm, newDesc, 
									newsSmallPhoto, newUpdDt, newsBigPhoto, newsVideo, newsDispSeq, 
									advPhotoSmall, advPhotoLarge, newsPubDt, strAdsType);
							mTxtTitle.setText(Html.fromHtml(newsNm));
							mTxtDetails.setText(Html.fromHtml(newDesc));
							mTxtdate.setText(convertDate(newsPubDt));
							adImageHeader(new String[] { advPhotoSmall,advPhotoLarge});
							// The view counter is sent only while online, with IS_USER_MOBILE from
							// the static preferences and the value from getImeio.
							if (mInt.isConnectingToInternet()) {
								mThread = new DH_ThreadCommuncation(mContext);
								mThread.UpdateCounter(strCatId, newPk,
										mPrefStatic.IS_USER_MOBILE(),
										getImeio());
							}
							// A large photo given as the literal text "null" hides the news image
							// instead of showing the placeholder.
							if (newsBigPhoto.equals("null")) {
								imgNews.setVisibility(View.GONE);
							} else {
								adImageNews(new String[] { newsBigPhoto,newsBigPhoto });
							}


						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}


		}
	}
	/**
	 * Shows arrAd[0] in imgAd, cached in memory and on disk, with the default ad drawable while
	 * loading or on failure. A tap opens DH_ImageZoom on arrAd[1], so the small ad is displayed
	 * and the large one is zoomed.
	 */
	private void adImageHeader(final String[] arrAd) {
		String strImage = arrAd[0];
		ImageLoader mLoader = ImageLoader.getInstance();
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.ic_ad_default)
				.showImageOnLoading(R.drawable.ic_ad_default).build();
		mLoader.displayImage(strImage, imgAd, mOptions);

		imgAd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						DH_ImageZoom.class);
				intent.putExtra("url", arrAd[1]);
				intent.putExtra("image", true);
				startActivity(intent);
			}
		});

	}
	/**
	 * Loads and zooms in the same way for imgNews; the caller passes the large photo in both
	 * slots, so the zoom opens the image already shown.
	 */
	private void adImageNews(final String[] arrAd) {
		String strImage = arrAd[0];
		ImageLoader mLoader = ImageLoader.getInstance();
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true)
				.showImageOnFail(R.drawable.ic_ad_default)
				.showImageOnLoading(R.drawable.ic_ad_default).build();
		mLoader.displayImage(strImage, imgNews, mOptions);

		imgNews.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						DH_ImageZoom.class);
				intent.putExtra("url", arrAd[1]);
				intent.putExtra("image", true);
				startActivity(intent);
			}
		});

	}
	@TargetApi(Build.VERSION_CODES.FROYO)
	public class simpleOnScaleGestureListener extends
			ScaleGestureDetector.SimpleOnScaleGestureListener {
		/**
		 * Returning true accepts every pinch, so onScale gets called.
		 */
		public boolean onScaleBegin(ScaleGestureDetector detector) {
			return true;
		}

		public boolean onScale(ScaleGestureDetector detector) {
			int i = 0;
			// Sizes are read in pixels and written back with COMPLEX_UNIT_PX, so the steps are raw
			// pixels. For example, a 30px body with a scale factor of 1.05 becomes 32px, the title
			// also grows by 2px and the date by 1px.
			float sc1 = mTxtDetails.getTextSize();

			float sct2 = mTxtTitle.getTextSize();

			float sctw = mTxtdate.getTextSize();

			// grow or shrink each text view by a fixed pixel step
			i = (detector.getScaleFactor() > 1) ? 2
					: (detector.getScaleFactor() < 1) ? -2 : 0;
			sc1 += i;

			i = (detector.getScaleFactor() > 1) ? 2
					: (detector.getScaleFactor() < 1) ? -2 : 0;
			sct2 += i;

			i = (detector.getScaleFactor() > 1) ? 1
					: (detector.getScaleFactor() < 1) ? -1 : 0;
			sctw += i;

			mTxtDetails.setTextSize(TypedValue.COMPLEX_UNIT_PX, sc1);
			mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, sct2);
			mTxtdate.setTextSize(TypedValue.COMPLEX_UNIT_PX, sctw);

			// Returning true makes the detector take this event as handled, so the next scale
			// factor is measured from this callback rather than from the start of the pinch.
			return true;
		}

		public void onScaleEnd(ScaleGestureDetector detector) {
		}
	}
}
