/*
 * Hosts a navigation drawer that lists categories from the local SQLite database, and swaps the
 * main content fragment for whichever category is chosen. The categoryList field is shared state:
 * onStart, the drawer button and the refresh task each replace it with a fresh read from the
 * database and rebuild the drawer adapter from it. A swipe-to-refresh downloads the category list
 * on a background thread, removes local categories and news missing from the reply, and re-inserts
 * the rest before the drawer is rebuilt. Tapping a drawer row closes the drawer and then calls
 * selectItem, which picks the fragment type from the category id and the stored sub-records.
 */
package com.ed.home.dhmaza;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ed.adapter.A_MenuAdapter;
import com.ed.database.SqliteHelper;
import com.ed.home.settting.DH_Setting;
import com.ed.home.vadhuwar.DH_WadhuWarHome;
import com.ed.pojo.P_Category;
import com.ed.utils.U_ShardPref;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Category;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DH_MainActivity extends AppCompatActivity {

    // Banner advertise
    private AdView mAdView;

    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private ActionBarDrawerToggle mDrawerToggle;

    private String[] mDrawerTitles;
    private CharSequence mTitle;
    private ImageView imgDrawer, imgSetting;
    // custom classes
    private Utils_Toasts mToast;
    private Web_Category mCat;
    private Utils_Internet mNet;
    private RelativeLayout mSliderLayout;
    private SQLiteDatabase db;
    private SqliteHelper dh;
    private Context mContext;
    private U_ShardPref mPref;
    private SwipeRefreshLayout mSwipeLayout;

    ArrayList<P_Category> categoryList2 = new ArrayList<P_Category>();
    /**
     * Stays null until onStart first calls loadCategories. Each reload assigns a new list from
     * dh.getAllCategoryList() instead of filling this one.
     */
    ArrayList<P_Category> categoryList;
    /**
     * Overwritten in onCreate by the "cat" intent extra, then used by selectItem to choose the
     * first fragment shown.
     */
    private String strCatNew = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Google banner ads
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }

        // Indexed by drawer position in selectItem, so every position passed there must stay below
        // 100.
        mDrawerTitles = new String[100];
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
        mSliderLayout = (RelativeLayout) findViewById(R.id.left_drawer);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.activit_category_refresh);
        // .......................CUSTOM CLASS............................
        mContext = getApplicationContext();
        mCat = new Web_Category();
        dh = new SqliteHelper(mContext);
        mNet = new Utils_Internet(mContext);
        db = dh.getReadableDatabase();
        // Both calls use the same helper. db ends up holding the writable handle, and onDestroy
        // closes that handle.
        db = dh.getWritableDatabase();
        mPref = new U_ShardPref(mContext);
        // selectItem calls equals on this value during the first creation, so the launching intent
        // must supply the "cat" extra.
        strCatNew = getIntent().getStringExtra("cat");
        mToast = new Utils_Toasts(mContext, DH_MainActivity.this);
        // ............... Action bar
        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#FEED00")));
        View actionBarView = getLayoutInflater().inflate(R.layout.custom_action_bar, mDrawerLayout, false);
        actionBar.setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        // setDisplayOptions replaces the whole option mask, so only the custom view stays enabled,
        // whatever the earlier flag setters chose.
        actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setIcon(R.color.colorTranpernt);
        actionBar.setHomeButtonEnabled(false);
        // open navigation icon
        imgDrawer = (ImageView) actionBarView.findViewById(R.id.img_drawer);
        imgSetting = (ImageView) actionBarView.findViewById(R.id.img_setting);
        // after press menu ..
        imgDrawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both branches reload categories from the database and rebuild the adapter, so
                // counts refresh whichever way the drawer toggles. categoryList is already set by
                // onStart through loadCategories().
                if (mDrawerLayout.isDrawerOpen(mSliderLayout)) {
                    mDrawerLayout.closeDrawer(mSliderLayout);
                    // The list is cleared and then replaced by a fresh query, so the adapter is
                    // rebuilt with current rows and current counts.
                    categoryList.clear();
                    categoryList = dh.getAllCategoryList();
                    updateDrawer(categoryList);
                } else {
                    mDrawerLayout.openDrawer(mSliderLayout);
                    categoryList.clear();
                    categoryList = dh.getAllCategoryList();
                    updateDrawer(categoryList);

                }
            }
        });
        // Setting
        imgSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m = new Intent(getApplicationContext(), DH_Setting.class);
                startActivity(m);
            }
        });
        // Both drawer callbacks rebuild the options menu, so menu state follows the drawer each
        // time it finishes opening or closing.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }
        };

        // Registering the toggle as the drawer listener lets it follow the slide and receive the
        // open and close callbacks above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // This runs only on a fresh start. On recreation the fragment manager restores the
        // previous fragment, and calling selectItem again would replace it.
        if (savedInstanceState == null) {
            selectItem(0, strCatNew);
        }
        // SCHEDULE SWIPE REFRESH LAYOUT
        // Scheme colors for animation
        mSwipeLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue, R.color.purple, R.color.red);
        mSwipeLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // Without a connection no task will run to stop the spinner that the swipe
                        // started, so it is stopped here directly.
                        if (mNet.isConnectingToInternet()) {
                            new sliderMenuAsyncTask().execute();
                        } else {
                            mSwipeLayout.setRefreshing(false);
                            mToast.show("You don't have internet connection.", 2);
                        }
                    }
                });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible again, for example when returning
        // from DH_Setting, so the drawer lists and counts are re-read every time.
        loadCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

 private void loadCategories() {
     categoryList = dh.getAllCategoryList();
     AttachDataToNavigation(categoryList);
    }

    /**
     * Builds an id array in the same order as the categories, for example ids "3" and "7" for two
     * rows, and asks the database for the matching counts. It then installs a new adapter, the row
     * click listener and the drawer shadow.
     */
    private void AttachDataToNavigation(ArrayList<P_Category> categories) {
        /**
         * Attach data to navigation drawer
         *
         */
        String[] catIDs = new String[categories.size()];

        for (int i = 0; i < categories.size(); i++) {
            catIDs[i] = categories.get(i).getStrCatId();
        }
        // The counts are handed to the adapter together with the categories whose ids were listed
        // in that same order.
        int[] count = dh.getAllcountDown(catIDs);

        A_MenuAdapter adapter = new A_MenuAdapter(DH_MainActivity.this, categories, count);
        adapter.notifyDataSetChanged();
        mDrawerList.setAdapter(adapter);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // main action bar for menu options
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        int id = item.getItemId();
        // The web search item is reported as handled without doing anything else.
        if (id == R.id.action_websearch) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Routes a tapped drawer row to selectItem, passing that row's category id.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView parent, View view, final int position, long id) {
            // The id is read from the adapter item at the tapped position and is captured as final
            // so the delayed Runnable can use it.
            final String strItem = ((P_Category) mDrawerList.getItemAtPosition(position)).getStrCatId();

            mDrawerLayout.closeDrawer(mSliderLayout);
            // The fragment swap is put off for 300 ms, so it runs after the drawer has started to
            // close rather than in the same frame.
            mDrawerLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectItem(position,strItem);
                }
            }, 300);
        }
    }

    /**
     * Swaping fragments on navigation click
     *
     * @param position
     */
    public void selectItem(int position,String category) {
        // The category id "51" always gets DH_WadhuWarHome. Any other id is routed by whether
        // getAllSubRecords reports sub-records for it.
        if (category.equals("51")) {
            DH_WadhuWarHome mFragment = new DH_WadhuWarHome();
            Bundle mArgs = new Bundle();
            // The fragment receives a one-based position, so drawer row 0 is passed as 1. The same
            // rule holds in all three branches.
            mArgs.putInt("position", position + 1);
            mArgs.putString("category", category);
            mFragment.setArguments(mArgs);

            FragmentManager mFragmentManager = getSupportFragmentManager();
            mFragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
            mDrawerList.setItemChecked(position, true);
            setTitle(mDrawerTitles[position]);
        } else {
            // A true result leads to DH_SubCateDetailsFragment, and a false result leads to
            // DH_News_Fragment.
            boolean isThirdLevelCategory = dh.getAllSubRecords(category);
            if (isThirdLevelCategory) {
                DH_SubCateDetailsFragment mFragment = new DH_SubCateDetailsFragment();
                Bundle mArgs = new Bundle();
                mArgs.putInt("position", position + 1);
                mArgs.putString("category", category);
                mFragment.setArguments(mArgs);

                FragmentManager mFragmentManager = getSupportFragmentManager();
                mFragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
                mDrawerList.setItemChecked(position, true);
                setTitle(mDrawerTitles[position]);
            } else {
                DH_News_Fragment mFragment = new DH_News_Fragment();
                Bundle mArgs = new Bundle();
                mArgs.putInt("position", position + 1);
                mArgs.putString("category", category);
                mFragment.setArguments(mArgs);

                FragmentManager mFragmentManager = getSupportFragmentManager();
                mFragmentManager.beginTransaction().remove(mFragment).commit();
                mFragmentManager.beginTransaction().replace(R.id.content_frame, mFragment).commit();
                mDrawerList.setItemChecked(position, true);
                setTitle(mDrawerTitles[position]);

            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle = title;
        getSupportActionBar().setTitle(mTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pull-for-refresh preference is set to false before the database handle opened in
        // onCreate is closed.
        mPref.isPullForRefresh(false);
        db.close();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // lastPressedTime holds the time of the previous press. For example, a press at 10000
            // ms followed by one at 11500 ms gives 1500, which is under PERIOD, so the activity
            // finishes. A press at 12500 ms gives 2500, so the toast shows again instead.
            if (event.getDownTime() - lastPressedTime < PERIOD) {
                finish();
            } else {
                mToast.show("Press again to exit !", 2);
                lastPressedTime = event.getEventTime();
            }
            // Every back key-down is consumed here, so the default back handling never runs.
            return true;
        }
        return false;
    }

    /**
     * Starts at 0, so the first press compares the event's uptime against 0.
     */
    private long lastPressedTime;
    private static final int PERIOD = 2000;

    /**
     * Runs the category download in doInBackground, off the UI thread. onPostExecute then rebuilds
     * the drawer on the UI thread.
     */
    private class sliderMenuAsyncTask extends AsyncTask<String, String, String> {
        private JSONObject mObject, mChildObject;// jsonObject for parsing
        private JSONArray mArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String strResponse = mCat.getAllCategory();
                mObject = new JSONObject(strResponse);
                mChildObject = mObject.getJSONObject("category_details");
                // The database is changed only when the reply's Message is "success". Otherwise
                // onPostExecute just re-reads the existing rows.
                if (mChildObject.get("Message").equals("success")) {
                    mArray = mChildObject.optJSONArray("Response");

                    // The ids are collected before any insert, so the deletes below can keep
                    // exactly the categories that the server returned.
                    String[] catIDs = new String[mArray.length()];

                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mObj = mArray.getJSONObject(i);
                        catIDs[i] = mObj.getString("cat_pk");
                    }
                    // Delete all records which are not matcing from response
                    dh.deleteUnloadedCategory(catIDs);
                    dh.deleteUnloadedCategoryNewsRecords(catIDs);

                    for (int i = 0; i < mArray.length(); i++) {
                        JSONObject mArrayChild = mArray.getJSONObject(i);
                        // cat_pk
                        String catRecordId = mArrayChild.getString("cat_pk");
                        // cat_icon
                        String catIcon = mArrayChild.getString("cat_icon");
                        // cat_nm
                        String catName = mArrayChild.getString("cat_nm");
                        // cat_par
                        String catParentId = mArrayChild.getString("cat_par_fk");
                        // cat_disp_left
                        String catDispLeft = mArrayChild.getString("cat_disp_on_left");
                        // cat_disp_seq
                        String catDispSeq = mArrayChild.getString("cat_disp_seq");
                        // adv_photo_small
                        String advPhotoSmall = mArrayChild.getString("adv_photo_small");
                        // adv_photo_large
                        String advPhotoLarge = mArrayChild.getString("adv_photo_large");
                        // cat_pub_dt
                        String catPublishDate = mArrayChild.getString("cat_pub_dt");
                        Log.e("ad",advPhotoSmall);
                        // Each reply row is written with all its fields, in the order
                        // insertAllRecords takes them, and an empty string is passed as the third
                        // argument.
                        dh.insertAllRecords(catRecordId, catName, "", catParentId, catDispLeft, catDispSeq, catIcon,advPhotoSmall,advPhotoLarge,catPublishDate);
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
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The list is re-read from the database rather than built from the reply, so the
            // drawer shows exactly what was stored. The spinner is stopped whether or not the
            // download succeeded.
            categoryList = dh.getAllCategoryList();
            mSwipeLayout.setRefreshing(false);
            AttachDataToNavigation(categoryList);
        }
    }

    /**
     * Works like AttachDataToNavigation, but leaves the existing row click listener and drawer
     * shadow as they were.
     */
    public void updateDrawer(ArrayList<P_Category> categoryList) {
        String[] catIDs = new String[categoryList.size()];

        for (int i = 0; i < categoryList.size(); i++) {
            catIDs[i] = categoryList.get(i).getStrCatId();
        }
        int[] count = dh.getAllcountDown(catIDs);

        A_MenuAdapter adapter = new A_MenuAdapter(DH_MainActivity.this, categoryList, count);
        mDrawerList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
