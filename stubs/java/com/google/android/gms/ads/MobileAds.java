/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): ads are not rebuilt, so initialising does
 * nothing. Only the members the app calls are here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
