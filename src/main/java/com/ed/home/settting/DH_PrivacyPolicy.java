/*
 * Fetches one content page by the "slug" extra on a background task and shows its title and body
 * rendered from HTML. The fetch starts from onCreate only when a network is connected; otherwise a
 * toast is shown and the screen stays empty. The reply is JSON whose page_details object carries a
 * Message and, on success, a Response array of pages.
 */
package com.ed.home.settting;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ed.home.dhmaza.R;
import com.ed.utils.ProgressWheel;
import com.ed.utils.Utils_Internet;
import com.ed.utils.Utils_Toasts;
import com.ed.web.Web_Reg;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the about-us or privacy-policy page named by the "slug" extra, fetched from the server.
 */
public class DH_PrivacyPolicy extends Activity {

    private TextView mTxtTitle, mTxtContent;
    private ProgressWheel mWheel;
    private Web_Reg mWeb;
    private Utils_Toasts mToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        mTxtTitle = (TextView) findViewById(R.id.txt_page_title);
        mTxtContent = (TextView) findViewById(R.id.txt_page_content);
        // Makes links inside the rendered HTML content respond to taps.
        mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
        mWheel = (ProgressWheel) findViewById(R.id.pro_bar);
        mWeb = new Web_Reg();
        mToast = new Utils_Toasts(getApplicationContext(), DH_PrivacyPolicy.this);
        if (new Utils_Internet(getApplicationContext()).isConnectingToInternet()) {
            new GetPage().execute(getIntent().getStringExtra("slug"));
        } else {
            mToast.show("You don't have internet connection.", 2);
        }
    }

    public void imgOnClickMethod(View v) {
        if (v.getId() == R.id.img_details_frg_back) {
            finish();
        }
    }

    private class GetPage extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mWheel.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // An IOException becomes an empty reply, which fails JSON parsing in onPostExecute
                // and shows the unavailable toast.
                return mWeb.getBoutPriv(params[0]);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            mWheel.setVisibility(View.GONE);
            try {
                JSONObject object = new JSONObject(result).getJSONObject("page_details");
                if (object.getString("Message").equals("success")) {
                    JSONArray mArray = object.getJSONArray("Response");
                    // Only the first page object is shown. An empty array throws JSONException and
                    // reaches the toast.
                    JSONObject page = mArray.getJSONObject(0);
                    mTxtTitle.setText(Html.fromHtml(page.getString("page_title")));
                    mTxtContent.setText(Html.fromHtml(page.getString("page_content")));
                } else {
                    // Any Message other than "success" is shown in the content area in place of
                    // the page.
                    mTxtContent.setText(object.getString("Message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                mToast.show("Page not available !", 2);
            }
        }
    }
}
