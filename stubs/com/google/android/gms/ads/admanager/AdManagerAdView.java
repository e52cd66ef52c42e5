// Stand-in for Google Mobile Ads' AdManagerAdView (play-services-ads, not served). No ad service is
// reached: loading an ad shows an empty placeholder banner of the ad's height and reports it loaded,
// once MobileAds is initialized (after consent); before that the load fails.
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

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
        // As with the real SDK under a consent platform, nothing loads before the app started the
        // SDK (which it does once the user consented).
        if (!MobileAds.isInitialized()) {
            if (adListener != null) {
                adListener.onAdFailedToLoad(new LoadAdError(0, "Mobile Ads is not initialized"));
            }
            return;
        }
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
        if (getChildCount() == 0) {
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, getMinimumHeight()));
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}
