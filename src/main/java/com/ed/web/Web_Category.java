/*
 * Wraps the category, news and topic endpoints. Each method picks an address from
 * Utils_StaticFields or BASE_URL, appends its arguments as encoded query parameters, and returns
 * Web's raw response text, leaving parsing to callers. Every method overwrites strUrl first, so
 * the field only holds the address of the latest request.
 */
package com.ed.web;

import android.net.Uri;

import com.ed.utils.Utils_StaticFields;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class Web_Category {

    private String strUrl;

    public Web mWeb = new Web();

    //TODO all category
    public String getAllCategory() throws ClientProtocolException,
            IOException {
        // The address is requested exactly as defined, with no parameters; getAllCategoryUpdate
        // hits the same endpoint with a date filter added.
        strUrl = Utils_StaticFields.CATEGORY;
        return mWeb.mWebClass(strUrl);
    }
    //TODO : Get data from category

    public String getDataFromCategory(String strCategoryId)
            throws ClientProtocolException, IOException {
        strUrl = Utils_StaticFields.NEWS_CATEGORY;
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("cat_pk", strCategoryId)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }
    //TODO Get all Vyaspith data

    public String getMuktaVyaspithData() throws  IOException {
        strUrl = Utils_StaticFields.MUKTAVYASATHI_LOADTOPICS;
        return mWeb.mWebClass(strUrl);
    }

    //TODO Get topics details
    public String getTopicsDetails(String strTopicId, String strImei) throws IOException {
        // Sends the topic and imei values; loadMoreTopics reuses this endpoint with one extra
        // parameter.
        strUrl = Utils_StaticFields.MUKTAVYASATHI_TOPICS_DETAILS;
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("topic_pk", strTopicId)
                .appendQueryParameter("usr_imei_nbr", strImei)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }

    //TODO add comments
    public String addComments(String strAdd, String strTopId, String strPhn, String strImei) throws IOException
    {
        // Builds the same four-parameter request as WebController.addComments.
        strUrl = Utils_StaticFields.ADD_COMMENTS;
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("usr_cmnt", strAdd)
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("usr_imei_nbr", strImei)
                .appendQueryParameter("topic_pk", strTopId)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }

    //TODO : Load more topics
    public String loadMoreTopics(String strPrimary, String strImei, String strTopId)
            throws IOException {
        // Same address and first two parameters as getTopicsDetails, plus usr_cmnt_pk. The
        // argument order (strPrimary, strImei, strTopId) differs from the order the values are
        // appended, and all three are Strings, so a swapped call still compiles.
        strUrl = Utils_StaticFields.MUKTAVYASATHI_TOPICS_DETAILS;
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("topic_pk", strTopId)
                .appendQueryParameter("usr_imei_nbr", strImei)
                .appendQueryParameter("usr_cmnt_pk", strPrimary)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }

    //TODO : Push Data Get

    public String pushData(String strCat, String strNewsId) throws IOException {

        // Built on BASE_URL, so this address has no www prefix, unlike the literal constants;
        // news_pk is appended before cat_pk even though the category comes first among the
        // arguments.
        strUrl = Utils_StaticFields.BASE_URL+"loadNewsById.php?";
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("news_pk", strNewsId)
                .appendQueryParameter("cat_pk",strCat)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }

    //TODO : Catgory Last Update Date
     public String getAllCategoryUpdate(String strLastUpdate)
             throws IOException {
        // CATEGORY has no '?', so the builder adds one, giving for example
        // loadAllCategory.php?lastUpdatedDate=X with the date string passed through as given.
        strUrl = Utils_StaticFields.CATEGORY;
        String strUrlAppendParam = Uri.parse(strUrl)
                .buildUpon()
                .appendQueryParameter("lastUpdatedDate", strLastUpdate)
                .build()
                .toString();
        return mWeb.mWebClass(strUrlAppendParam);
    }
}
