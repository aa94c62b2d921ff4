/*
 * Splash activity that decides, at app start, whether to download the category list, fetch an
 * incremental category update, or ask the user to re-enter an OTP, and then moves on to the main
 * or registration screen. onCreate checks permissions and calls onCreateMethodCustom either
 * directly or from onRequestPermissionsResult. The background tasks write categories into the
 * SQLite helper and set shared-preference flags, and each one ends by starting a delayed
 * navigation thread, either itself or through callingNextMethod. The two booleans first and second
 * let the splash-advert task and the update task wait for each other before leaving the screen.
 */
package com.ed.home.dhmaza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.ed.database.SqliteHelper;
import com.ed.home.vadhuwar.DH_Wadhuwar_Tpoic;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Category;
import com.ed.web.Web_Reg;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.ads.AdView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_SplashScreen extends Activity {

	private ImageView imgSplashScreen;
	private Context mContext;
	private Utils_Internet mNet;
	private Utils_Toasts mToast;
	private U_ShardPref mPref;
	/**
	 * Holds the most recent delayed-navigation thread; each of these threads sleeps, finishes this
	 * activity and starts the next screen.
	 */
	private Thread mThread;
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	private DisplayImageOptions options;
	private Web_Reg mWeb;
	ImageLoader imageLoader;
	/**
	 * Category to open in the main screen; it defaults to "1", is replaced by the launching
	 * intent's "cat" extra, and is forwarded as "cat" on every move to the main activity.
	 */
	private String strCatId = "1";
	private String strCatNotiId = "1";
	// DOWNLOAD_CATEGORY
	private Web_Category mCat;
	private SqliteHelper dh;
	private SQLiteDatabase db;
	// FOR CHECK ADSPLASH RESPONSE
	boolean first = false;
	// FOR CATEGORY MENU UPDATE RESPONSE
	boolean second = false;
	// FOR NOTIFICATION RESPONSE
	boolean third = false;
	// SET ONCE THE STARTUP FLOW HAS RUN
	private boolean started = false;
	// FOR REGISTER USER OR NOT...!
	private String usrMobile;
	private Dialog dialog;
	private Button btnSave, btnExit;
	private ImageView btnResendRequest;
	private EditText mEdtOTP;
	private U_SharedPrefStatic mPrefStaic;
	private AdView mAdView;
	/**
	 * Set only in the first-run branch of onCreateMethodCustom, so onDestroy cancels a download
	 * only when that branch started it.
	 */
	private AsyncTask<String, String, String> sliderMenuAsyncTask;
	// NOTIFRICATION TAG ...!
	NotificationManager mNotifyMgr = null;
	NotificationCompat.Builder mBuilder = null;

	// RECEIVES PUSH MESSAGES AND RELOADS THE CATEGORIES
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The message extra is trimmed, so a message of only spaces counts as empty and just
			// shows the toast instead of reloading.
			String newMessage = intent.getExtras().getString("message");
			// KEEP THE DEVICE AWAKE WHILE HANDLING THE MESSAGE
			WakeLocker.acquire(getApplicationContext());
			if (newMessage.trim().length() <= 0) {
				mToast.show("Someting went wrong Please Re-Install Application !", 2);
			} else {
				// A full category download; its onPostExecute navigates away again after one
				// second.
				new sliderMenuAsyncTask().execute();
			}
			// Released in both branches, because the reload runs asynchronously and the wake lock
			// covers only starting it.
			WakeLocker.release();
		}
	};

	/**
	 * Stores the "cat" extra, checks GCM setup, and posts the welcome notification; the startup
	 * flow itself runs here only when every permission is already granted, otherwise it waits for
	 * onRequestPermissionsResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		imgSplashScreen = (ImageView) findViewById(R.id.imageView1);

		mContext = getApplicationContext();
		mNet = new Utils_Internet(mContext);
		mToast = new Utils_Toasts(mContext, DH_SplashScreen.this);
		mPref = new U_ShardPref(mContext);
		mWeb = new Web_Reg();
		Bundle b = getIntent().getExtras();

		// GET IMAGE LOADER...!
		imageLoader = ImageLoader.getInstance();

		// CHECK IS NOTIFICATION - WILL GET BUNDLE DATA
		if (b != null) {
			strCatId = b.getString("cat");
			strCatNotiId = strCatId;
		} else {
			strCatId = "1";
			strCatNotiId = strCatId;
		}
		try {
			GCMRegistrar.checkManifest(DH_SplashScreen.this);
			GCMRegistrar.checkDevice(DH_SplashScreen.this);
			GCMRegistrar.checkManifest(DH_SplashScreen.this);
			GCMRegistrar.getRegistrationId(getApplicationContext());
			// getString returns null when the extra bundle lacks "cat", so the default is restored
			// here; strCatNotiId keeps the value copied before this check.
			if (strCatId == null) {
				strCatId = "1";
			}
			if(checkAndRequestPermissions())
			{
				onCreateMethodCustom();
			}

			// Runs on every launch, whether or not permissions were granted; any exception from
			// the GCM checks above skips it and is only printed.
			generateNotification(DH_SplashScreen.this,
					"Welcome to Dhangar Maza...!", "22", "21");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// FOR GENERATING NOTIFICATION...!
	@SuppressWarnings("deprecation")
	private void generateNotification(Context context, String message,
			String profileId, String catPk) {
		context.getString(R.string.app_name);
		// The tap target opens the topic screen with fixed extras; request code 0 with
		// FLAG_UPDATE_CURRENT makes later calls update the extras of the same pending intent
		// rather than create a new one.
		Intent notificationIntent = new Intent(context,
				DH_Wadhuwar_Tpoic.class);
		notificationIntent.putExtra("message", message);
		notificationIntent.putExtra("cat_pk", catPk);
		notificationIntent.putExtra("profile_pk", "22");
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.mipmap.ic_launcher).setAutoCancel(false)
				.setContentTitle(getString(R.string.app_name))
				.setContentText(message).setContentIntent(contentIntent);
		mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Notification id 1 is reused, so each launch replaces the previous welcome notification;
		// setAutoCancel(false) leaves it in place after a tap.
		if (mNotifyMgr != null) {
			// Builds the notification and issues it.
			mNotifyMgr.notify(1, mBuilder.build());
		}
	}




	/**
	 * Returns true only when contacts, phone-state and storage permissions are all granted;
	 * otherwise it requests just the missing ones and returns false, and the flow continues in
	 * onRequestPermissionsResult.
	 */
	private	boolean checkAndRequestPermissions() {
		int contactsPermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_CONTACTS);
		int phoneStatePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
		int storagePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		List<String> listPermissionsNeeded = new ArrayList<>();
		if (contactsPermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_CONTACTS);
		}
		if (phoneStatePermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
		}
		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
			listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!listPermissionsNeeded.isEmpty()) {
			ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray
					(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
			return false;
		}
		return true;
	}


	/**
	 * Resumes startup after the permission prompt; an empty grantResults array, as when the prompt
	 * is interrupted, does nothing, so startup is not started from here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case REQUEST_ID_MULTIPLE_PERMISSIONS: {
				// Initialize the map with all three permissions
				Map<String, Integer> perms = new HashMap<>();
				// Pre-seeding all three as granted covers permissions that were already held and
				// so absent from the request; for example, if only READ_PHONE_STATE was asked for
				// and granted, the check below passes.
				perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
				perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
				if (grantResults.length > 0) {
					for (int i = 0; i < permissions.length; i++)
						perms.put(permissions[i], grantResults[i]);
			// Check for all three permissions
					if (perms.get(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
							&& perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						onCreateMethodCustom();

					} else {


						Toast.makeText(getApplicationContext(), "Permissions ..", Toast.LENGTH_LONG).show();
						// Startup runs even on denial; the started guard keeps a later grant from
						// running it twice, and getImieNO then sends "-" in place of a device id.
						onCreateMethodCustom();
						if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_CONTACTS)
								||  ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.READ_PHONE_STATE)
								||  ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE)){
							showDialogOK("Some Permissions are required for Open Camera",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											switch (which) {
												case DialogInterface.BUTTON_POSITIVE:

													// Asks again; if the user now grants,
													// onRequestPermissionsResult calls
													// onCreateMethodCustom, which returns at once
													// because started is already set.
													checkAndRequestPermissions();
													break;
												case DialogInterface.BUTTON_NEGATIVE:
													dialog.dismiss();
													break;
											}
										}
									});
						}

						// permission is denied (and never ask again is  checked)
						//shouldShowRequestPermissionRationale will return false
						else {
							// Reached when no rationale is due, which the platform reports after
							// the user chose not to be asked again.
							explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
						}

					}
				}
			}
		}

	}
	/**
	 * Decides the startup path: it shows a cached splash image, opens the database, starts the
	 * splash-advert fetch when online, and then branches on the category-download flag, on whether
	 * categories exist locally, and on the reverify flag.
	 */
	private void onCreateMethodCustom()
	{
		// A later permission answer (after the rationale's OK) must not start it all again
		if (started) {
			return;
		}
		started = true;
		// FOR SPLASH SCREEN IMAGE
		if (mPref.GET_SPLASH_SCREEN().trim().length() > 2) {
			if (mNet.isConnectingToInternet()) {
				// GET IMAGE LOADER...!
				ImageLoader imageLoader = ImageLoader.getInstance();

				DisplayImageOptions options = new DisplayImageOptions.Builder()
						.cacheInMemory(true).cacheOnDisc(true)
						.showImageOnFail(R.drawable.first).build();

				imageLoader.displayImage(mPref.GET_SPLASH_SCREEN(),
						imgSplashScreen, options);
			}
		}
		mPrefStaic = new U_SharedPrefStatic(mContext);
		// CATEGORY UPDATE
		mCat = new Web_Category();
		dh = new SqliteHelper(mContext);
		// The writable handle replaces the readable one; db is closed in onDestroy.
		db = dh.getReadableDatabase();
		db = dh.getWritableDatabase();
		// Started before the branches below, so its callingNextMethod call may arrive before or
		// after the update task sets second.
		if (mNet.isConnectingToInternet()) {
			// Sets first when it ends. sliderMenuUpdateAsyncTask sets second, and callingNextMethod
			// compares the two.
			new GetSplashScreenData().execute();
		}
			// CHECING CATEGOEY DOWNLOAD
			if (mPref.isCategoryFirstDowload()) {
				// CHECK CATEGORY
				if (dh.isCatPresent()) {
					// Reverify is set after a successful OTP check, so a verified user skips the
					// OTP dialog and goes straight to the update or the offline wait.
					if (mPref.IS_REVERIFY()) {
						if (mNet.isConnectingToInternet()) {
							// The update task sets second when it ends, so with the advert task
							// also running the later of the two to finish triggers navigation.
							new sliderMenuUpdateAsyncTask()
									.execute(getCurrentDateAndTime());
						} else {
							// Offline with local categories: after a two-second splash the thread
							// marks the OTP as registered and opens the main screen if the OTP
							// flag is set, or registration if it is not.
							mThread = new Thread() {
								@Override
								public void run() {
									try {
										sleep(2000);
										finish();
										U_SharedPrefStatic.IS_OTP_REGISTER(true);
										if (mPref.IS_OTP_MY()) {
											Intent mIntent = new Intent(
													getApplicationContext(),
													DH_MainActivity.class);
											mIntent.putExtra("cat", strCatId);
											startActivity(mIntent);
										} else {
											Intent mIntent = new Intent(
													getApplicationContext(),
													DH_UserRegistration.class);
											startActivity(mIntent);
										}
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							};
							mThread.start();
						}
					} else {
						// FETCH PHONE NUMBER
						usrMobile = mPrefStaic.IS_USER_MOBILE();
						// DEFNE DIALOG
						dialog = new Dialog(DH_SplashScreen.this);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.custom_alert_dialog);
						// Not cancelable, so the only ways out are a successful OTP, which starts
						// the main screen, or Exit, which finishes the activity.
						dialog.setCancelable(false);
						mEdtOTP = (EditText) dialog.findViewById(R.id.edtOtpNo);
						btnSave = (Button) dialog.findViewById(R.id.btnOtpSubmit);
						btnExit = (Button) dialog.findViewById(R.id.btnOtpExit);
						btnResendRequest = (ImageView) dialog
								.findViewById(R.id.btnResend);

						// SUBMIT -A BUTTN
						btnSave.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								if (mNet.isConnectingToInternet()) {
									// validate puts an error on the field when it is empty, so no
									// request is sent for a blank OTP.
									if (validate()) {
										new OPT_Async().execute(usrMobile,
												getImieNO(), mEdtOTP.getText()
														.toString().trim());
									}
								} else {
									mToast.show(
											"You don't have internet connection.",
											2);
								}
							}
						});

						// EXIT BUTTON
						btnExit.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								finish();
							}
						});

						// RESEND BUTTN
						btnResendRequest
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View view) {

										if (mNet.isConnectingToInternet()) {
											new ResendAsync().execute(usrMobile,
													getImieNO());
										} else {
											mToast.show(
													"You don't have internet connection.",
													2);
										}

									}
								});
						dialog.show();

					}
				} else {
					// ELSE MAKE CALL TO THIS
					if (mNet.isConnectingToInternet()) {
						// Local categories are missing, so registration state is cleared; the full
						// download below then finds IS_OTP_REGISTER false and opens the
						// registration screen.
						U_SharedPrefStatic.IS_OTP_REGISTER(false);
						mPref.IS_OTP_MY(false);
						U_SharedPrefStatic.IS_USER_REGISTER(false);
						new sliderMenuAsyncTask().execute();
					} else {
						mToast.show("You don't have internet connection.",
								2);
					}
				}
			} else {
				// Category flag not yet set, treated as first run: a full download, the
				// push-message receiver, and GCM registration all start here.
				if (mNet.isConnectingToInternet()) {
					// ON SLIDING MENU
					sliderMenuAsyncTask = new sliderMenuAsyncTask().execute();
					// REGISTER GCM - GOOGLE CLOUD MESSAGEING...!
					registerReceiver(mHandleMessageReceiver, new IntentFilter(
							CommonUtilities.DISPLAY_MESSAGE_ACTION));
					// Stays empty if the GCM checks throw, which leads to the register call below.
					String regId = "";
					try {
						GCMRegistrar.checkDevice(DH_SplashScreen.this);
						GCMRegistrar.checkManifest(DH_SplashScreen.this);
						regId = GCMRegistrar
								.getRegistrationId(getApplicationContext());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// An empty id means the device is not registered yet; otherwise the id is
					// stored in preferences only once GCM reports it registered on the server.
					if (regId.equals("")) {
						// REGISTRATION
						GCMRegistrar.register(DH_SplashScreen.this,
								"YOUR_GCM_SENDER_ID");
					} else {

						if (GCMRegistrar.isRegisteredOnServer(DH_SplashScreen.this)) {
							mPref.IS_GCM_ID(GCMRegistrar
									.getRegistrationId(getApplicationContext()));
						}
					}

				} else {
					mToast.show("You don't have internet connection.",
							2);
					// Without a connection on first run there is nothing to show, so the activity
					// closes.
					finish();
				}
			}

	}


	/**
	 * The same listener handles both buttons and tells them apart by the which argument.
	 */
	private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton("OK", okListener)
				.setNegativeButton("Cancel", okListener)
				.create()
				.show();
	}
	private void explain(String msg){
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(msg)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						Utils_Internet.startInstalledAppDetailsActivity(DH_SplashScreen.this);
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface paramDialogInterface, int paramInt) {
						// Dismisses a fresh dialog built from the builder, then finish closes the
						// activity.
						dialog.create().dismiss();
						finish();
					}
				});
		dialog.show();
	}



	private String getCurrentDateAndTime() {
		Calendar.getInstance();
		// The value is built from the Calendar field constants, not from the Calendar instance
		// created above, and is passed as the argument of the category update request.
		String strDate = "" + Calendar.YEAR + ""
				+ Calendar.MONTH + "" + Calendar.DATE
				+ "" + Calendar.HOUR_OF_DAY + ""
				+ Calendar.MINUTE + "" + Calendar.SECOND;
		return strDate;

	}

	/**
	 * The catch also covers unregisterReceiver, which throws IllegalArgumentException when the
	 * receiver was not registered during this run.
	 */
	@Override
	protected void onDestroy() {
		if (db != null) {
			db.close();
		}

		try {
			// unregister receiver for push notifications
			if (sliderMenuAsyncTask != null) {
				sliderMenuAsyncTask.cancel(true);
			}
			if (mHandleMessageReceiver != null) {
				unregisterReceiver(mHandleMessageReceiver);
			}
			GCMRegistrar.onDestroy(getApplicationContext());

		} catch (Exception e) {
			Log.e("Only GCM Exception", "> " + e.getMessage());
			e.printStackTrace();
		}

		super.onDestroy();
	}

	// BACK BUTTON
	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}

	// VALIDATE THE DATA***************************************************************
	private boolean validate() {

		// Whitespace-only input counts as empty, since isEmpty trims before checking the length.
		if (isEmpty(mEdtOTP)) {
			mEdtOTP.requestFocus();
			mEdtOTP.setError("Enter OTP number here");
			return false;
		}
		return true;

	}

	private boolean isEmpty(EditText etText) {
		if (etText.getText().toString().trim().length() > 0) {
			return false;
		} else {

			return true;
		}
	}

	@SuppressLint("MissingPermission")
	private String getImieNO() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		// Without READ_PHONE_STATE this returns "-" in place of the device id, so the OTP requests
		// still go out.
		if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED)
			return "-";
		return telephonyManager.getDeviceId();
	}

	// NEXT METHOD CALLING..!
	public void callingNextMethod() {
		// Called from the end of the splash-advert task and the update task; it moves on only when
		// both flags are equal at that moment, so with both tasks running the later one to finish
		// (true and true) navigates, and an earlier call shows the loading toast.
		Log.e("FIRST :", Boolean.toString(first));
		Log.e("SECOND :", Boolean.toString(second));
		if (first == second) {

			// Records whether categories now exist locally, which decides the onCreateMethodCustom
			// branch on the next launch.
			mPref.isCategoryFirstDowload(dh.checkCategoryCount());
			mThread = new Thread() {
				@Override
				public void run() {
					try {
						// Same two-second delay and target choice as the offline path in
						// onCreateMethodCustom.
						sleep(2000);
						finish();
						U_SharedPrefStatic.IS_OTP_REGISTER(true);
						if (mPref.IS_OTP_MY()) {
							Intent mIntent = new Intent(getApplicationContext(),
									DH_MainActivity.class);
							mIntent.putExtra("cat", strCatId);
							startActivity(mIntent);
						} else {
							Intent mIntent = new Intent(getApplicationContext(),
									DH_UserRegistration.class);
							startActivity(mIntent);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			mThread.start();
		} else {
			Toast.makeText(mContext, "DHANGAR MAZA LOADING, PLEASE WAIT...!",
					Toast.LENGTH_LONG).show();
		}
	}

	// DOWNLOAD ALL CATEGORIES
	private class sliderMenuAsyncTask extends AsyncTask<String, String, String> {
		/**
		 * Full category download: the server list replaces the local one, and onPostExecute always
		 * navigates after one second, whether or not the download worked.
		 */
		private JSONObject mObject, mChildObject;
		private JSONArray mArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String strResponse = mCat.getAllCategory();
				mObject = new JSONObject(strResponse);
				mChildObject = mObject.getJSONObject("category_details");
				// Any other message leaves the database untouched; any IO or JSON exception is
				// only printed, and categories inserted before a failure stay saved.
				if (mChildObject.get("Message").equals("success")) {
					mArray = mChildObject.optJSONArray("Response");
					// The collected cat_pk values mark which categories to keep; local categories
					// and their news records outside this set are deleted before the inserts.
					String[] mFkArray = new String[mArray.length()];
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mJsonObject = mArray.getJSONObject(i);
						mFkArray[i] = mJsonObject.getString("cat_pk");

					}
					// DELETE OTHERS CATEGORY RECORDS...!
					dh.deleteUnloadedCategory(mFkArray);
					dh.deleteUnloadedCategoryNewsRecords(mFkArray);

					// INSERT
					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mJsonObject = mArray.getJSONObject(i);
						String strCategoryId = mJsonObject.getString("cat_pk");
						String strCatIcon = mJsonObject.getString("cat_icon");
						String strCategoryName = mJsonObject.getString("cat_nm");
						// getString throws JSONException if a key is missing, which stops the loop
						// and leaves the rest of the list uninserted.
						String strCatParentId = mJsonObject
								.getString("cat_par_fk");
						String strCatOnLeft = mJsonObject
								.getString("cat_disp_on_left");
						String strCatDispOn = mJsonObject
								.getString("cat_disp_seq");

						String strAdvSmall = mJsonObject
								.getString("adv_photo_small");
						String strAdvLarge = mJsonObject
								.getString("adv_photo_large");

						String strPubDate = mJsonObject
								.getString("cat_pub_dt");
						Log.e("ad", strAdvSmall);
						dh.insertAllRecords(strCategoryId, strCategoryName, "",
								strCatParentId, strCatOnLeft, strCatDispOn,
								strCatIcon, strAdvSmall, strAdvLarge, strPubDate);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "sachin";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Updated even after a failed download, so an empty table clears the flag and the next
			// launch goes down the first-run branch again.
			mPref.isCategoryFirstDowload(dh.checkCategoryCount());
			Thread mThread = new Thread() {
				@Override
				public void run() {
					try {
						sleep(1000);
						finish();
						// Unlike the other navigation threads, this reads IS_OTP_REGISTER from
						// static preferences rather than IS_OTP_MY.
						if (mPrefStaic.IS_OTP_REGISTER()) {
							Intent mIntent = new Intent(getApplicationContext(),
									DH_MainActivity.class);
							mIntent.putExtra("cat", strCatId);
							startActivity(mIntent);
						} else {
							Intent mIntent = new Intent(getApplicationContext(),
									DH_UserRegistration.class);
							startActivity(mIntent);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			};
			mThread.start();
		}

	}

	// DOWNLOAD_CATEGORY
	private class sliderMenuUpdateAsyncTask extends
			AsyncTask<String, String, String> {
		/**
		 * Incremental update: each returned category is inserted or deleted by its isDeleted
		 * value, then second is set and callingNextMethod decides whether to navigate.
		 */
		private JSONObject mObject, mChildObject;
		private JSONArray mArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// params[0] is the string from getCurrentDateAndTime.
				String strResponse = mCat.getAllCategoryUpdate(params[0]);
				mObject = new JSONObject(strResponse);
				mChildObject = mObject.getJSONObject("category_details");
				if (mChildObject.get("Message").equals("success")) {
					mArray = mChildObject.optJSONArray("Response");

					for (int i = 0; i < mArray.length(); i++) {
						JSONObject mJsonObject = mArray.getJSONObject(i);
						String strCategoryId = mJsonObject.getString("cat_pk");
						String strCatIcon = mJsonObject.getString("cat_icon");
						String strCategoryName = mJsonObject.getString("cat_nm");
						String strCatParentId = mJsonObject
								.getString("cat_par_fk");
						String strCatOnLeft = mJsonObject
								.getString("cat_disp_on_left");
						String strCatDispOn = mJsonObject
								.getString("cat_disp_seq");

						String strAdvSmall = mJsonObject
								.getString("adv_photo_small");
						String strAdvLarge = mJsonObject
								.getString("adv_photo_large");

						String strPubDate = mJsonObject
								.getString("cat_pub_dt");

						// Only the exact string "false" keeps the category; any other value
						// deletes the category and its records.
						String strIsDeleted = mJsonObject
								.getString("isDeleted");
						// THIS IS FOR UPDATING THE CATEGORY ...!
						if (strIsDeleted.equals("false")) {
							// INSERT
							dh.insertAllRecords(strCategoryId, strCategoryName,
									"", strCatParentId, strCatOnLeft,
									strCatDispOn, strCatIcon, strAdvSmall,
									strAdvLarge, strPubDate);
						} else {
							// DELETE MODULE..!
							dh.deletePerticularCategory(strCategoryId);
							dh.deleteCategoryRecords(strCategoryId);
						}
					}

				} else {
					// TOASTS MUST BE SHOWN ON THE UI THREAD
					final String strMessage = mChildObject.get("Message").toString();
					// doInBackground runs off the main thread, so the server message is shown
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(getApplicationContext(),
									strMessage,
									Toast.LENGTH_LONG).show();
						}
					});
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return "sachin";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set even after a failed request, so an error never blocks navigation.
			second = true;
			callingNextMethod();
		}

	}

	/**
	 * Fetches the splash advert URL. An IOException leaves an empty response, which fails JSON
	 * parsing and shows the internet toast; first is set all the same.
	 */
	private class GetSplashScreenData extends AsyncTask<String, String, String> {

		/**
		 * Only the first element of the Response array is used; its large path becomes the stored
		 * splash URL for this and later launches.
		 */
		JSONObject mObject;
		JSONArray mArray;

		@Override
		protected String doInBackground(String... params) {
			String strResponse = "";
			try {
				strResponse = mWeb.getSplashData();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				mObject = new JSONObject(result);
				Log.e("SPLASHDATA", mObject.toString());
				if (mObject.getJSONObject("home_advertise_details")
						.get("Message").equals("success")) {
					mArray = mObject.getJSONObject("home_advertise_details")
							.getJSONArray("Response");
					// An empty Response array throws JSONException here, which goes to the same
					// catch as a bad or empty response.
					String strURL = mArray.getJSONObject(0).getString(
							"advertise_large_path");
					Log.v("URL :", strURL);
					// SET SPLASH SCREEN
					mPref.SET_SPLASH_SCREEN(strURL);

					// GET IMAGE LOADER...!
					ImageLoader imageLoader = ImageLoader.getInstance();

					DisplayImageOptions options = new DisplayImageOptions.Builder()
							.cacheInMemory(true).cacheOnDisc(true)
							.showImageOnFail(R.drawable.first).build();

					// FIT_CENTER is applied only to the fresh advert; the cached image shown in
					// onCreateMethodCustom keeps the layout's scale type.
					imgSplashScreen.setScaleType(ImageView.ScaleType.FIT_CENTER);
					imageLoader.displayImage(mPref.GET_SPLASH_SCREEN(),
							imgSplashScreen, options);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				mToast.show("PLEASE CHECK INTERNET ", 2);
			}
			// Set whether or not the advert came, so a failed advert never holds back navigation.
			first = true;
			// Called whether the advert loaded or failed, after first is set.
			callingNextMethod();
		}

	}

	/**
	 * Checks the OTP typed in the dialog; params are mobile number, device id and OTP, in that
	 * order, with "yes" passed as a fixed fourth argument.
	 */
	private class OPT_Async extends AsyncTask<String, String, String> {

		private JSONObject mObject;
		private ProgressDialog mDlg;
		private String strResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_SplashScreen.this);
			mDlg.setMessage("Please wait...");
			mDlg.setCancelable(false);
			mDlg.show();
		}

		protected String doInBackground(String... params) {

			try {
				strResponse = mWeb.otpConfirmationSecondTime(params[0],
						params[1], params[2], "yes");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				mObject = new JSONObject(result);
				if (mObject.getJSONObject("otb_details").getString("Message")
						.equals("success")) {
					// Setting both IS_OTP_MY and IS_REVERIFY means the next launch skips the
					// dialog and the delayed navigation threads choose the main screen.
					mPref.IS_OTP_MY(true);
					// SETTING CONFIRM FOR CONFIRM OTP .
					U_SharedPrefStatic.IS_USER_MOBILE(usrMobile);
					mPref.IS_REVERIFY(true);
					mToast.show("User profile verified successfully !",
							1);
					dialog.dismiss();

					finish();
					Intent mIntent = new Intent(getApplicationContext(),
							DH_MainActivity.class);
					mIntent.putExtra("cat", strCatId);
					startActivity(mIntent);
				} else {

					// A mismatch clears both flags and keeps the dialog open so the user can try
					// again or resend.
					mPref.IS_OTP_MY(false);
					mPref.IS_REVERIFY(false);
					mToast.show("Otp mis-match. Please try again",
							2);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached after success, mismatch or a JSON error, so the progress dialog always
			// closes; an IOException leaves an empty response that fails parsing here.
			mDlg.dismiss();
		}

	}

	// RESEND ASYNC TASK
	private class ResendAsync extends AsyncTask<String, String, String> {

		/**
		 * Asks the server to resend the OTP for the stored mobile number and device id; it only
		 * shows a toast and changes no preference flags.
		 */
		private JSONObject mObject;
		private ProgressDialog mDlg;
		private String strResponse = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(DH_SplashScreen.this);
			mDlg.setMessage("Please wait...");
			mDlg.setCancelable(false);
			mDlg.show();
		}

		protected String doInBackground(String... params) {

			try {
				strResponse = mWeb.mResendOTPRequestUpdateProfile(params[0],
						params[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return strResponse;
		}

		/**
		 * An empty response after an IOException fails parsing, so no toast is shown, but the
		 * progress dialog is still dismissed.
		 */
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			try {
				mObject = new JSONObject(result);
				if (mObject.getJSONObject("otb_details").getString("Message")
						.equals("success")) {

					mToast.show("Resend request sent successfully !",
							1);

				} else {

					mToast.show("OTP mis-match. Please try again !",
							2);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			mDlg.dismiss();
		}

	}

}
