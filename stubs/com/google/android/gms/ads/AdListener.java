// Stand-in for Google Mobile Ads' AdListener (com.google.android.gms:play-services-ads, not served
// by the Maven registry): the callbacks an ad view reports its load result through.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
