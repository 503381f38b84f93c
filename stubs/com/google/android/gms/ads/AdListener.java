// Stand-in for the Google Mobile Ads SDK's listener: only the load callback that School uses.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
