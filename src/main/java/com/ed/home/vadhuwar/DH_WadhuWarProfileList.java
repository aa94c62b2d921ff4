/*
 * Shows one category's profiles as a paged list, keeping each page in a local SQLite store and
 * filling it from a web service. onResume calls loadData for page_no, which shows a stored page
 * straight from the database or, if the page is absent, clears the list and starts mAsyncTask. The
 * task fetches JSON, drops stored rows the server no longer lists for that page, inserts the rest,
 * then reads the page back and hands it to AddDataToListView. That method rebuilds the header,
 * footer and Previous/Next buttons, whose clicks call loadData again. page_no, MaxId and
 * checkDataIsPresentorNot are shared between these steps.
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_WadhuWarProfileList extends Activity {

    private A_WadhuwarAdapter mAdapter;
    /**
     * At most one fetch is kept here; onRefresh and loadData cancel the old one before starting
     * another, and onDestroy cancels it too.
     */
    private AsyncTask<String, String, String> mAsyncTask;
    /**
     * Small bar shown when a page is already stored; mWheel is the full-screen indicator used when
     * nothing is stored yet.
     */
    private ProgressBar mBgUpdate;
    private Context mContext;
    private SqliteHelper mHelper;
    private ListView mListView;
    private Utils_Internet mNet;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private Utils_Toasts mToast;
    private TextView mTxtTitle;
    private Web_Wadhuwar mWeb;
    private ProgressWheel mWheel;
    private Animation slideLeft;
    private Animation slideRight;
    /**
     * Set from the server's CurrentPage in onPostExecute.
     */
    int currentPage = 1;
    /**
     * Static, so it outlives the activity; onCreate resets it to 1 and onPostExecute overwrites it
     * with the page the server returned.
     */
    private static int page_no = 1;
    private String mCateId = "";
    private ArrayList<P_WadhuWar> mArrayList = new ArrayList<P_WadhuWar>();
    /**
     * Set by loadData and read by onPreExecute to pick which progress indicator to show; a swipe
     * refresh reuses the last value.
     */
    private boolean checkDataIsPresentorNot = false;
    /**
     * Holds "yes" or "no" from the server's view-access flag and is stored in each inserted row.
     */
    String yesNO;
    /**
     * Index 0 is the header ad image URL and index 1 is the URL opened in the zoom screen.
     */
    private String[] mAd = new String[2];
    /**
     * Page count for the category; AddDataToListView shows a Next button only while the page is
     * below it.
     */
    private int MaxId = 0;
    U_SharedPrefStatic mStatic;
    U_ShardPref mPref;
    private AdView mAdView;

    LayoutInflater inflater;
    /**
     * Reused across pages; every add is preceded by a remove so a view is never attached twice.
     */
    ViewGroup headAdvertise;
    ViewGroup bottomButton;
    ViewGroup headerButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_wadhuwar_list);
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null)
            mAdView.loadAd(adRequest);

        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

        mStatic = new U_SharedPrefStatic(getApplicationContext());

        // Every database lookup and web request below is keyed by this category id.
        mCateId = getIntent().getStringExtra("cat_id");

        mWheel = (ProgressWheel) findViewById(R.id.pro_bar);
        mBgUpdate = (ProgressBar) findViewById(R.id.pro_background_update);
        mListView = (ListView) findViewById(R.id.wadhuwar_list);
        mTxtTitle = (TextView) findViewById(R.id.mywidget);
        mContext = getApplicationContext();

        mPref = new U_ShardPref(getApplicationContext());
        mWeb = new Web_Wadhuwar();
        mNet = new Utils_Internet(mContext);
        mToast = new Utils_Toasts(mContext, this);
        mHelper = new SqliteHelper(mContext);
        mAd = mHelper.getCatAds(mCateId);
        mTxtTitle.setText(mHelper.getCatName(mCateId));
        MaxId = mHelper.getMaxPageId(mCateId);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.activity_main_swipe_refresh_layout);
        // Needed because page_no is static and may still hold a page from an earlier visit.
        page_no = 1;
        inflater = getLayoutInflater();
        // Inflated against the list for layout params but not attached; AddDataToListView decides
        // where each view goes.
        headAdvertise = (ViewGroup) inflater.inflate(R.layout.news_layout, mListView, false);
        headerButton = (ViewGroup) inflater.inflate(R.layout.button_layout, mListView, false);
        // headerButton and bottomButton come from the same layout but are separate instances, so
        // Previous and Next can be shown together.
        bottomButton = (ViewGroup) inflater.inflate(R.layout.button_layout, mListView, false);

        slideRight = AnimationUtils.loadAnimation(this, R.anim.left_in);
        slideLeft = AnimationUtils.loadAnimation(this, R.anim.left_out);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green, R.color.blue, R.color.purple, R.color.red);
        swipeListner();

    }

    private void swipeListner() {
        // Set the OnRefreshListener so that swipe refreshs works
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh the dynamic content here!!!
                if (mNet.isConnectingToInternet()) {
                    if (mAsyncTask != null)
                        mAsyncTask.cancel(true);
                    // Refresh fetches page_no, the page currently on screen, even if it is already
                    // stored.
                    mAsyncTask = new mAsyncTask().execute(mCateId, "" + page_no, mStatic.IS_USER_MOBILE());
                } else {
                    // Stops the spinner, which would otherwise keep turning with no task to end
                    // it.
                    mSwipeRefreshLayout.setRefreshing(false);
                    mToast.show("You don't have internet connection.", 2);
                }
            }
        });
    }

    private void loadData(boolean IsLoad, int mPageNo) {

        // The result also controls which progress indicator onPreExecute shows.
        checkDataIsPresentorNot = mHelper.checkDataPresent(mCateId, "" + mPageNo);
        // The connection check comes first, so even a stored page is not shown when offline; only
        // the toast appears.
        if (mNet.isConnectingToInternet()) {
            if (mAsyncTask != null)
                mAsyncTask.cancel(true);
            // A stored page is displayed without contacting the server; new data then comes only
            // through a swipe refresh.
            if (checkDataIsPresentorNot) {
                mArrayList.clear();
                mArrayList = mHelper.getWadhuWarListFromDatabase(mCateId, "" + mPageNo);
                MaxId = mHelper.getMaxPageId(mCateId);
                AddDataToListView(mArrayList, mPageNo, MaxId);
            } else {
                mArrayList.clear();
                // An empty adapter blanks the old page on screen while the fetch runs.
                mAdapter = new A_WadhuwarAdapter(mArrayList, mContext);
                mAdapter.notifyDataSetChanged();
                mListView.setAdapter(mAdapter);
                mAsyncTask = new mAsyncTask().execute(mCateId, "" + mPageNo, mStatic.IS_USER_MOBILE());
            }
        } else {
            mToast.show("You don't have internet connection.", 2);
        }
    }

    /**
     * Turns "yyyy-MM-dd" into "MMM dd, yyyy"; for example "1990-05-21" becomes "May 21, 1990"
     * under an English locale, and text that does not parse is returned unchanged.
     */
    private String getConvert(String mDate) {
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date newDate;
        try {
            newDate = inputFormat.parse(mDate);
        } catch (ParseException e) {
            e.printStackTrace();
            // Keep the original text when the date can't be parsed
            return mDate;
        }
        DateFormat outputFormat = new SimpleDateFormat("MMM dd, yyyy");
        return outputFormat.format(newDate);
    }

    /**
     * Takes three parameters in order: category id, page number and the user's mobile number.
     */
    private class mAsyncTask extends AsyncTask<String, String, String> {
        private String strResp = "";
        private JSONObject mObject;
        private JSONArray mArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (checkDataIsPresentorNot) {
                mBgUpdate.setVisibility(View.VISIBLE);
                mWheel.setVisibility(View.GONE);
            } else {
                mBgUpdate.setVisibility(View.GONE);
                mWheel.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameter order must match the execute calls in onRefresh and loadData.
            String catID = params[0];
            String pageNo = params[1];
            String mob = params[2];
            try {
                strResp = mWeb.getWadhuWarList(catID, pageNo, mob);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Both indicators and the refresh spinner are cleared before parsing, so they stop
            // even when parsing fails.
            mWheel.setVisibility(View.GONE);
            mBgUpdate.setVisibility(View.GONE);
            Log.e("Response from wadhu war list", result);
            mSwipeRefreshLayout.setRefreshing(false);
            try {
                mObject = new JSONObject(result);
                // The reply must hold a "profile_details" object with Message, VadhuVarViewAccess,
                // MaxPages, CurrentPage and a Response array.
                JSONObject mFeed = mObject.getJSONObject("profile_details");
                Log.e("Access", mFeed.getString("VadhuVarViewAccess"));
                if (mFeed.getString("Message").equals("success")) {
                    // Access is saved both in the shared preference and, through yesNO, in every
                    // row stored for this page.
                    if (mFeed.getString("VadhuVarViewAccess").equals("Yes")) {
                        yesNO = "yes";
                        mPref.IS_USER_ACCESS(true);
                    } else {
                        yesNO = "no";
                        mPref.IS_USER_ACCESS(false);
                    }
                    MaxId = Integer.parseInt(mFeed.getString("MaxPages"));
                    currentPage = Integer.parseInt(mFeed.getString("CurrentPage"));
                    // The page actually returned by the server becomes the current page for later
                    // refreshes and button clicks.
                    page_no = currentPage;
                    mArray = mFeed.getJSONArray("Response");



                    // The first pass only collects the returned profile keys so stale rows can be
                    // pruned before inserting.
                    String[] pks = new String[mArray.length()];

                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mObject = mArray.getJSONObject(i);
                        pks[i] = mObject.getString("profile_pk");
                    }


                    // Removes stored rows for this category and page whose key is not in pks, so
                    // the stored page matches the server's list.
                    mHelper.deleteUnloadedProfiles(pks, mCateId, "" + currentPage);



                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mObject = mArray.getJSONObject(i);
                        String strId = mObject.getString("profile_pk");
                        String strName = mObject.getString("profile_name");
                        String strEducation = mObject.getString("profile_education");
                        String strMobile = mObject.getString("profile_mobile_no");
                        String strDob = mObject.getString("profile_birth_date");
                        String strPhoto = mObject.getString("profile_photo");
                        String strCreatedBy = mObject.getString("profile_created_by");
                        String strCreatedDate = mObject.getString("profile_created_date");
                        String mUpdateBy = mObject.getString("profile_updated_by");
                        String strUpdateDate = mObject.getString("profile_updated_date");
                        String strAdType = mObject.getString("ads_type");
                        Log.e("Advertisement", "" + yesNO);
                        String strAccess = yesNO;
                        String strPhotoLarge = mObject.getString("adv_photo_large");
                        // Each row is stored with its page number and the current MaxId so
                        // loadData can later serve the page from the database.
                        mHelper.insertAllWadhuWarList(mCateId, strId, strName, strEducation, strMobile, getConvert(strDob), strPhoto, strCreatedBy, strCreatedDate, mUpdateBy, strUpdateDate, strAccess, strPhotoLarge, "" + currentPage, "n", "" + MaxId, strAdType);
                    }
                    mArrayList.clear();
                    // The list shown is read back from the database, not built from the JSON.
                    mArrayList = mHelper.getWadhuWarListFromDatabase(mCateId, "" + currentPage);
                    AddDataToListView(mArrayList, currentPage, MaxId);
                } else {
                    mToast.show("Information not available !", 2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void AddDataToListView(final ArrayList<P_WadhuWar> list, final int page, final int MaxId) {
        // Page 1 gets the ad header and no Previous button; later pages get the Previous button
        // instead of the ad.
        if (page == 1) {
            ImageView img = (ImageView) headAdvertise.findViewById(R.id.img_ad);
            setHeaderAdImage(mAd, img);
            mListView.removeHeaderView(headAdvertise);
            mListView.removeHeaderView(headerButton);
            // Added as not selectable, so header clicks never reach the item listener.
            mListView.addHeaderView(headAdvertise, null, false);
        } else {
            final Button btnNextNews = (Button) headerButton.findViewById(R.id.btnNextNews);

            btnNextNews.setText("Previous");
            btnNextNews.setVisibility(View.VISIBLE);

            btnNextNews.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btnNextNews.setVisibility(View.GONE);
                    mListView.removeHeaderView(headerButton);
                    // For example, on page 3 this loads page 2, from the database if it is stored.
                    page_no = page - 1;
                    loadData(true, page_no);
                }
            });

            mListView.removeHeaderView(headAdvertise);
            mListView.removeHeaderView(headerButton);
            mListView.addHeaderView(headerButton, null, false);
        }

        // A new adapter is set after headers change so the list shows the new header and footer
        // around the rows.
        mAdapter = new A_WadhuwarAdapter(list, mContext);
        mAdapter.notifyDataSetChanged();

        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list wraps the adapter to account for headers, so getItemAtPosition returns
                // the profile even though positions include the header row.
                P_WadhuWar item = (P_WadhuWar) parent.getItemAtPosition(position);

                Intent mIntent = new Intent(getApplicationContext(), DH_WadhuWarDetails.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("profile_pk", item.getStrProfilePk());
                mIntent.putExtra("cat_id", mCateId);
                startActivity(mIntent);
            }
        });
        // For example, page 2 with MaxId 3 shows Next, while page 3 removes the footer.
        if (page < MaxId) {
            final Button btnNextNews = (Button) bottomButton.findViewById(R.id.btnNextNews);
            btnNextNews.setVisibility(View.VISIBLE);
            btnNextNews.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    btnNextNews.setVisibility(View.GONE);
                    // The ad header is removed too, because the next page is always above 1 and
                    // gets the Previous button instead.
                    mListView.removeHeaderView(headAdvertise);
                    mListView.removeFooterView(bottomButton);
                    page_no = page + 1;
                    loadData(true, page_no);
                }
            });

            mListView.removeFooterView(bottomButton);
            mListView.addFooterView(bottomButton, null, false);

        } else {
            mListView.removeFooterView(bottomButton);
        }
    }

    /**
     * Only the back image is handled; it closes this screen.
     */
    public void imgOnClickMethod(View v) {
        switch (v.getId()) {
            case R.id.img_details_frg_back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first start and on return from the details screen, so the same page is shown
        // again.
        loadData(false, page_no);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAsyncTask != null)
            mAsyncTask.cancel(true);
    }


    /**
     * Uses the category ads loaded in onCreate; arrAd must have at least two entries.
     */
    private void setHeaderAdImage(final String[] arrAd, final ImageView adImage) {

        ImageLoader imgLoader = ImageLoader.getInstance();
        // The default ad drawable is shown while loading and when loading fails, and the image is
        // cached in memory and on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .showImageOnFail(R.drawable.ic_ad_default)
                .showImageOnLoading(R.drawable.ic_ad_default)
                .resetViewBeforeLoading(true)
                .build();
        // Show the ad image
        imgLoader.displayImage(arrAd[0], adImage, options);

        //displaying zoomed image on clicking add image
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(mContext, DH_ImageZoom.class);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("url", arrAd[1]);
                mIntent.putExtra("image", true);
                startActivity(mIntent);
            }
        });
    }

}
