/*
 * Shows the subcategories of one category, read from the local database through mOpen, under a
 * title and a one-time ad header taken from dh. onCreateView reads the position and category
 * arguments and builds the helpers. onActivityCreated then calls loadNewMenus, which fills the
 * list and installs the item-click and pull-to-refresh listeners. A refresh with a connection runs
 * sliderMenuAsyncTask, which fetches all categories from the web, writes each one through dh and
 * calls loadNewMenus again from onPostExecute. A row click opens DH_WadhuWarList only when mOpen
 * reports further entries for that row's category.
 */
package com.ed.home.vadhuwar;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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

public class DH_WadhuWarHome extends Fragment {

    /**
     * Position argument read in onCreateView and forwarded unchanged as the "pos_id" extra when a
     * row is opened.
     */
    int i = 1;
    /**
     * Category whose subcategories are listed; it also selects the title text and the header ad.
     */
    String mCateId = "";

    TextView mTxtTitle;


    /**
     * Replaced by a fresh list from mOpen on every load, so each adapter gets the rows as they
     * were just read.
     */
    ArrayList<P_SubCategory> mArrList = new ArrayList<P_SubCategory>();
    private ListView mSubCatListView;
    public static final String ARG_POSITION_NUMBER = "position", ARG_CATEGORY_ID = "category";
    private Context mContext;
    private A_CategoryAdapter mSubCategoryAdapter;
    private SqliteHelper dh;
    private OpenHelper mOpen;
    private Web_Category mWeb;
    private Utils_Internet mNet;
    /**
     * Kept in a field so onDestroyView can cancel a refresh that is still running.
     */
    AsyncTask<String, String, String> sliderMenuAsyncTask;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private DH_CustomDialogBox mCstDlg;


    /**
     * True when the next loadNewMenus must add the ad header; a refresh clears it so the reload
     * does not stack a second header on the same ListView.
     */
    private boolean mCheckAd = true;

    private AdView mAdView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.sub_menu_layout, container, false);
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        MobileAds.initialize(getActivity().getApplicationContext(), "ca-app-pub-0000000000000000~0000000000");
        mAdView = (AdView) rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        if (mAdView != null) {
            mAdView.loadAd(adRequest);
        }
        System.out.println("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
        mSubCatListView = (ListView) rootView.findViewById(R.id.lst_sub_menu);
        // Both argument keys must have been set by whoever created the fragment; without an
        // arguments Bundle these reads throw NullPointerException.
        i = getArguments().getInt(ARG_POSITION_NUMBER);

        mCateId = getArguments().getString(ARG_CATEGORY_ID);
        mTxtTitle = (TextView) rootView.findViewById(R.id.mywidget);
        // Context comes from the container, so this fragment expects to be attached to a parent
        // view when its view is created.
        mContext = container.getContext();
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activit_sub_category_refresh);
        mOpen = new OpenHelper(mContext);
        dh = new SqliteHelper(mContext);
        mWeb = new Web_Category();
        mNet = new Utils_Internet(mContext);
        mCstDlg = new DH_CustomDialogBox(getActivity());
        // Title is looked up in the database by category id, not passed in the arguments.
        mTxtTitle.setText(dh.getCatName(mCateId));
        return rootView;

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.orange, R.color.green,
                R.color.blue, R.color.purple, R.color.red);

        // loadNewMenus also installs the click and refresh listeners, so pull-to-refresh does
        // nothing until this first load has run. A new view's list has no ad header yet.
        mCheckAd = true;
        loadNewMenus(mCateId);

    }

    private void loadNewMenus(String mCate) {
        mArrList.clear();
        mArrList = mOpen.getAllWaduWarListMenu(mCate);

        // The ad header is only added on a new view's first load, not after a refresh
        if (mCheckAd == true) {

            // setHeaderAdImage reads slot 0 as the image URL and slot 1 as the zoom URL, so
            // getCatAds must return at least two entries.
            final String[] arrAd = dh.getCatAds(mCateId);
            final LayoutInflater inflater = getActivity().getLayoutInflater();
            final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.news_layout, mSubCatListView, false);
            ImageView mAdImage = (ImageView) header.findViewById(R.id.img_ad);
            setHeaderAdImage(arrAd, mAdImage);
            // Added as non-selectable, so the header takes position 0 and every data row moves
            // down by one.
            mSubCatListView.addHeaderView(header, null, false);
        }
        mSubCategoryAdapter = new A_CategoryAdapter(mContext, mArrList);
        mSubCatListView.setAdapter(mSubCategoryAdapter);

        mSubCatListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition on the ListView allows for the header offset, so position 1
                // yields mArrList's first entry.
                P_SubCategory pc = (P_SubCategory) mSubCatListView.getItemAtPosition(position);
                String mCatIdFk = pc.getStrCatId();

                // Rows whose category has no further level ignore the click.
                if (mOpen.isThirdCategoryPersetnt(mCatIdFk)) {
                    Intent i = new Intent(getActivity(), DH_WadhuWarList.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra("cat_id", mCatIdFk);
                    // Qualified with the outer class because the local Intent named i hides the
                    // field i.
                    i.putExtra("pos_id", DH_WadhuWarHome.this.i);
                    getActivity().startActivity(i);
                }

            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Offline, the spinner is stopped at once and a dialog explains why, so the
                // refresh indicator never stays on.
                if (mNet.isConnectingToInternet()) {
                    // Cleared before the task starts so the reload in onPostExecute skips the
                    // header already in the list.
                    mCheckAd = false;
                    sliderMenuAsyncTask = new sliderMenuAsyncTask();
                    sliderMenuAsyncTask.execute();
                } else {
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
     * Loads arrAd[0] into img with memory and disk caching, showing ic_ad_default while loading or
     * on failure; a tap opens DH_ImageZoom with arrAd[1] as the URL.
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
                mContext.startActivity(i);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A cancelled AsyncTask does not call onPostExecute, so the reload never runs against a
        // destroyed view.
        if (sliderMenuAsyncTask != null) {
            sliderMenuAsyncTask.cancel(true);
        }
    }

    /**
     * Refresh worker: downloads every category, hands each row to dh.insertAllRecords, then
     * rebuilds the list on the UI thread.
     */
    private class sliderMenuAsyncTask extends AsyncTask<String, String, String> {

        private JSONObject mObject, mChildObject;
        private JSONArray mArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            try {

                // Runs on the worker thread; network and parse failures are caught below and only
                // logged.
                String strResponse = mWeb.getAllCategory();

                mObject = new JSONObject(strResponse);
                mChildObject = mObject.getJSONObject("category_details");

                // Only a "success" Message leads to inserts; any other value writes nothing, yet
                // onPostExecute still reloads.
                if (mChildObject.get("Message").equals("success")) {

                    // optJSONArray gives null when "Response" is absent, so success replies are
                    // expected to carry that array.
                    mArray = mChildObject.optJSONArray("Response");
                    for (int i = 0; i < mArray.length(); i++) {

                        JSONObject object = mArray.getJSONObject(i);
                        String cat_pk = object.getString("cat_pk");
                        String cat_icon = object.getString("cat_icon");
                        String cat_nm = object.getString("cat_nm");
                        String cat_par_fk = object.getString("cat_par_fk");
                        String cat_disp_on_left = object.getString("cat_disp_on_left");
                        String cat_disp_seq = object.getString("cat_disp_seq");
                        String adv_photo_small = object.getString("adv_photo_small");
                        String adv_photo_large = object.getString("adv_photo_large");
                        String cat_pub_dt = object.getString("cat_pub_dt");
                        Log.e("ad", adv_photo_small);
                        // Argument order follows insertAllRecords, not the read order above: name
                        // comes before parent, icon after sequence, and the third value is an
                        // empty string.
                        dh.insertAllRecords(
                                cat_pk, cat_nm, "",
                                cat_par_fk, cat_disp_on_left, cat_disp_seq,
                                cat_icon, adv_photo_small, adv_photo_large, cat_pub_dt);


                    }
                }


            } catch (ClientProtocolException e) {
                // Every failure path falls through to the return, so the spinner is always stopped
                // and the list reloaded from the database.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "jordan";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Back on the UI thread: stop the spinner, then redraw from the database, which now
            // holds any rows just written.
            mSwipeRefreshLayout.setRefreshing(false);
            loadNewMenus(mCateId);
        }
    }
}
