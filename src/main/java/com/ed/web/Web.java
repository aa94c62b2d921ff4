/*
 * Performs a blocking HTTP GET with OkHttp and returns the response body as text; every request
 * class in this package sends its calls through mWebClass.
 */
package com.ed.web;

import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class Web {

    private static final String TAG = "Web";
    private OkHttpClient client = new OkHttpClient();

    public String mWebClass(String strURL) throws IOException {
        // Query parameters may carry an OTP code, so only the address part is logged
        int queryStart = strURL == null ? -1 : strURL.indexOf('?');
        Log.e(TAG, "mWebClass: " + (queryStart < 0 ? strURL : strURL.substring(0, queryStart)));
        Request request = new Request.Builder()
                .url(strURL)
                .build();
        // execute() blocks the calling thread until a response arrives or an IOException is
        // thrown, and the body is read whatever the status code.
        Response response = client.newCall(request).execute();
        return response.body().string();
    }
}
