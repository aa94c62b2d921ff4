/*
 * Wraps a Context for a connectivity check and offers a static helper that opens this app's page
 * in system settings.
 */
package com.ed.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;

public class Utils_Internet {

    private Context mContext;

    public Utils_Internet(Context context) {
        this.mContext = context;
    }

    /**
     * True only when there is an active network and it reports itself connected. A missing
     * ConnectivityManager or no active network gives false.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
        return false;
    }

    // Opens this app's page in the system settings, where permissions can be granted by hand
    public static void startInstalledAppDetailsActivity(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
