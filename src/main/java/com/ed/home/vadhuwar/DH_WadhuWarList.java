/*
 * Shows the sub-categories of the category id passed in the launching Intent, read from the local
 * database through OpenHelper and SqliteHelper, with a banner ad and an ad-image list header.
 * onResume calls loadNewMenus, which rebuilds the adapter from the database, adds the header only
 * on its first call, and wires item clicks and swipe-to-refresh. Tapping an item either descends
 * one level on this same screen or opens DH_WadhuWarProfileList. A swipe while online runs
 * sliderMenuAsyncTask, which downloads the category list, writes each row into the database, then
 * reloads the current level on the main thread.
 */
package com.ed.home.vadhuwar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ed.adapter.A_CategoryAdapter;
import com.ed.database.OpenHelper;
import com.ed.database.SqliteHelper;
import com.ed.home.dhmaza.DH_ImageZoom;
import com.ed.home.dhmaza.R;
import com.ed.pojo.P_SubCategory;
import com.ed.utils.DH_CustomDialogBox;
import com.ed.utils.Utils_Internet;
import com.ed.web.Web_Category;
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

public class DH_WadhuWarList extends Activity {

	int mIntPosi = 1;
	String mCateId = "";
	TextView mTxtTitle;
	private SqliteHelper dh;
	private Context mContext;
	private OpenHelper mOpen;
	private Web_Category mWeb;
	private A_CategoryAdapter mSubCategoryAdapter;
	private SwipeRefreshLayout mSwipeRefreshLayout; 
	private ListView mSubCatListView;
	private DH_CustomDialogBox mCstDlg;
	private Utils_Internet mNet;
	AsyncTask<String, String, String> sliderMenuAsyncTask;
	private AdView mAdView;
	/**
	 * Starts true so the first loadNewMenus adds the ad header; every later path sets it false, so
	 * the header is added at most once per activity instance, and the ListView keeps it across
	 * adapter resets.
	 */
	private boolean mCheckAd = true;
	
	ArrayList< P_SubCategory> mArrList = new ArrayList<P_SubCategory>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wadhu_war_home);

		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		if(mAdView != null){
			mAdView.loadAd(adRequest);
		}
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		
		// mCateId is the level currently shown: it starts as the Intent's cat_id extra and changes
		// when the user descends through an item click.
		mCateId = getIntent().getStringExtra("cat_id");
		mIntPosi = getIntent().getIntExtra("pos_id", 0);
		mSubCatListView = (ListView) findViewById(R.id.lst_sub_menu);
		mTxtTitle = (TextView) findViewById(R.id.mywidget);
		mContext = getApplicationContext();

		// This is for load the new data in background....
		mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
		mOpen = new OpenHelper(mContext);
		dh = new SqliteHelper(mContext);
		mWeb = new Web_Category();
		mNet = new Utils_Internet(mContext);
		mCstDlg = new DH_CustomDialogBox(this);

		mTxtTitle.setText(dh.getCatName(mCateId));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the foreground, so rows written while away, such as by a
		// refresh, show up without restarting the activity.
		loadNewMenus(mCateId);

		//This is for SwipeRefreshLayout 
		mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
				R.color.blue, R.color.purple, R.color.red);
	}

	public void imgOnClickMethod(View v) {
		switch (v.getId()) {
		case R.id.img_details_frg_back:
			finish();
			break;
		}

	}

	private void loadNewMenus(String strCateId){
		mArrList.clear();
		mArrList = mOpen.getAllWaduWarListMenu(strCateId);
		if(mCheckAd){
			// setHeaderAdImage reads index 0 as the image to display and index 1 as the image to
			// zoom, so this array needs at least two entries.
			String[] strAd = dh.getCatAds(mCateId);
			LayoutInflater layoutInflater = getLayoutInflater();
			ViewGroup header =  (ViewGroup)layoutInflater.inflate(R.layout.news_layout, mSubCatListView, false);
			ImageView mimgAd = (ImageView) header.findViewById(R.id.img_ad);
			setHeaderAdImage(strAd,mimgAd);
			// The header takes ListView position 0, so positions are one ahead of mArrList
			// indexes; the click handler therefore asks the ListView, not the list, for the item.
			// Passing false makes the header unselectable.
			mSubCatListView.addHeaderView(header, null, false);
			mCheckAd = false;
		}
		mSubCategoryAdapter = new A_CategoryAdapter(mContext, mArrList);
		mSubCatListView.setAdapter(mSubCategoryAdapter);
			// ListView Item Click Listener
			mSubCatListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {

					P_SubCategory objData = (P_SubCategory) mSubCatListView.getItemAtPosition(position);
					String strCatId = objData.getStrCatId();
					// When OpenHelper returns true for the tapped id, the same screen shows that
					// id's rows; otherwise a profile list opens for that id.
					boolean flag = mOpen.isThirdCategoryPersetnt(strCatId);
					if (flag) {
						mCheckAd = false;
						mTxtTitle.setText(dh.getCatName(strCatId));
						// mCateId follows the title, so a refresh or onResume reloads this level.
						mCateId = strCatId;
						loadNewMenus(strCatId);
					} else
					{
						mCheckAd = false;
						Intent intent = new Intent(getApplicationContext(),DH_WadhuWarProfileList.class);
						intent.putExtra("cat_id", strCatId);
						startActivity(intent);
					}

				}

			});


			// SWIPE REFRESH FOR DATA RELOAD.
			mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){

				@Override
				public void onRefresh() {

					// Without a connection the spinner is stopped at once and a dialog is shown,
					// so the refresh indicator does not keep spinning.
					if (mNet.isConnectingToInternet()) {
						mCheckAd = false;
						sliderMenuAsyncTask = new sliderMenuAsyncTask();
						sliderMenuAsyncTask.execute();
					}
					else
					{
						mSwipeRefreshLayout.setRefreshing(false);
						mCstDlg.setCustomText("You don't have internet connection.");
						mCstDlg.changeImagePic(R.drawable.ic_info);
						mCstDlg.changeButtonText("Ok");
						mCstDlg.Show();
					}
				}	   	

			});	
	}

	/**
	 * doInBackground runs on a worker thread and does the network and database writes;
	 * onPostExecute runs on the UI thread, where touching views is allowed.
	 */
	private class sliderMenuAsyncTask extends AsyncTask<String, String, String> {

		private JSONObject mObject;
		private JSONObject mChildObject;
		private JSONArray mArray;	    
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {

			// Fetching data from server.
			try {
				String responseString = mWeb.getAllCategory();
				mObject = new JSONObject(responseString);	
				mChildObject = mObject.getJSONObject("category_details");
				// Rows are parsed only when Message equals "success". A missing key in any row
				// throws JSONException, which stops the loop, but rows already inserted stay in
				// the database and onPostExecute still reloads.
				if(mChildObject.get("Message").equals("success")) {
					mArray = mChildObject.optJSONArray("Response");
					for(int i = 0; i < mArray.length(); i++) {
						JSONObject objectInArray = mArray.getJSONObject(i);
						String cat_pk = objectInArray.getString("cat_pk");
						String cat_icon = objectInArray.getString("cat_icon");
						String cat_nm = objectInArray.getString("cat_nm");
						String cat_par_fk = objectInArray.getString("cat_par_fk");
						String cat_disp_on_left = objectInArray.getString("cat_disp_on_left");
						String cat_disp_seq = objectInArray.getString("cat_disp_seq");
						String adv_photo_small = objectInArray.getString("adv_photo_small");
						String adv_photo_large = objectInArray.getString("adv_photo_large");
						String cat_pub_dt = objectInArray.getString("cat_pub_dt");
						Log.e("ad",adv_photo_small);
						dh.insertAllRecords(cat_pk, cat_nm, "", cat_par_fk,cat_disp_on_left, cat_disp_seq, cat_icon,adv_photo_small,adv_photo_large,cat_pub_dt);
					}

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The returned string is only passed on to onPostExecute, which does not read it.
			return "sachin";
		}

		@Override
		protected void onPostExecute(String result) {
			// Update array list here...
			super.onPostExecute(result);	    		
			mSwipeRefreshLayout.setRefreshing(false);	    		
			// Reloads mCateId, which follows the last level the user descended to, so a refresh
			// does not jump back to the starting category.
			loadNewMenus(mCateId);

		}
	}

	private void setHeaderAdImage(final String[] strAd,ImageView mimgAd){

		ImageLoader imgLoader = ImageLoader.getInstance();
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.showImageOnFail(R.drawable.ic_ad_default)
		.showImageOnLoading(R.drawable.ic_ad_default)
		.resetViewBeforeLoading(true).build();
		// The default drawable shows while the image loads and when loading fails; the result is
		// cached in memory and on disk for later header displays.
		imgLoader.displayImage(strAd[0], mimgAd, options);
		mimgAd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, DH_ImageZoom.class);
				// NEW_TASK is required because the activity is started from the application
				// context rather than an Activity context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("url", strAd[1]);
				intent.putExtra("image", true);

				mContext.startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(sliderMenuAsyncTask != null){
			// cancel(true) interrupts the worker thread; a cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so loadNewMenus does not run against a destroyed activity.
			sliderMenuAsyncTask.cancel(true);
		}

	}

}
