/*
 * Shows the sub-categories of one category from the local database in a list with an ad header. A
 * tap either drills down in place or opens a news screen. onCreateView reads the position and
 * category arguments and builds the helpers, then onActivityCreated calls loadNewMenus, which
 * rebuilds the adapter and wires the click and swipe listeners. A swipe starts a background task
 * that downloads every category into SQLite and, when it finishes, reloads the category on screen.
 * mCateId and mCheckAd are shared by these paths: mCateId follows drill-downs, and mCheckAd
 * decides whether the next reload adds the header.
 */
package com.ed.home.dhmaza;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

public class DH_SubCateDetailsFragment extends Fragment {

	/**
	 * Argument keys read in onCreateView and written again when opening DH_News_Fragment, so both
	 * fragments use the same argument format.
	 */
	public static final String ARG_POSITION_NUMBER = "position";
	public static final String ARG_CATEGORY_ID = "category";
	
	private DH_CustomDialogBox mCstDlg;
	private SwipeRefreshLayout mSwipeRefreshLayout;
	private ListView mSubCatListView;
	private A_CategoryAdapter mSubCategoryAdapter;
	private Context mContext;
	private Web_Category mWeb;
	private Utils_Internet mNet;
	private OpenHelper mOpen;
	private SqliteHelper dh;
	TextView mTxtTitle;
	
	/**
	 * Position taken from the arguments; here it is only forwarded unchanged to the news fragment.
	 */
	int mPosition = 1;
	/**
	 * Category whose children are on screen; it starts from the argument and is replaced on each
	 * in-place drill-down, so a refresh reloads the deepest category reached.
	 */
	String mCateId = "";
	ArrayList<P_SubCategory> mArrList = new ArrayList<P_SubCategory>();
	private AdView mAdView;
	/**
	 * True only while the current ListView has no ad header; loadNewMenus adds the header when it
	 * is set, and each path that reloads an existing list clears it first so a second header is
	 * never stacked.
	 */
	private boolean mCheckAd = true;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.sub_menu_layout, container, false);
		
		System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		// The ad SDK is initialized before the banner loads; the banner may be absent from the
		// layout, hence the null check below.
		MobileAds.initialize(getActivity().getApplicationContext(),"ca-app-pub-0000000000000000~0000000000");
		mAdView=(AdView) rootView.findViewById(R.id.adView);
		AdRequest adRequest =  new AdRequest.Builder().build();
		if(mAdView!=null)
		{
        mAdView.loadAd(adRequest);
        
		}
        
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        
        mSubCatListView =(ListView) rootView.findViewById(R.id.lst_sub_menu);
        // The creator of this fragment must supply these arguments; both values are read without a
        // fallback.
        mPosition = getArguments().getInt(ARG_POSITION_NUMBER);
        mCateId = getArguments().getString(ARG_CATEGORY_ID);
        mTxtTitle =(TextView) rootView.findViewById(R.id.mywidget);
        mContext = container.getContext();
    	mSwipeRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(R.id.activit_sub_category_refresh);
    	mOpen = new OpenHelper(mContext);
    	dh = new SqliteHelper(mContext);
    	mWeb = new Web_Category();
    	mNet = new Utils_Internet(mContext);
    	mCstDlg = new DH_CustomDialogBox(getActivity());
    	// The title is the category name looked up in the local database.
    	mTxtTitle.setText(dh.getCatName(mCateId));
    	
		return rootView;
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		 // Setting the color scheme for the SwipeRefreshLayout
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange,R.color.green,
        		R.color.blue, R.color.purple, R.color.red);
        
		// The first load reads only the local database. The network is contacted only on
		// swipe-to-refresh. A new view's list has no ad header yet.
		mCheckAd = true;
		loadNewMenus(mCateId);
	}


	private void loadNewMenus(String categoryId) {
		mArrList.clear();
		// The list is rebuilt from the local table on every call; nothing here touches the
		// network.
		mArrList = mOpen.getAllSubCategoryMenu(categoryId);
		 if(mCheckAd){
	        	// The ad images come from the category on screen when the header is first added.
	        	String[] arrAd = dh.getCatAds(mCateId);
		        // The header is inflated against the ListView so it gets list-row layout params,
		        // without being attached yet.
		        ViewGroup header = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.news_layout,mSubCatListView, false);
		        ImageView mImgAd =(ImageView) header.findViewById(R.id.img_ad);
		        setHeaderAdImage(arrAd,mImgAd);
                // Passing false for isSelectable keeps taps on the header from reaching
                // onItemClick.
                mSubCatListView.addHeaderView(header, null, false);
	        }
		// A fresh adapter and fresh listeners are set on every call, replacing the previous ones
		// rather than adding to them.
		mSubCategoryAdapter = new A_CategoryAdapter(mContext, mArrList);
		mSubCatListView.setAdapter(mSubCategoryAdapter);
		mSubCatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    @Override
		    public void onItemClick(AdapterView<?> arg0, View view, int postion,
		                     long id) {
		    	
		    	// getItemAtPosition is used instead of mArrList.get because the ListView wraps the
		    	// adapter once a header exists; with one header, tapped position 1 maps to list
		    	// item 0.
		    	P_SubCategory pSub = (P_SubCategory) mSubCatListView.getItemAtPosition(postion);
		    	String strCatId = pSub.getStrCatId();
		    	
		    	// A category that has children of its own is shown in this same fragment; mCheckAd
		    	// is cleared because this ListView already has its header.
		    	if(mOpen.isThirdCategoryPersetnt(strCatId))
		    	{
		    	    mCheckAd = false;
		    	    mTxtTitle.setText(dh.getCatName(strCatId));
		    	    mCateId = strCatId;
		    	    loadNewMenus(strCatId);
		    	}
		    	else
		    	{
		    		// A category without children opens a news fragment in content_frame, added to
		    		// the back stack so Back returns to this list.
		    		Fragment fragment = new DH_News_Fragment();
		    		Bundle args = new Bundle();
		    		args.putInt(ARG_POSITION_NUMBER, mPosition);
		    		args.putString(ARG_CATEGORY_ID,strCatId);
		    		fragment.setArguments(args);
		    		
		    		FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		    		fragmentTransaction.replace(R.id.content_frame, fragment);
		    		fragmentTransaction.addToBackStack(null);
		    		fragmentTransaction.commit();
		    	}
		    }
		});
		
		// OnRefreshListener instance for onRefresh() callback method
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				
				//calling SliderMenu AsyntTask
				if(mNet.isConnectingToInternet())
				{
					// Clearing mCheckAd before the task runs stops the reload in onPostExecute
					// from adding a second header.
					mCheckAd = false;
					// Kept in the field so onDestroyView can cancel it.
					sliderMenuAsyncTask = new sliderMenuAsyncTask();
					sliderMenuAsyncTask.execute();
				}else
				{
				 // Without a connection the spinner is stopped at once and a dialog explains why.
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
	 * Loads arrAd[0] into the header image and opens arrAd[1] in DH_ImageZoom on tap, so arrAd
	 * must hold at least two entries.
	 */
	private void setHeaderAdImage(String[] arrAd,ImageView mImgAd) {
	    DisplayImageOptions options = null;
	    ImageLoader imageLoader = ImageLoader.getInstance(); // Get singleton instance
	    // The default drawable shows while loading and on failure, and images are cached in memory
	    // and on disk.
	    options = new DisplayImageOptions.Builder()
	             .cacheInMemory(true)
	             .cacheOnDisc(true)
	             .showImageOnFail(R.drawable.ic_ad_default)
	             .showImageOnLoading(R.drawable.ic_ad_default)
	             .resetViewBeforeLoading(true)
	             .build();
	
	    imageLoader.displayImage(arrAd[0],mImgAd, options);
	     
	     // adding header image onclick listener user can zoom into it
	     mImgAd.setOnClickListener(new View.OnClickListener() {
	 	public void onClick(View v) {
	 	   //start activity
	 	         Intent mInAd = new Intent(mContext , DH_ImageZoom.class);
			     mInAd.putExtra("url", arrAd[1]);
			     mInAd.putExtra("image", true);
			     mContext.startActivity(mInAd);
	 	} 
	     });
	}
	
	/**
	 * Downloads the full category list on a background thread, writes each row to SQLite, then
	 * reloads the on-screen category on the UI thread.
	 */
	private class sliderMenuAsyncTask extends AsyncTask<String, String, String>{

		private JSONObject mObject;
		private JSONObject mChildObject;
		private JSONArray mArray;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		protected String doInBackground(String... params) {
			try {
				// The reply is expected to be an object whose category_details holds a Message
				// string and a Response array.
				String strResponse = mWeb.getAllCategory();
				mObject = new JSONObject(strResponse);
				mChildObject = mObject.getJSONObject("category_details");
				// Rows are written only when Message equals "success"; otherwise the database is
				// left unchanged.
				if(mChildObject.get("Message").equals("success"))
				{
					mArray = mChildObject.optJSONArray("Response");
					for(int i=0; i<mArray.length(); i++)
					{
						JSONObject j = mArray.getJSONObject(i);
						String cat_pk = j.getString("cat_pk");
						String cat_icon = j.getString("cat_icon");
						String cat_nm = j.getString("cat_nm");
						String cat_par_fk = j.getString("cat_par_fk");
						String cat_disp_on_left = j.getString("cat_disp_on_left");
						String cat_disp_seq = j.getString("cat_disp_seq");
						String adv_photo_small = j.getString("adv_photo_small");
						String adv_photo_large = j.getString("adv_photo_large");
						String cat_pub_dt = j.getString("cat_pub_dt");
						Log.e("ad", adv_photo_small);
						
						// Each row is written as soon as it is parsed, so an error partway through
						// leaves the earlier rows stored.
						dh.insertAllRecords(cat_pk, cat_nm, "", cat_par_fk, cat_disp_on_left,
								cat_disp_seq, cat_icon, adv_photo_small, adv_photo_large, cat_pub_dt);
					}
				}
			} catch (ClientProtocolException e) {
				// Network and JSON errors are printed and swallowed, so onPostExecute still runs
				// and reloads whatever the database holds.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// onPostExecute does not use the returned string beyond passing it to super.
			return "sachin";
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mSwipeRefreshLayout.setRefreshing(false);
			// Runs on the UI thread and reloads the category on screen, which follows a drill-down.
			loadNewMenus(mCateId);
		}
		
	}
	
	/** When the view is destroyed the AsyncTask should be stopped **/
	AsyncTask<String, String, String> sliderMenuAsyncTask ;
		
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// cancel(true) interrupts the worker and makes AsyncTask call onCancelled instead of
		// onPostExecute, so no reload runs against the destroyed view.
		if(sliderMenuAsyncTask!=null)
			sliderMenuAsyncTask.cancel(true);
	}
}
