/*
 * Builds GET addresses for fetching one topic and for adding a comment, hands them to Web and
 * returns the raw response text.
 */
package com.ed.web;

import android.net.Uri;
import android.util.Log;

import com.ed.utils.Utils_StaticFields;

import java.io.IOException;

public class WebController {

    private String strUrl;
    public Web mWeb = new Web();

    public String getTopicDetails(String strTopicId) throws IOException {
        strUrl = Utils_StaticFields.GETTOPIC_URL;
        Log.i("Topic id","topic id is--"+strTopicId);
        // Uri.Builder percent-encodes the value and appends it after the '?', so a topic id of 12
        // yields a request ending in loadTopicById.php?topic_pk=12.
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("topic_pk", strTopicId)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }

    public String addComments(String strAdd, String strTopId, String strPhn, String imei) throws IOException {
        strUrl = Utils_StaticFields.ADD_COMMENTS;
        // Sends the comment text, mobile number, imei value and topic id as four query parameters,
        // the same request that Web_Category.addComments builds.
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("usr_cmnt", strAdd)
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("usr_imei_nbr", imei)
                .appendQueryParameter("topic_pk", strTopId)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }
}
