/*
 * Shows one discussion topic with its comment thread, and lets the user page back through older
 * comments and post new ones. onCreate reads the topic and category ids from the intent, hands
 * them to the local database helper, then getTopicDetails fetches the topic and the newest page of
 * comments. LoadMoreNews fetches earlier pages, using the primary key of the last comment received
 * as a cursor, and AddComments posts a comment and then refetches the topic to rebuild the list.
 * The three tasks share mArrList, the mBtnLoad header button, chkValidUser and positionvalue. A
 * topic must have loaded before posting works, because chkValidUser starts false and only a server
 * reply sets it.
 */
package com.ed.home.muktavyaspith;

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
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.adapter.A_CommentsAdapter;
import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.DH_SplashScreen;
import com.ed.home.dhmaza.R;
import com.ed.home.threads.DH_MukhtvyaspithCounter;
import com.ed.pojo.P_Comments;
import com.ed.utils.ProgressWheel;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Category;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_MuktVyasPith_Home extends Activity {
	private TextView mTxtTopicName, mTxtTopicDetails, mTxtDate, mTxtTopicCrter;
	private EditText mEdtComments;
	private Context mContext;
	private Utils_Internet mNet;
	private Utils_Toasts mToast;
	private U_SharedPrefStatic mPref;
	private SqliteHelper mSH;
	private Button mBtnLoad;
	private Web_Category mWeb;
	private A_CommentsAdapter mAdapter;
	/**
	 * strTopicId starts as the intent's "tpc_id" but is overwritten by the server's "topic_pk"
	 * whenever a topic response is parsed.
	 */
	private String strTopicId, strCatId, strMobileNo;
	private DH_MukhtvyaspithCounter mThread;
	private ListView mListView;
	private ProgressWheel mWheel;
	private boolean mBolNoti;
	private LinearLayout mLayout;
	private ImageView imgBanner;
	private AdView mAdView;
	/**
	 * chkValidUser stays false until a topic reply's "UserAccess" is anything other than "No";
	 * btnOnClickMethod refuses to post while it is false.
	 */
	boolean chkValidUser = false;


	/**
	 * positionvalue is static, so it outlives this activity instance; it holds how many comments
	 * the last page added, and resetPosition scrolls to it.
	 */
	private static int positionvalue;
	/**
	 * Between tasks mArrList is kept in display order, the reverse of the server's order, and each
	 * task reverses it back before appending a page.
	 */
	private ArrayList<P_Comments> mArrList = new ArrayList<P_Comments>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muktvyaspith_topic_details);

		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");


		MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if (mAdView != null) {
			mAdView.loadAd(adRequest);
		}

		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

		mContext = getApplicationContext();
		mNet = new Utils_Internet(mContext);
		mToast = new Utils_Toasts(mContext, DH_MuktVyasPith_Home.this);
		mPref = new U_SharedPrefStatic(mContext);

		// mBtnLoad is built in code rather than taken from the layout so it can be added as the
		// list's header row.
		mBtnLoad = new Button(this);
		mSH = new SqliteHelper(getApplicationContext());
		mWeb = new Web_Category();


		mEdtComments = (EditText) findViewById(R.id.edt_comments);
		mTxtTopicDetails = (TextView) findViewById(R.id.txt_topic_details);
		mTxtTopicDetails.setMovementMethod(LinkMovementMethod.getInstance());
		mTxtDate = (TextView) findViewById(R.id.topic_create_date);
		mTxtTopicName = (TextView) findViewById(R.id.txt_topic_name);
		imgBanner = (ImageView) findViewById(R.id.img_ad);
		mTxtTopicCrter = (TextView) findViewById(R.id.topic_creator);
		mListView = (ListView) findViewById(R.id.lst_topics_details);

		mTxtTopicDetails.setMovementMethod(new ScrollingMovementMethod());
		mWheel = (ProgressWheel) findViewById(R.id.pro_bar);
		mLayout = (LinearLayout) findViewById(R.id.linear_layout);

		strMobileNo = mPref.IS_USER_MOBILE();
		mBtnLoad.setVisibility(View.INVISIBLE);

		strTopicId = getIntent().getStringExtra("tpc_id");
		strCatId = getIntent().getStringExtra("cat_id");
		mBolNoti = getIntent().getBooleanExtra("noti", false);
		// This runs before the connectivity check, so the local update happens even offline.
		mSH.updateNewsStatus(strCatId, strTopicId);

		if (mNet.isConnectingToInternet()) {
			// The static position is reset here so a value left by an earlier instance is not
			// reused.
			positionvalue = 0;
			// Parameters are the topic id, then the device id from getImieNO.
			new getTopicDetails().execute(strTopicId, getImieNO());
		} else
			mToast.show("You don't have internet connection.",
					2);
	}

	/**
	 * Posting requires, in this order, a non-empty comment, chkValidUser set by a loaded topic,
	 * and a connection; each failure shows its own message.
	 */
	public void btnOnClickMethod(View v) {
		if (v.getId() == R.id.img_send_msg) {
			if (validate()) {
				if (chkValidUser) {
					if (mNet.isConnectingToInternet())
						new AddComments().execute(mEdtComments.getText()
								.toString().trim(), strTopicId, strMobileNo,
								getImieNO());
					else
						mToast.show("You don't have internet connection.",
								2);
				}else
					mToast.show("Please update your profile",
							2);
			}
		} else if (v.getId() == R.id.img_topic_details_prev)
			finish();
	}

	/**
	 * Every request sends this device id; without READ_PHONE_STATE granted, "-" is sent instead.
	 */
	private String getImieNO() {
		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "-";
		return manager.getDeviceId();
	}

	// Checks that a comment was entered
	private boolean validate() {
		if (isEmpty(mEdtComments)) {
			mEdtComments.requestFocus();
			mEdtComments.setError("enter Comments");
			return false;
		}
		return true;
	}

	/**
	 * Text is trimmed first, so a comment of only spaces counts as empty.
	 */
	private boolean isEmpty(EditText editText) {
		return editText.getText().toString().trim().length() > 0 ? false : true;
	}

	// Converts a server timestamp to the display format
	private String getDate(String mDate) {
		// Both formats use the default locale; a 24-hour "yyyy-MM-dd HH:mm:ss" value becomes month
		// abbreviation, day, year and 12-hour time with AM/PM.
		SimpleDateFormat sdfSource = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdfSource.parse(mDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat sdfDestination = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aa");
		return sdfDestination.format(date);
	}

	/**
	 * pkid is the primary key of the last comment in the previously received page; it is sent with
	 * the device id and topic id as the paging cursor.
	 */
	private void loadMoreComments(String pkid) {
		new LoadMoreNews().execute(pkid, getImieNO(), strTopicId);

	}

	/**
	 * Loads the topic and the newest page of comments, builds the list and its header button, and
	 * then reports the view through the counter helper.
	 */
	private class getTopicDetails extends AsyncTask<String, String, String> {
		private JSONObject mObject;
		private String strResponse = "";
		private JSONArray mArray;
		String strCount = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWheel.setVisibility(View.VISIBLE);

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// On an IOException strResponse stays "", so the JSONObject constructor in
				// onPostExecute throws and its catch leaves the screen without topic data.
				strResponse = mWeb.getTopicsDetails(params[0], params[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			try {
				mObject = new JSONObject(strResult);
				JSONObject jObject = mObject.getJSONObject("topic_details");

				// Any value other than exactly "No" allows posting.
				if(jObject.getString("UserAccess").equals("No"))
					chkValidUser = false;
				else
					chkValidUser = true;

				if (jObject.getString("Message").equals("success")) {
					mEdtComments.setText("");
					mArray = jObject.getJSONArray("Response");
					Log.i("Topic details", strResult);
					// Every entry overwrites the same views, so if several are returned the last
					// one is what stays on screen.
					for (int i = 0; i < mArray.length(); i++) {
						mLayout.setVisibility(View.VISIBLE);
						JSONObject innerobject = mArray.getJSONObject(i);
						strTopicId = innerobject.getString("topic_pk");

						mTxtTopicName.setText(Html.fromHtml(innerobject
								.getString("topic_nm")));
						mTxtTopicDetails.setText(Html.fromHtml(innerobject
								.getString("topic_desc")));
						mTxtTopicCrter.setText(Html.fromHtml(innerobject
								.getString("usr_nm")));
						String mNewsDate = getDate(innerobject
								.getString("topic_pub_dt"));
						mTxtDate.setText(mNewsDate);

						String TopicImg = innerobject.getString("adv_photo_small");
						final String strurlLarge = innerobject.getString("adv_photo_large");
						ImageLoader imageLoader = ImageLoader.getInstance();
						// The small banner is cached in memory and on disk and shows the default
						// ad drawable while loading and on failure.
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.cacheInMemory(true)
								.cacheOnDisc(true)
								.resetViewBeforeLoading(true)
								.showImageOnFail(R.drawable.ic_ad_default)
								.showImageOnLoading(R.drawable.ic_ad_default)
								.build();
						imageLoader.displayImage(TopicImg, imgBanner, options);

						// Tapping the banner opens the zoom screen with the large image URL and
						// the "image" flag set.
						imgBanner.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent in = new Intent(getApplicationContext(), DH_ImageZoom.class);
								in.putExtra("url",strurlLarge);
								in.putExtra("image",true);
								startActivity(in);
							}
						});

					}
				}

				// Comments are parsed even when the topic "Message" is not "success".
				JSONObject jObject1 = mObject
						.getJSONObject("user_comment_details");

				JSONArray mAr = jObject1.getJSONArray("Response");
				for (int j = 0; j < mAr.length(); j++) {
					JSONObject innerobject = mAr.getJSONObject(j);
					// strCount ends up holding the key of the page's last comment, which becomes
					// the cursor for the next load.
					strCount = innerobject.getString("usr_cmnt_pk");
					String comments = innerobject.getString("usr_cmnt");
					String CrtDt = innerobject.getString("usr_crt_dt");
					String CrtBy = innerobject.getString("usr_nm");
					// sec alternates 0, 1, 0, ... by position within the server's page.
					int sec = (j % 2 == 0) ? 0 : 1;
					P_Comments mComments = new P_Comments(comments, CrtDt,
							CrtBy, sec);
					mArrList.add(mComments);
				}

				if (mArrList.size() > 0) {
					mBtnLoad.setText("Load earlier messages");
					// The header is added before setAdapter; older platform versions reject
					// headers added after an adapter is set.
					mListView.addHeaderView(mBtnLoad);
					// The button starts invisible and is shown only for a full page whose last key
					// exceeds 1: 20 comments ending at key 57 show it, while a page of 12 leaves
					// it hidden.
					if (Integer.parseInt(strCount) <= 1)
						mBtnLoad.setVisibility(View.INVISIBLE);
					else {
						if (mArrList.size() >= 20)
							mBtnLoad.setVisibility(View.VISIBLE);
					}


					// Reversing puts the server's first entry at the bottom of the list.
					Collections.reverse(mArrList);
					mAdapter = new A_CommentsAdapter(
							DH_MuktVyasPith_Home.this, mArrList);
					mListView.setAdapter(mAdapter);
					mBtnLoad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMoreComments(strCount);
						}
					});
				}
			} catch (JSONException e) {

				e.printStackTrace();
			}
			// The wheel is hidden even when parsing failed, since this runs after the catch.
			mWheel.setVisibility(View.GONE);
			if (mNet.isConnectingToInternet()) {
				mThread = new DH_MukhtvyaspithCounter(mContext);
				// Runs after every load attempt while online, using the topic id possibly replaced
				// from the response.
				mThread.UpdateTopicCounter("46", strTopicId, strMobileNo, getImieNO());
				
			}
		}
	}

	/**
	 * Fetches the page of comments before the cursor, appends it, and scrolls so the previously
	 * shown comments stay near where they were.
	 */
	private class LoadMoreNews extends AsyncTask<String, String, String> {
		private JSONObject mObject;
		private String strResponse = "";
		private JSONArray mArray;
		String strCount = "";
		private int mPrevPosi = 0;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mWheel.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				strResponse = mWeb.loadMoreTopics(params[0], params[1],
						params[2]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			try {
				mObject = new JSONObject(strResult);
				JSONObject jObject = mObject.getJSONObject("topic_details");

				if(jObject.getString("UserAccess").equals("No"))
					chkValidUser = false;
				else
					chkValidUser = true;

				JSONArray jArray = mObject.getJSONObject(
						"user_comment_details")
						.getJSONArray("Response");
				// Undoing the display reversal puts the list back in server order, so the older
				// page can be appended at the end.
				Collections.reverse(mArrList);

				// Recorded before the loop so resetPosition knows how many rows were added above
				// the old ones.
				positionvalue = jArray.length();

				for (int i = 0; i < jArray.length(); i++) {
					JSONObject object = jArray.getJSONObject(i);
					strCount = object.getString("usr_cmnt_pk");
					String comments = object.getString("usr_cmnt");
					String CrtDt = object.getString("usr_crt_dt");
					String CrtBy = object.getString("usr_nm");
					int sec = (i % 2 == 0) ? 0 : 1;
					P_Comments mComments = new P_Comments(comments, CrtDt,
							CrtBy, sec);
					mArrList.add(mComments);
				}


					if (mArrList.size() > 0) {
						mBtnLoad.setText("Load earlier messages");
						// An empty page leaves strCount empty: there is nothing earlier.
						if (strCount.isEmpty() || Integer.parseInt(strCount) <= 1)
							mBtnLoad.setVisibility(View.INVISIBLE);
						else {
							if (mArrList.size() >= 20)
								mBtnLoad.setVisibility(View.VISIBLE);
						}

						// A page shorter than 20 is taken as the last one: 7 results hide the
						// button even when the last key is above 1.
						if (positionvalue < 20)
							mBtnLoad.setVisibility(View.INVISIBLE);

					Collections.reverse(mArrList);
					mAdapter = new A_CommentsAdapter(
							DH_MuktVyasPith_Home.this, mArrList);
					mListView.setAdapter(mAdapter);
					mAdapter.notifyDataSetChanged();
					Log.e("The value of previous selection is", "" + positionvalue);
					mListView.clearFocus();
					// With the header at position 0, selecting position n after n older comments
					// were added brings the last of them to the top, just above the earlier rows.
					resetPosition();


					// The listener is replaced so that it reads this task's strCount; each task
					// instance has its own cursor field.
					mBtnLoad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMoreComments(strCount);
						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mWheel.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts a comment and, on success, refetches the topic in the same background call, so
	 * onPostExecute parses a full topic response.
	 */
	private class AddComments extends AsyncTask<String, String, String> {
		private String strResponse;
		JSONObject mObject;
		JSONArray mArray;
		String strComment, strCount;
		private ProgressDialog mDlg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_MuktVyasPith_Home.this);
			mDlg.setMessage("Please wait.....");
			mDlg.setCancelable(false);
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			strComment = params[0];
			String strPkid = params[1];
			String strMobile = params[2];
			String strImei = params[3];
			try {
				// strResponse has no initial value, so an IOException here leaves it null;
				// onPostExecute checks for that.
				strResponse = mWeb.addComments(strComment, strPkid, strMobile,
						strImei);
				mObject = new JSONObject(strResponse);
				JSONObject jObject1 = mObject
						.getJSONObject("user_comment_details");
				String Msg = jObject1.getString("Message");

				// Only a "success" reply triggers the refetch; otherwise the add-comment reply
				// itself is what onPostExecute receives.
				if (Msg.equals("success"))
					strResponse = mWeb.getTopicsDetails(strPkid, strImei);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String strResult) {
			super.onPostExecute(strResult);
			mDlg.dismiss();
			// The input is cleared before the null check, so it empties even when the request
			// failed.
			mEdtComments.setText("");
			if (strResult == null)
				return;
			try {
				mObject = new JSONObject(strResult);

				JSONObject jobj = mObject.getJSONObject("topic_details");
				String Msg = jobj.getString("Message");
				if (Msg.equals("success")) {
					mArray = jobj.getJSONArray("Response");

					// positionvalue takes the topic array's length here, replacing the size of any
					// page loaded earlier.
					positionvalue = mArray.length();

					for (int i = 0; i < mArray.length(); i++) {
						JSONObject innerobject = mArray.getJSONObject(i);
						strTopicId = innerobject.getString("topic_pk");

						mTxtTopicName.setText(Html.fromHtml(innerobject
								.getString("topic_nm")));
						mTxtTopicDetails.setText(Html.fromHtml(innerobject
								.getString("topic_desc")));
						mTxtTopicCrter.setText(Html.fromHtml(innerobject
								.getString("usr_nm")));
						String mNewsDate = getDate(innerobject
								.getString("topic_pub_dt"));
						mTxtDate.setText(mNewsDate);
					}
				}
				JSONObject jObject1 = mObject
						.getJSONObject("user_comment_details");
				JSONArray mAr = jObject1.getJSONArray("Response");
				// The refetched response holds the newest page in full, so it replaces the list
				// rather than being appended; a reply without it leaves the shown comments.
				mArrList.clear();
				for (int j = 0; j < mAr.length(); j++) {
					JSONObject innerobject = mAr.getJSONObject(j);
					strCount = innerobject.getString("usr_cmnt_pk");
					String comments = innerobject.getString("usr_cmnt");
					String CrtDt = innerobject.getString("usr_crt_dt");
					String CrtBy = innerobject.getString("usr_nm");
					int sec = (j % 2 == 0) ? 0 : 1;
					P_Comments mComments = new P_Comments(comments, CrtDt,
							CrtBy, sec);
					mArrList.add(mComments);
				}
				if (mArrList.size() > 0) {
					mBtnLoad.setText("Load earlier messages");

					// Same visibility rule as the first load: only a full page whose last key
					// exceeds 1 shows the button.
					if (Integer.parseInt(strCount) <= 1)
						mBtnLoad.setVisibility(View.INVISIBLE);
					else {
						if (mArrList.size() >= 20)
							mBtnLoad.setVisibility(View.VISIBLE);
					}
					Collections.reverse(mArrList);
					mAdapter = new A_CommentsAdapter(
							DH_MuktVyasPith_Home.this, mArrList);
					mListView.setAdapter(mAdapter);
					// Registering a new listener points the button at this task's cursor instead
					// of a stale one.
					mBtnLoad.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loadMoreComments(strCount);
						}
					});
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posting the selection defers it until the list has laid out the rows from the new adapter,
	 * otherwise the position could be applied too early.
	 */
	private void resetPosition() {
		mListView.post(new Runnable() {
			@Override
			public void run() {
				mListView.setSelection(positionvalue);
			}
		});
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// When opened with the "noti" extra, going back also starts the splash screen after this
		// activity finishes.
		if (mBolNoti)
			startActivity(new Intent(getApplicationContext(),
					DH_SplashScreen.class));
		else
			finish();
	}

}
