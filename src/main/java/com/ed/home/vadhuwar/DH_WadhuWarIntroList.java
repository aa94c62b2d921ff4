/*
 * Lists the profiles of one category page by page, using the local database as a cache and a web
 * service as the source. onCreate reads the "cat_id" extra, builds the helpers and the ad header
 * and calls loadData, which onResume calls too. With a connection, loadData shows cached page 1 at
 * once when it exists and always starts mAsyncTask for page 1. The task stores each returned
 * profile with its page number and redraws that page from the database through AddDataToListView.
 * While currentPage is below MaxId, a "Load more" footer shows the next page, from the database
 * when cached or from the server otherwise.
 */
package com.ed.home.vadhuwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ed.adapter.A_WadhuwarAdapter;
import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.R;
import com.ed.pojo.P_WadhuWar;
import com.ed.utils.ProgressWheel;
import com.ed.utils.U_ShardPref;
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
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_WadhuWarIntroList extends Activity
{

	private SqliteHelper mHelper;
	private ArrayList<P_WadhuWar> mArrayList = new ArrayList<P_WadhuWar>();
	/**
	 * Rows of the page most recently shown; reassigned by reference each time, not copied.
	 */
	private ArrayList<P_WadhuWar> mArrayListStatic = new ArrayList<P_WadhuWar>();
	private A_WadhuwarAdapter mAdapter;
	private ListView mListView;
	private Web_Wadhuwar mWeb;
	private ProgressWheel mWheel;
	private ProgressBar mBgUpdate;
	private U_ShardPref mPref;
	private Button mBtnLoad;
	private Context mContext;
	private ViewGroup header;
	private LayoutInflater inflater;
	private Utils_Toasts mToast;
	private Utils_Internet mNet;
	TextView mTxtTitle;
	/**
	 * Static, so its value is shared by every instance of this activity; AddDataToListView, the
	 * Load more handler and the server's CurrentPage all set it.
	 */
	static int currentPage = 1;
	String mCateId = "";
	/**
	 * Read once in onCreate; it decides in onPreExecute whether the thin background bar or the
	 * full wheel is shown.
	 */
	private boolean checkDataIsPresentorNot = false;
	AsyncTask<String, String, String> mAsyncTask;
	/**
	 * Slot 0 is the ad image URL and slot 1 the URL opened on tap, as setHeaderAdImage reads them.
	 */
	private String[] mAd = new String[2];
	/**
	 * Highest page number, from the database at first and then from the server's MaxPages; "Load
	 * more" appears only while currentPage < MaxId.
	 */
	private int MaxId = 0;
	private int selectionPos = 0;

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intro_wadhuwar_list);
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		MobileAds.initialize(DH_WadhuWarIntroList.this, "ca-app-pub-0000000000000000~0000000000");
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		if (mAdView != null) {
			mAdView.loadAd(adRequest);
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		mCateId = getIntent().getStringExtra("cat_id");
		mWheel = (ProgressWheel) findViewById(R.id.pro_bar);
		mBgUpdate = (ProgressBar) findViewById(R.id.pro_background_update);
		mListView = (ListView) findViewById(R.id.wadhuwar_list);
		mTxtTitle = (TextView) findViewById(R.id.mywidget);
		// Adapters, toasts and helpers use the application context; activities started from it
		// need FLAG_ACTIVITY_NEW_TASK, which both click handlers set.
		mContext = getApplicationContext();
		// Footer built in code; AddDataToListView adds it only while more pages exist.
		mBtnLoad = new Button(DH_WadhuWarIntroList.this);
		mBtnLoad.setText("Load more");
		mPref = new U_ShardPref(getApplicationContext());
		mWeb = new Web_Wadhuwar();
		mNet = new Utils_Internet(mContext);
		mToast = new Utils_Toasts(mContext, DH_WadhuWarIntroList.this);
		mHelper = new SqliteHelper(mContext);
		// Checks whether page "1" of this category is already stored locally.
		checkDataIsPresentorNot = mHelper.checkDataPresent(mCateId, "1");
		/********************getting all ad information*************************/
		mAd = mHelper.getCatAds(mCateId);
		/********************End all ad information*************************/
		mTxtTitle.setText(mHelper.getCatName(mCateId));
		inflater = getLayoutInflater();
		// Inflated once and reused on every redraw; AddDataToListView removes it before adding it
		// again, so the list keeps a single copy.
		header = (ViewGroup) inflater.inflate(R.layout.news_layout, mListView, false);

		Log.e("Advertisement", "yes wadhu war");
		loadData();



	}

	private void loadData()
	{
		// Offline, only a toast is shown; cached rows are not loaded on this path.
		if (mNet.isConnectingToInternet())
		{
			if (checkDataIsPresentorNot == true)
			{
				mArrayList.clear();
				mArrayList = mHelper.getWadhuWarListFromDatabase(mCateId, "1");
				MaxId = mHelper.getMaxPageId(mCateId);
				// Cached rows appear before the network reply, and the task then refreshes the
				// same page with the thin progress bar.
				AddDataToListView(mArrayList, 1);
				mAsyncTask = new mAsyncTask().execute(mCateId, "1");
			} else
			{

				mAsyncTask = new mAsyncTask().execute(mCateId, "1");
			}
		} else
		{
			mToast.show("You don't have internet connection.", 2);
		}
	}



	public void imgOnClickMethod(View mV)
	{
		if (mV.getId() == R.id.img_details_frg_back)
		{
			finish();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		loadData();



	}
	/**
	 * Turns "yyyy-MM-dd" into "MMM dd, yyyy", e.g. "1990-03-05" becomes "Mar 05, 1990" in an
	 * English default locale.
	 */
	private String getConvert(String strDate)
	{
		SimpleDateFormat fm1 = new SimpleDateFormat("yyyy-MM-dd");
		Date res = null;
		try
		{
			res = fm1.parse(strDate);
		} catch (ParseException e1)
		{
			e1.printStackTrace();
		}
		// Keep the original text when the date can't be parsed
		if (res == null)
		{
			return strDate;
		}
		SimpleDateFormat fm2 = new SimpleDateFormat("MMM dd, yyyy");

		return fm2.format(res);
	}

	/**
	 * Redraws one page: header ad, a new adapter over mArr, the row-click handler, and the footer
	 * depending on page against MaxId.
	 */
	private void AddDataToListView(ArrayList<P_WadhuWar> mArr, int page)
	{

		mArrayListStatic = mArr;
		ImageView mAdImage = (ImageView) header.findViewById(R.id.img_ad);
		setHeaderAdImage(mAd, mAdImage);
		// Remove before add keeps exactly one header however many times this runs.
		mListView.removeHeaderView(header);
		mListView.addHeaderView(header, null, false);
		mAdapter = new A_WadhuwarAdapter(mArr, mContext);
		mAdapter.notifyDataSetChanged();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// parent.getItemAtPosition allows for the header row, so position 1 is the first
				// profile.
				P_WadhuWar mP = (P_WadhuWar) parent.getItemAtPosition(position);
				Intent i = new Intent(getApplicationContext(), DH_WadhuWarDetails.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("profile_pk", mP.getStrProfilePk());
				i.putExtra("cat_id", mCateId);
				startActivity(i);
			}
		});
		// Records the page now shown; the Load more handler counts on from here.
		currentPage = page;

		/*********************Set max page details***********************/
		if (currentPage < MaxId)
		{
			mBtnLoad.setVisibility(View.VISIBLE);
			// Same remove-then-add pattern keeps a single footer.
			mListView.removeFooterView(mBtnLoad);
			mListView.addFooterView(mBtnLoad);
			mBtnLoad.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Incremented before any check, e.g. 1 becomes 2, so a tap always asks for the
					// page after the current one, even when it ends offline.
					currentPage = currentPage + 1;
					// Only the page number is passed here; the category is applied when the rows
					// are read.
					if (mHelper.checkPageIsAvailable(currentPage) == true)
					{
						mToast.show("Data is Available page-" + currentPage, 1);
						// A cached page replaces the list instead of extending it, and the footer
						// stays as it was.
						mArrayListStatic = mHelper.getWadhuWarListFromDatabase(mCateId, "" + currentPage);
						mAdapter = new A_WadhuwarAdapter(mArrayListStatic, mContext);
						mAdapter.notifyDataSetChanged();
						mListView.setAdapter(mAdapter);
					} else
					{
						if (mNet.isConnectingToInternet())
						{
							// An uncached page is fetched; onPostExecute then shows the page the
							// server reports as CurrentPage.
							mAsyncTask = new mAsyncTask().execute(mCateId, "" + currentPage);
						} else
						{
							mToast.show("You don't have internet connection.", 2);
						}
					}
				}
			});
		} else
		{
			mBtnLoad.setVisibility(View.GONE);
		}

	}

	/**
	 * Fetches one page: params[0] is the category id and params[1] the page number.
	 */
	private class mAsyncTask extends AsyncTask<String, String, String>
	{
		private JSONObject mObject;
		private JSONArray mArray;
		private String strResp = "";

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// With cached data on screen the thin bar signals a background update; otherwise the
			// full wheel covers the empty list.
			if (checkDataIsPresentorNot == true)
			{
				mBgUpdate.setVisibility(View.VISIBLE);
				mWheel.setVisibility(View.GONE);
			} else
			{
				mBgUpdate.setVisibility(View.GONE);
				mWheel.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected String doInBackground(String... params)
		{
			String mCate = params[0];
			String mPageID = params[1];
			try
			{
				// On IOException strResp stays "", so onPostExecute fails to parse it and only
				// logs the JSONException.
				strResp = mWeb.getWadhuWarList(mCate, mPageID, mPageID);
			} catch (IOException e)
			{
				e.printStackTrace();
			}
			return strResp;
		}

		@Override
		protected void onPostExecute(String strRespons)
		{
			super.onPostExecute(strRespons);
			mWheel.setVisibility(View.GONE);
			mBgUpdate.setVisibility(View.GONE);
			Log.e("Response from wadhu war", strRespons);
			try
			{
				mObject = new JSONObject(strRespons);
				JSONObject mConinerObject = mObject.getJSONObject("profile_details");
				if (mConinerObject.getString("Message").equals("success"))
				{
					String mUserAccess;
					// "Yes" from the server grants view access; the flag goes to preferences and
					// is stored with each row as "yes" or "no".
					if (mConinerObject.getString("VadhuVarViewAccess").equals("Yes"))
					{
						mUserAccess = "yes";
						mPref.IS_USER_ACCESS(true);
					} else
					{
						mUserAccess = "no";
						mPref.IS_USER_ACCESS(false);
					}
					// The server's MaxPages and CurrentPage replace the local values, so paging
					// follows the server rather than the requested page.
					MaxId = Integer.parseInt(mConinerObject.getString("MaxPages"));
					currentPage = Integer.parseInt(mConinerObject.getString("CurrentPage"));
					mArray = mConinerObject.getJSONArray("Response");
					for (int i = 0; i < mArray.length(); i++)
					{
						JSONObject object = mArray.getJSONObject(i);
						String profile_pk = object.getString("profile_pk");
						String profile_name = object.getString("profile_name");
						String profile_education = object.getString("profile_education");
						String profile_mobile_no = object.getString("profile_mobile_no");
						String profile_birth_date = object.getString("profile_birth_date");
						String profile_photo = object.getString("profile_photo");
						String profile_created_by = object.getString("profile_created_by");
						String profile_created_date = object.getString("profile_created_date");
						String profile_updated_by = object.getString("profile_updated_by");
						String profile_updated_date = object.getString("profile_updated_date");
						String adv_type = object.getString("ads_type");
						Log.e("Advertisement", mUserAccess + "");
						// Birth dates are stored already converted by getConvert; each row also
						// keeps currentPage and MaxId as strings, with "" and "n" as fixed values.
						mHelper.insertAllWadhuWarList(mCateId, profile_pk, profile_name, profile_education, profile_mobile_no, getConvert(profile_birth_date),
								profile_photo, profile_created_by, profile_created_date, profile_updated_by, profile_updated_date, mUserAccess, "", currentPage + "", "n", MaxId + "", adv_type);
					}
					mArrayList.clear();
					// Shows the page the server sent, from the database.
					mArrayList = mHelper.getWadhuWarListFromDatabase(mCateId, "" + currentPage);
					AddDataToListView(mArrayList, currentPage);

				} else
				{
					// A non-success reply leaves the current list unchanged.
					mToast.show("Information not available !", 2);
				}
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// A cancelled task skips onPostExecute, so no views of the finished activity are touched.
		if (mAsyncTask != null)
		{
			mAsyncTask.cancel(true);
		}
	}

	/**
	 * arrAd needs two entries: slot 0 is loaded with caching and ic_ad_default as placeholder, and
	 * slot 1 is opened in DH_ImageZoom on tap.
	 */
	private void setHeaderAdImage(final String[] arrAd, ImageView img) {
		final ImageLoader imageLoader = ImageLoader.getInstance();
		final DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.ic_ad_default)
				.showImageOnLoading(R.drawable.ic_ad_default)
				.resetViewBeforeLoading(true)
				.build();
		imageLoader.displayImage(arrAd[0], img, options);

		img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(mContext, DH_ImageZoom.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("url", arrAd[1]);
				i.putExtra("image", true);
				startActivity(i);
			}
		});
	}

}
