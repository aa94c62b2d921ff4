/*
 * Stand-in for the Google Mobile Ads SDK (stubs/): a request that carries nothing, since no ad
 * is ever fetched.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
