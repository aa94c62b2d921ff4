/*
 * Shows the news list for one category id, reading rows from the local SQLite helper and
 * refreshing them from a web service in getNews_AsyncTask. Android calls onCreateView, then
 * onActivityCreated, then onResume. onCreateView reads the arguments and builds the helpers.
 * onActivityCreated inflates the list header and may start a background refresh, and onResume
 * reloads the list and may show the OTP re-verification dialog. After each download, onPostExecute
 * rebuilds the adapter and click handlers from the database, so the list always shows stored data
 * rather than the raw response. Category id 46 takes a separate branch throughout, with topic rows
 * and a different target screen.
 */
package com.ed.home.dhmaza;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ed.adapter.A_NewsAdapter;
import com.ed.database.SqliteHelper;
import com.ed.home.muktavyaspith.DH_MuktVyasPith_Home;
import com.ed.pojo.P_Category;
import com.ed.pojo.P_News;
import com.ed.utils.ProgressWheel;
import com.ed.utils.U_ShardPref;
import com.ed.utils.U_SharedPrefStatic;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Category;
import com.ed.web.Web_Reg;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_News_Fragment extends Fragment {

	public static final String ARG_POSITION_NUMBER = "position";
	public static final String ARG_CATEGORY_ID = "category";
	TextView mTxtTitle;
	private Utils_Internet mNet;
	private SqliteHelper mHelper;
	private A_NewsAdapter mAdapter;
	private Context mContext;
	private U_ShardPref mPref;
	private U_SharedPrefStatic mPrefStaic;
	int i = 1;

	private ProgressWheel mBar;
	private ProgressBar mBgPro;

	private ListView mNewsListView;

	ArrayList<P_News> mArrayList = new ArrayList<P_News>();
	ArrayList<P_Category> categoryList = new ArrayList<P_Category>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private String mCateId = "";
	private Web_Category mWeb;
	private Web_Reg mWeb_reg;
	private boolean mAdData;
	private Utils_Toasts mToast;
	private EditText mEdtOTP;
	private Button btnSave;
	private Button btnExit;
	public Dialog dialog;
	private ImageView btnResendRequest;
	private String usrMobile;
	String[] arrAd;
	ViewGroup header;

	private AsyncTask<String, String, String> getNews_AsyncTask;
	LayoutInflater inflater;
	private AdView mAdView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_layout, container, false);
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		// Ads are initialised on every view creation, and an ad request is made only when the
		// inflated layout contains the adView.
		MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
		mAdView = (AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest;
		adRequest = new AdRequest.Builder().build();

		if (mAdView != null) {
			mAdView.loadAd(adRequest);
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		// Both argument keys must be set by whoever creates the fragment. The category id must be
		// a numeric string, because several paths pass it to Integer.parseInt, which throws
		// NumberFormatException otherwise.
		i = getArguments().getInt(ARG_POSITION_NUMBER);
		mCateId = getArguments().getString(ARG_CATEGORY_ID);
		mBar = (ProgressWheel) rootView.findViewById(R.id.pro_bar);
		mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
		mNewsListView = (ListView) rootView.findViewById(R.id.list_news);
		mTxtTitle = (TextView) rootView.findViewById(R.id.mywidget);
		mBgPro = (ProgressBar) rootView.findViewById(R.id.pro_background_update);
		// The context comes from the container, so the fragment must be attached to a parent view
		// here; a null container would throw.
		mContext = container.getContext();
		mPrefStaic = new U_SharedPrefStatic(mContext);
		mToast = new Utils_Toasts(mContext, getActivity());
		mHelper = new SqliteHelper(mContext);
		mPref = new U_ShardPref(mContext);
		mWeb = new Web_Category();
		mWeb_reg = new Web_Reg();
		mNet = new Utils_Internet(mContext);
		// The title is looked up from the database by category id, not passed in as an argument.
		mTxtTitle.setText(mHelper.getCatName(mCateId));
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("Topic Id is", "this is id----" + mCateId);
		// Reloading on every resume picks up rows stored by a download that finished while the
		// fragment was hidden. The verification check then runs after the list is set up.
		getDataUsingId(mCateId);
		RevrifyOtp();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.purple,
				R.color.red);

		// Each new view gets its own header, which the list code reads. A task left over from an
		// earlier view is cancelled and its progress indicators are hidden.
		inflater = getActivity().getLayoutInflater();
		header = (ViewGroup) inflater.inflate(R.layout.news_layout, mNewsListView, false);
		if (getNews_AsyncTask != null) {
			mBar.setVisibility(View.GONE);
			getNews_AsyncTask.cancel(true);
			mSwipeRefreshLayout.setRefreshing(false);
		} else {
			// With a connection and an existing cache, a refresh runs in the background while
			// cached rows are shown. This task is not kept in the field, so a later view cannot
			// cancel it.
			if (mNet.isConnectingToInternet()) {
				if (mHelper.checkIdNews(mCateId)) {
					new getNews_AsyncTask().execute(mCateId);
				}
			}
		}
		// This shows whatever is cached; if nothing is stored for the id, GetNewsData starts the
		// download itself.
		getDataUsingId(mCateId);
	}

	/**
	 * Each call makes the list visible, loads it, and replaces the swipe listener. The listener's
	 * mCateId is this parameter, which shadows the field.
	 */
	private void getDataUsingId(String mCateId) {
		mNewsListView.setVisibility(View.VISIBLE);
		mSwipeRefreshLayout.setVisibility(View.VISIBLE);
		GetNewsData(mCateId);
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			public void onRefresh() {
				if (mNet.isConnectingToInternet()) {
					// With mAdData false, onPostExecute only stops the swipe spinner and leaves
					// the header in place instead of re-adding it.
					mAdData = false;
					getNews_AsyncTask = new getNews_AsyncTask();
					getNews_AsyncTask.execute(mCateId);
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
					mToast.show("You don't have internet connection.", 2);
				}
			}
		});
	}

	/**
	 * When checkIdNews is true, the list is built straight from the database; otherwise a download
	 * is started and the list is built later in onPostExecute.
	 */
	private void GetNewsData(final String mCateId) {
		if (mHelper.checkIdNews(mCateId)) {
			// Category id 46 reads rows through getAllTopics and opens DH_MuktVyasPith_Home. Every
			// other id reads getAllNews and opens DH_DetailsFragment.
			if (Integer.parseInt(mCateId) == 46) {
				mArrayList.clear();
				String[] arrAd = mHelper.getCatAds(mCateId);
				ImageView imageView = (ImageView) header.findViewById(R.id.img_ad);
				setHeaderAdImage(arrAd, imageView);
				// The header is removed before it is added so that repeated loads
				// (onActivityCreated, then onResume) never stack two copies. Passing false makes
				// the header row unselectable.
				mNewsListView.removeHeaderView(header);
				mNewsListView.addHeaderView(header, null, false);
				mArrayList = mHelper.getAllTopics(mCateId);
				mAdapter = new A_NewsAdapter(mContext, mArrayList);
				mNewsListView.setAdapter(mAdapter);
				mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// getItemAtPosition counts the header, so the raw position can be used
						// here without adjustment.
						P_News mPNews = (P_News) mNewsListView.getItemAtPosition(position);
						String strTPCId = mPNews.getStrNewsId();
						Intent mInTopic = new Intent(getActivity(), DH_MuktVyasPith_Home.class);
						mInTopic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mInTopic.putExtra("tpc_id", strTPCId);
						mInTopic.putExtra("cat_id", mCateId);
						mInTopic.putExtra("noti",false);
						getActivity().startActivity(mInTopic);
					}
				});
			} else {
				mArrayList.clear();
				String[] arrAd = mHelper.getCatAds(mCateId);
				ImageView imageView = (ImageView) header.findViewById(R.id.img_ad);
				setHeaderAdImage(arrAd, imageView);
				mNewsListView.removeHeaderView(header);
				mNewsListView.addHeaderView(header, null, false);
				mArrayList = mHelper.getAllNews(mCateId);
				mAdapter = new A_NewsAdapter(mContext, mArrayList);
				mAdapter.notifyDataSetChanged();
				mNewsListView.setAdapter(mAdapter);
				mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent mIn = new Intent(getActivity(), DH_DetailsFragment.class);
						// The header occupies position 0, so tapping the first news row gives
						// position 1 and sends id 0, its index in mArrayList. The whole list goes
						// along as "arr" so the detail screen can page through it.
						mIn.putExtra("id", position - 1);
						mIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIn.putExtra("cat_id", mCateId);
						mIn.putExtra("arr", mArrayList);
						getActivity().startActivity(mIn);
					}
				});
			}
		} else {
			if (mNet.isConnectingToInternet()) {
				// Clearing the flag makes onPreExecute show the full progress wheel, since nothing
				// is on screen yet. Setting mAdData makes onPostExecute attach the ad header once
				// rows arrive.
				mPref.isCheckData(false);
				mAdData = true;
				getNews_AsyncTask = new getNews_AsyncTask();
				getNews_AsyncTask.execute(mCateId);
			} else {
				mToast.show("You don't have internet connection.", 2);
			}
		}
	}

	// this methode used to set image on header for advertisement purpose
	private void setHeaderAdImage(final String[] strAdvImage, ImageView imageView) {
		ImageLoader mLoader;
		DisplayImageOptions mOptions;
		mLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.showImageOnFail(R.drawable.ic_ad_default).showImageOnLoading(R.drawable.ic_ad_default).resetViewBeforeLoading(true)
				.build();
		// Index 0 of the array is the image shown in the header and index 1 is the URL handed to
		// the zoom screen, so getCatAds must return at least two entries. Failed or pending loads
		// show the default ad drawable.
		mLoader.displayImage(strAdvImage[0], imageView, mOptions);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent mInAd = new Intent(mContext, DH_ImageZoom.class);
				mInAd.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mInAd.putExtra("url", strAdvImage[1]);
				mInAd.putExtra("image", true);
				mContext.startActivity(mInAd);
			}
		});
	}

	/**
	 * Downloads one category in doInBackground, stores it through the helper, then rebuilds the
	 * list from the database on the UI thread. The params array holds exactly one element, the
	 * category id.
	 */
	private class getNews_AsyncTask extends AsyncTask<String, String, String> {
		String strWebResponse = "";

		private JSONObject mObject, mChildObject;
		private JSONArray mArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A true flag means data is already visible, so only the small background bar is
			// shown; false shows the blocking wheel.
			if (mPref.isCheckData()) {
				mBgPro.setVisibility(View.VISIBLE);
			} else {
				mBar.setVisibility(View.VISIBLE);
			}
		}

		// Returns "y" when the server has no data, "n" once rows were stored, "" otherwise
		@Override
		protected String doInBackground(String... params) {
			String mStatus = "";
			try {
				if (Integer.parseInt(params[0]) == 46) {
					strWebResponse = mWeb.getMuktaVyaspithData();
					mObject = new JSONObject(strWebResponse);
					mChildObject = mObject.getJSONObject("topic_details");
					// Any message other than "success" returns "y", and onPostExecute then shows
					// the "not available" toast.
					if (mChildObject.get("Message").equals("success")) {
						mArray = mChildObject.optJSONArray("Response");
						if (mArray.length() > 0) {
							// All ids are collected before anything is written, so
							// deleteUnloadedTopic can remove stored rows for this category that
							// the response no longer contains. The inserts follow.
							String[] str = new String[mArray.length()];
							for (int i = 0; i < mArray.length(); i++) {
								JSONObject mMainObject = mArray.getJSONObject(i);
								String strId = mMainObject.getString("topic_pk");
								str[i] = strId;
							}
							mHelper.deleteUnloadedTopic(str, params[0]);
							for (int i = 0; i < mArray.length(); i++) {
								JSONObject mMainObject = mArray.getJSONObject(i);
								String strId = mMainObject.getString("topic_pk");
								String strTitle = mMainObject.getString("topic_nm");
								String strDesc = mMainObject.getString("topic_photo_small");
								String strSmall = mMainObject.getString("adv_photo_small");
								String strLarge = mMainObject.getString("adv_photo_large");
								String strDate = mMainObject.getString("topic_upd_dt");
								String strSeqNo = mMainObject.getString("topic_disp_seq");
								String strAdSmall = mMainObject.getString("adv_photo_small");
								String strAdLarge = mMainObject.getString("adv_photo_large");
								String strPubDate = mMainObject.getString("topic_pub_dt");
								String strAdsType = mMainObject.getString("ads_type");
								// The topic branch passes topic_photo_small in the description
								// slot and the sequence number in the slot where the news branch
								// passes the video field.
								mHelper.inSertAllNews(params[0], strId, strTitle, strDesc, strSmall, strDate, strLarge, strSeqNo,
										strSeqNo, strAdSmall, strAdLarge, strPubDate, strAdsType);
								// mStatus becomes "n" only after a row is inserted. If parsing
								// fails on the first row, the result stays "".
								mStatus = "n";
							}
						} else {
							return "y";
						}
					} else {
						return "y";
					}
				} else {
					strWebResponse = mWeb.getDataFromCategory(params[0]);
					mObject = new JSONObject(strWebResponse);
					mChildObject = mObject.getJSONObject("news_details");
					if (mChildObject.get("Message").equals("success")) {
						mArray = mChildObject.optJSONArray("Response");
						if (mArray.length() > 0) {
							String[] str = new String[mArray.length()];
							for (int i = 0; i < mArray.length(); i++) {
								JSONObject mMainObject = mArray.getJSONObject(i);
								String strId = mMainObject.getString("news_pk");
								str[i] = strId;
							}
							mHelper.deleteUnloadedTopic(str, params[0]);
							for (int i = 0; i < mArray.length(); i++) {
								JSONObject mMainObject = mArray.getJSONObject(i);
								String strId = mMainObject.getString("news_pk");
								String strTitle = mMainObject.getString("news_nm");
								String strDesc = mMainObject.getString("news_desc");
								String strSmall = mMainObject.getString("news_photo_small");
								String strLarge = mMainObject.getString("news_photo_large");
								String strDate = mMainObject.getString("news_upd_dt");
								String strSeqNo = mMainObject.getString("news_disp_seq");
								String strVideo = mMainObject.getString("news_video");
								String strAdSmall = mMainObject.getString("adv_photo_small");
								String strAdLarge = mMainObject.getString("adv_photo_large");
								String strPublish = mMainObject.getString("news_pub_dt");
								String strAdsType = mMainObject.getString("ads_type");
								mHelper.inSertAllNews(params[0], strId, strTitle, strDesc, strSmall, strDate, strLarge, strVideo,
										strSeqNo, strAdSmall, strAdLarge, strPublish, strAdsType);
								mStatus = "n";
							}
						} else {
							return "y";
						}
					} else {
						return "y";
					}
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return mStatus;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result.equals("y")) {
				mToast.show("News not available !", 2);
			}
			// The bar that onPreExecute chose is hidden again. Setting the flag true after the
			// first run makes later downloads use the background bar.
			if (mPref.isCheckData()) {
				mBgPro.setVisibility(View.GONE);
			} else {
				mBar.setVisibility(View.GONE);
				mPref.isCheckData(true);
			}
			// The list is rebuilt from the database whatever the result, so a failed download
			// still shows the cached rows.
			if (Integer.parseInt(mCateId) == 46) {
				mArrayList.clear();
				mArrayList = mHelper.getAllTopics(mCateId);
				String[] arrAd = mHelper.getCatAds(mCateId);
				// An initial download (mAdData true) attaches the header unless the server
				// reported no data; a swipe refresh only stops its spinner.
				if (mAdData) {
					if (!result.equals("y")) {
						ImageView imageView = (ImageView) header.findViewById(R.id.img_ad);
						setHeaderAdImage(arrAd, imageView);
						mNewsListView.removeHeaderView(header);
						mNewsListView.addHeaderView(header, null, false);
					}
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				mAdapter = new A_NewsAdapter(mContext, mArrayList);
				mNewsListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						P_News mPNews = (P_News) mNewsListView.getItemAtPosition(position);
						String strTPCId = mPNews.getStrNewsId();
						Intent mInTopic = new Intent(getActivity(), DH_MuktVyasPith_Home.class);
						mInTopic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mInTopic.putExtra("tpc_id", strTPCId);
						mInTopic.putExtra("cat_id", mCateId);
						mInTopic.putExtra("noti",false);
						getActivity().startActivity(mInTopic);
					}
				});
			} else {
				mArrayList.clear();
				mArrayList = mHelper.getAllNews(mCateId);
				String[] arrAd = mHelper.getCatAds(mCateId);
				if (mAdData) {
					if (!result.equals("y")) {
						ImageView imageView = (ImageView) header.findViewById(R.id.img_ad);
						setHeaderAdImage(arrAd, imageView);
						mNewsListView.removeHeaderView(header);
						mNewsListView.addHeaderView(header, null, false);
					}
				} else {
					mSwipeRefreshLayout.setRefreshing(false);
				}
				mAdapter = new A_NewsAdapter(mContext, mArrayList);
				mAdapter.notifyDataSetChanged();
				mNewsListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Intent mIn = new Intent(getActivity(), DH_DetailsFragment.class);
						// As in GetNewsData, position minus one skips the header; for example,
						// position 3 sends index 2 of the reloaded mArrayList.
						mIn.putExtra("id", position - 1);
						mIn.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mIn.putExtra("cat_id", mCateId);
						mIn.putExtra("arr", mArrayList);
						getActivity().startActivity(mIn);
					}
				});
				// This repeats the flag and bar reset for the non-46 branch, so the next download
				// in this fragment uses the background bar.
				mPref.isCheckData(true);
				mBar.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * Runs on every onResume, so the dialog is shown until IS_REVERIFY becomes true; one that is
	 * still showing is kept. Exit finishes the activity while the profile is unverified.
	 */
	private void RevrifyOtp() {
		// A new dialog is built only when verification is still pending and no dialog from an
		// earlier resume is showing.
		if (!mPref.IS_REVERIFY() && (dialog == null || !dialog.isShowing())) {
			usrMobile = mPrefStaic.IS_USER_MOBILE();
			dialog = new Dialog(getActivity());
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_alert_dialog);
			mEdtOTP = (EditText) dialog.findViewById(R.id.edtOtpNo);

			btnSave = (Button) dialog.findViewById(R.id.btnOtpSubmit);
			btnExit = (Button) dialog.findViewById(R.id.btnOtpExit);
			btnResendRequest = (ImageView) dialog.findViewById(R.id.btnResend);
			btnSave.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mNet.isConnectingToInternet()) {
						if (validate()) {
							// The dialog is dismissed before the request; OPT_Async shows the same
							// instance again on a mismatch, with the typed OTP still in the field.
							dialog.dismiss();
							OPT_Async mAsyncOtp = new OPT_Async();
							// The argument order of mobile, device id and OTP matches how
							// doInBackground reads mData[0], mData[1] and mData[2].
							mAsyncOtp.execute(usrMobile, getImieNO(), mEdtOTP.getText().toString().trim());
						}
					} else {
						mToast.show("You don't have internet connection.", 2);
					}
				}
			});
			btnExit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Exit leaves the screen entirely while the profile is unverified; once
					// verified, it only closes the dialog.
					if (!mPref.IS_REVERIFY()) {
						dialog.dismiss();
						getActivity().finish();
					} else {
						dialog.dismiss();
					}
				}
			});
			btnResendRequest.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (mNet.isConnectingToInternet()) {
						ResendAsync mAsyncResned = new ResendAsync();
						mAsyncResned.execute(usrMobile, getImieNO());
					} else {
						mToast.show("You don't have internet connection.", 2);
					}
				}
			});
			dialog.show();
		}
	}

	/**
	 * Sends the entered OTP on a background thread while a non-cancellable progress dialog blocks
	 * input, then updates the verification flags from the response.
	 */
	private class OPT_Async extends AsyncTask<String, String, String> {
		private String strResponse = "";
		private ProgressDialog mDlg;
		private JSONObject mObject;

		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(getActivity());
			mDlg.setMessage("Please wait...");
			mDlg.setCancelable(false);
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... mData) {
			try {
				// On IOException the response stays "", so building the JSONObject in
				// onPostExecute throws, the catch swallows it, and the dialog stays closed.
				strResponse = mWeb_reg.otpConfirmationSecondTime(mData[0], mData[1], mData[2], "yes");
			} catch (IOException e) {
				e.printStackTrace();
			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mDlg.dismiss();
			try {
				mObject = new JSONObject(result);
				JSONObject Obj2 = mObject.getJSONObject("otb_details");
				String mOb = Obj2.getString("Message");
				if (mOb.equals("success")) {
					dialog.dismiss();
					// Both flags are set true and the mobile number is stored, so RevrifyOtp shows
					// nothing on later resumes.
					mPref.IS_REVERIFY(true);
					mPref.IS_OTP_MY(true);
					U_SharedPrefStatic.IS_USER_MOBILE(usrMobile);
					mToast.show("User profile verified successfully !", 1);
				} else {
					// On a mismatch both flags are set false and the dialog is reopened, letting
					// the user retry without waiting for another resume.
					mPref.IS_OTP_MY(false);
					mPref.IS_REVERIFY(false);
					dialog.show();
					mToast.show("Otp mis-match. Please try again !", 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Asks the server to send a new OTP for the stored mobile number and device id; it only
	 * reports the outcome in a toast and changes no flags.
	 */
	private class ResendAsync extends AsyncTask<String, String, String> {
		private String strResponse = "";
		private ProgressDialog mDlg;
		private JSONObject mObject;

		protected void onPreExecute() {
			super.onPreExecute();
			mDlg = new ProgressDialog(getActivity());
			mDlg.setMessage("Please wait...");
			mDlg.setCancelable(false);
			mDlg.show();
		}

		@Override
		protected String doInBackground(String... mData) {
			try {
				strResponse = mWeb_reg.mResendOTPRequestUpdateProfile(mData[0], mData[1]);
			} catch (IOException e) {
				e.printStackTrace();
			}

			return strResponse;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				mObject = new JSONObject(result);
				JSONObject Obj2 = mObject.getJSONObject("otb_details");
				String mOb = Obj2.getString("Message");
				if (mOb.equals("success")) {
					mToast.show("Resend request sent successfully !", 1);
				} else {
					mToast.show("OTP mis-match. Please try again !", 2);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The progress dialog is dismissed after the try block, so it closes even when the
			// response is empty or not valid JSON.
			mDlg.dismiss();
		}

	}

	/**
	 * Only emptiness is checked; any non-blank text is sent to the server as the OTP.
	 */
	private boolean validate() {
		if (isEmpty(mEdtOTP)) {
			mEdtOTP.requestFocus();
			mEdtOTP.setError("Enter OTP number here");
			return false;
		}
		return true;
	}

	private boolean isEmpty(EditText mEdt) {
		// Whitespace is trimmed first, so an input of "  " counts as empty.
		return mEdt.getText().toString().trim().length() <= 0;
	}

	@SuppressLint("NewApi")
	private String getImieNO() {
		TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		if (ActivityCompat.checkSelfPermission(getActivity().getApplicationContext(),
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			String id = telephonyManager.getDeviceId();
			if ((id == null || id.isEmpty()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
				return telephonyManager.getImei();
			return id;
		}
		return "";
	}
}
