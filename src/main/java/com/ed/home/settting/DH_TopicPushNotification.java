/*
 * Shows a topic opened from a push notification and lets the user comment on it. onCreate reads
 * the message, category and topic ids from the launching intent and shows the message as a
 * provisional title. If the device is online, it starts getTopickDetails with the topic id. That
 * task fills the detail, creator, date and ad image views, stores each returned record in SQLite
 * under category "46" and reports a view through the counter thread. The send button goes through
 * btnOnClickMethod and validate to AddComments, and pressing back reopens the splash screen with
 * the same category.
 */
package com.ed.home.settting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.DH_SplashScreen;
import com.ed.home.dhmaza.R;
import com.ed.home.threads.DH_MukhtvyaspithCounter;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.WebController;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_TopicPushNotification extends Activity {

	private WebController mWebNoti;
	private SqliteHelper mHelper;
	private Utils_Internet mNet;
	private U_SharedPrefStatic mPref;
	/**
	 * These three default to empty, so a launch without extras shows an empty title and still
	 * requests details for an empty topic id.
	 */
	String strMsg = "";
	String strCatId = "";
	String strTpkId = "";
	private SQLiteDatabase mdb;
	private ImageView imgAd;
	private Utils_Toasts mToast;
	private TextView txtTpkName;
	private EditText mEdtComments;

	LinearLayout mLayout;

	private TextView mTxtDetail;
	private TextView mTxtDate;
	private TextView mTxtTopicCrter;
	private Context mContext;

	/**
	 * Replaced with a new instance for every record in the details response.
	 */
	private DH_MukhtvyaspithCounter mThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_muktvyaspith_notification);

		Bundle bundle = getIntent().getExtras();
		mContext = getApplicationContext();
		mWebNoti = new WebController();
		mNet = new Utils_Internet(mContext);
		mToast = new Utils_Toasts(mContext, this);
		mHelper = new SqliteHelper(mContext);
		mPref = new U_SharedPrefStatic(mContext);
		mLayout = (LinearLayout) findViewById(R.id.linear_layout);

		mTxtDetail = (TextView) findViewById(R.id.txt_topic_details);
		// Needed so links inside the HTML description, set later through Html.fromHtml, respond to
		// taps.
		mTxtDetail.setMovementMethod(LinkMovementMethod.getInstance());
		mTxtDate = (TextView) findViewById(R.id.topic_create_date);
		mTxtTopicCrter = (TextView) findViewById(R.id.topic_creator);

		mdb = mHelper.getReadableDatabase();
		mdb = mHelper.getWritableDatabase();
		imgAd = (ImageView) findViewById(R.id.img_ad);
		txtTpkName = (TextView) findViewById(R.id.txt_topic_name);
		mEdtComments = (EditText) findViewById(R.id.edt_comments);
		if (bundle != null) {
			strMsg = getIntent().getStringExtra("message");
			strCatId = getIntent().getStringExtra("cat_pk");
			strTpkId = getIntent().getStringExtra("topic_pk");
		} else
			Log.i("null message ", "Null message" + strMsg);

		txtTpkName.setVisibility(View.VISIBLE);
		txtTpkName.setText(strMsg);
		if (mNet.isConnectingToInternet()) {
			// The topic id becomes params[0] of doInBackground.
			new getTopickDetails().execute(strTpkId);

		} else
			mToast.show("You don't have internet connection.", 2);

	}

	/**
	 * Only img_send_msg is handled and other view ids are ignored. The four arguments map in order
	 * to params[0..3] of AddComments: trimmed comment text, topic id, stored user mobile and
	 * device id.
	 */
	public void btnOnClickMethod(View v) {
		switch (v.getId()) {
		case R.id.img_send_msg:
			if (mNet.isConnectingToInternet()) {
				if (validate()) {
					new AddComments().execute(mEdtComments.getText().toString()
							.trim(), strTpkId, mPref.IS_USER_MOBILE(),
							getImieNO());
				}
			} else
				mToast.show("You don't have internet connection.", 2);
			break;
		}
	}

	/**
	 * Returns "-" without querying the TelephonyManager when READ_PHONE_STATE is not granted.
	 */
	private String getImieNO() {
		TelephonyManager phoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "-";
		return phoneManager.getDeviceId();
	}

	private boolean validate() {
		if (isEmpty(mEdtComments)) {
			mEdtComments.requestFocus();
			mEdtComments.setError("enter Comments");
			return false;
		}
		return true;
	}

	private boolean isEmpty(EditText editText) {
		// Trimming makes whitespace-only input count as empty, so "   " has length 0 and fails
		// validate.
		return editText.getText().toString().trim().length() <= 0;
	}

	/**
	 * Converts the server's 24-hour timestamp to a 12-hour display form, so a time part of
	 * "14:07:00" is shown as "02:07 PM" after the month, day and year.
	 */
	private String getDate(String string) {
		Date date = null;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			date = format.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Unparseable dates are shown as received
		if (date == null)
			return string;
		SimpleDateFormat format1 = new SimpleDateFormat(
				"MMM dd, yyyy  hh:mm aa");
		return format1.format(date);
	}

	/**
	 * arrAd[0] is the small image loaded into the view, and arrAd[1] is the large URL handed to
	 * the zoom activity on tap. Each call replaces the listener, so the last call decides what
	 * opens.
	 */
	private void setHeaderAdImage(String[] arrAd, ImageView img) {
		Picasso.with(this).load(arrAd[0]).into(img);
		img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, DH_ImageZoom.class);
				i.putExtra("url", arrAd[1]);
				i.putExtra("image", true);
				mContext.startActivity(i);
			}
		});
	}

	/**
	 * super.onBackPressed finishes this screen before the splash screen starts, and the splash
	 * screen receives "46" under "cat", the same category string used when storing topics.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent i = new Intent(getApplicationContext(), DH_SplashScreen.class);
		Bundle b = new Bundle();
		b.putString("cat", "46");
		i.putExtras(b);
		startActivity(i);
	}

	private class getTopickDetails extends AsyncTask<String, String, String> {

		private String strResp = "";
		private ProgressDialog mDlg;
		private JSONObject mObject;
		private JSONArray mArray;
		private JSONObject mChildObject;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_TopicPushNotification.this);
			mDlg.setMessage("Please wait...");
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// On an IOException strResp stays "". onPostExecute then fails to parse it, and
				// the JSONException is caught, which leaves only the title on screen.
				strResp = mWebNoti.getTopicDetails(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return strResp;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				// The dialog is dismissed before any parsing, so it closes even when the response
				// is malformed.
				mDlg.dismiss();
				mObject = new JSONObject(result);
				Log.i("Json Response", result);
				mObject = new JSONObject(result);
				mChildObject = mObject.getJSONObject("topic_details");
				// The expected shape is {"topic_details":{"Message":"success","Response":[...]}},
				// and any other Message value shows "Topic not found".
				if (mChildObject.get("Message").equals("success")) {

					mArray = mChildObject.optJSONArray("Response");
					if (mArray.length() > 0) {
						String topic_pks[] = new String[mArray.length()];
						for (int i = 0; i < mArray.length(); i++) {
							JSONObject datum = mArray.getJSONObject(i);
							String topic_pk1 = datum.getString("topic_pk");
							topic_pks[i] = topic_pk1;
						}
						// The content layout is made visible only when Response holds at least one
						// record.
						mLayout.setVisibility(View.VISIBLE);
						// Every record writes to the same views, so with several records the last
						// one is displayed, while each one is still saved and counted.
						for (int i = 0; i < mArray.length(); i++) {
							JSONObject object = mArray.getJSONObject(i);
							String topic_pk = object.getString("topic_pk");
							String topic_nm = object.getString("topic_nm");
							String topic_photo_small = object
									.getString("adv_photo_small");
							String topic_desc = object.getString("topic_desc");
							mTxtDetail.setText(Html.fromHtml(topic_desc));
							String topic_photo_large = object
									.getString("adv_photo_large");
							String topic_upd_dt = object
									.getString("topic_upd_dt");
							String topic_disp_seq = object
									.getString("topic_disp_seq");
							String adv_photo_small = object
									.getString("adv_photo_small");
							String adv_photo_large = object
									.getString("adv_photo_large");
							String thumb_nail_path = object
									.getString("topic_photo_small");

							String date = object.getString("topic_crt_dt");
							String crt_by = object.getString("topic_crt_by");

							mTxtTopicCrter.setText(crt_by);
							mTxtDate.setText(getDate(date));

							String[] strAdDetails = new String[] {
									adv_photo_small, adv_photo_large };
							setHeaderAdImage(strAdDetails, imgAd);
							txtTpkName.setText(topic_nm);

							// Saves the record locally under category "46" from the notification
							// data.
							mHelper.inSertAllNewsFromNotification("46",
									topic_pk, topic_nm, thumb_nail_path,
									topic_photo_small, topic_upd_dt,
									topic_photo_large, topic_disp_seq,
									topic_disp_seq, adv_photo_small,
									adv_photo_large, date);
							// Connectivity is checked again for each record, so the view counter
							// is sent only while online.
							if (mNet.isConnectingToInternet()) {
								mThread = new DH_MukhtvyaspithCounter(mContext);
								mThread.UpdateTopicCounter("46", topic_pk,
										mPref.IS_USER_MOBILE(), getImieNO());
							}
						}

					}
				} else
					mToast.show("Topic not found", 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Posts the comment and reports the outcome with a toast.
	 */
	private class AddComments extends AsyncTask<String, String, String> {
		JSONArray mArray;
		JSONObject mObject;
		String strCount;
		private ProgressDialog mDlg;
		String strResult;
		private String strResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_TopicPushNotification.this);
			mDlg.setMessage("Please wait...");
			// Not cancelable, so the user cannot dismiss it and interact with the screen while the
			// request runs.
			mDlg.setCancelable(false);
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				strResponse = mWebNoti.addComments(params[0], params[1],
						params[2], params[3]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Dismissed before parsing, so a failed request that returned "" still closes the
			// dialog before the JSONException is caught.
			mDlg.dismiss();
			try {
				mObject = new JSONObject(result);
				Log.e("Add comment reply", result);
				mObject = mObject.getJSONObject("user_comment_details");
				// On success the input is cleared so the same text is not sent again. On failure
				// the text stays for a retry.
				if (mObject.getString("Message").equals("success")) {
					mEdtComments.setText("");
					mToast.show("Your comment add successfully", 1);
				} else
					mToast.show("Faild to add comment !", 2);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

}
