// Stand-in for the Google Mobile Ads SDK (not rebuilt here): it only logs, under the tag "Ads".
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    public static void initialize(Context context, String appId) {
        Log.i("Ads", "initialized with " + appId);
    }
}
