/*
 * Reports a profile view to a backend with a GET request on a new background thread and only logs
 * the reply. The constructor opens and closes the local database. UpdateWadhuWarCounter returns at
 * once, and failures never reach the caller.
 */
package com.ed.home.vadhuwar;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.ed.database.SqliteHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class DH_WadhuwarHitCount {
    SqliteHelper mDh;
    SQLiteDatabase db;
    private OkHttpClient client = new OkHttpClient();
    private Context mContext;

    public DH_WadhuwarHitCount(Context context_) {
        mContext = context_;
        mDh = new SqliteHelper(mContext);
        db = mDh.getReadableDatabase();
        db = mDh.getWritableDatabase();
        db.close();

    }

    /**
     * Fire-and-forget, with no callback or result returned to the caller.
     */
    public void UpdateWadhuWarCounter(final String strCatId, final String strProfilePk, final String strUsrMobile,
                                            final String strUsrImeo) {
        Thread thread = new Thread(new Runnable() {
            private String strUrl = "http://app-backend.example/"
                    + "profile_hit_count_action.php?";

            // The URL is built once when the Runnable is created; Uri's builder encodes each query
            // value.
            String url = Uri.parse(strUrl).buildUpon().
                    appendQueryParameter("usr_mob", strUsrMobile).
                    appendQueryParameter("usr_imei_nbr", strUsrImeo).
                    appendQueryParameter("profile_pk", strProfilePk).
                    appendQueryParameter("cat_pk", strCatId).
                    build().toString();

            String trResponse = "";

            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().
                            url(url)
                            .build();
                    Response response = client.newCall(request).execute();
                    trResponse = response.body().string();
                    threadMsg(trResponse);
                } catch (Throwable t) {
                    Log.i("Animation", "Thread  exception " + t);
                }
            }

            private void threadMsg(String msg) {
                // Empty replies are not logged.
                if (!msg.equals(null) && !msg.equals("")) {
                    Log.i("mY Thread response", msg);
                }
            }
        });
        thread.start();
    }
}
