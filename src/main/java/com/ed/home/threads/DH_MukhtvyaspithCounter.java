/*
 * Reports one topic hit to the server on a background thread, passing the user's mobile number,
 * device number, topic key and category key as query parameters. The constructor opens the app's
 * database through SqliteHelper and closes it straight away, so db holds a closed handle
 * afterwards. Each UpdateTopicCounter call starts its own thread and returns at once, giving the
 * caller no result; the reply is only logged.
 */
package com.ed.home.threads;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.ed.database.SqliteHelper;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

public class DH_MukhtvyaspithCounter {
    private OkHttpClient client = new OkHttpClient();
    private Context mContext;
    SqliteHelper mDh;
    SQLiteDatabase db;

    public DH_MukhtvyaspithCounter(Context mcontext) {
        this.mContext = mcontext;
        mDh = new SqliteHelper(mContext);
        db = mDh.getReadableDatabase();
        db = mDh.getWritableDatabase();
        db.close();
    }


    /**
     * The URL is built when the Runnable is created, on the calling thread; appendQueryParameter
     * encodes each value, so a category key of 3 is added as cat_pk=3.
     */
    public void UpdateTopicCounter(final String strCatId, final String strTopicId, final String strUsrMobile, final String strUsrImeo) {

        Thread t = new Thread(new Runnable() {

            String trResponse = "";
            private String strUrl = "http://app-server.example/topic_hit_count_action.php?";
            String url = Uri.parse(strUrl)
                    .buildUpon()
                    .appendQueryParameter("usr_mob", strUsrMobile)
                    .appendQueryParameter("usr_imei_nbr", strUsrImeo)
                    .appendQueryParameter("topic_pk", strTopicId)
                    .appendQueryParameter("cat_pk", strCatId)
                    .build().toString();

            @Override
            public void run() {


                try {
                    Request request = new Request.Builder()
                            .url(url)
                            .build();
                    Response response = client.newCall(request).execute();

                    trResponse = response.body().string();
                    threadMsg(trResponse);


                } catch (Throwable th) {
                    // Any failure, network or otherwise, ends here and is only logged, so nothing
                    // reaches the caller.
                    Log.i("Animation", "Thread  exception " + th);
                }

            }

            private void threadMsg(String msg) {

                // Logs the body only when it is non-empty.
                if (!msg.equals(null) && !msg.equals("")) {
                    Log.i("mY Thread response", msg);
                }

            }
        });
        t.start();

    }
}
