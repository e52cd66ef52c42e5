// Stand-in for Google Mobile Ads' AdManagerAdView (play-services-ads, not served). No ad service is
// reached: loading an ad shows an empty placeholder banner of the ad's height and reports it loaded.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;

public class AdManagerAdView extends FrameLayout {
    private AdListener adListener;
    private String adUnitId;

    public AdManagerAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void loadAd(AdManagerAdRequest request) {
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
