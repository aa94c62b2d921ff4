/*
 * Requests a page of profiles for a category and the details of one profile, each keyed by the
 * caller's mobile number, returning Web's raw response text.
 */
package com.ed.web;

import android.net.Uri;
import android.util.Log;

import com.ed.utils.Utils_StaticFields;

import java.io.IOException;

public class Web_Wadhuwar {

    private String strUrl;
    private Web mWeb = new Web();

    public String getWadhuWarList(String strCategoryId, String strPageNo, String strPhn)
            throws IOException {
        strUrl = Utils_StaticFields.GET_WADHU_WAR_LIST;
        // strPageNo is sent as text without checks, so paging follows whatever value the caller
        // passes.
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("cat_pk", strCategoryId)
                .appendQueryParameter("usr_mob", strPhn)
                .appendQueryParameter("page", strPageNo).build().toString();
        return mWeb.mWebClass(strRequest);
    }

    public String getWadhuWarDetails(String strCategoryId, String strProfileId, String strMob)
            throws IOException {
        strUrl = Utils_StaticFields.GET_WADHU_WAR_DETAILS;
        // strProfileId is the second argument but is appended last, after usr_mob; all three are
        // Strings, so a swapped call still compiles.
        String strRequest = Uri.parse(strUrl).buildUpon()
                .appendQueryParameter("cat_pk", strCategoryId)
                .appendQueryParameter("usr_mob", strMob)
                .appendQueryParameter("profile_pk", strProfileId)
                .build().toString();
        Log.e("Wadhu war url details", strRequest);
        return mWeb.mWebClass(strRequest);
    }


}
