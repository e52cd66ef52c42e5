// Stand-in for Google Mobile Ads' entry point (play-services-ads, not served): no ad service is
// reached. initialize() starts the SDK for the app; ad views load only once it is started.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

    private static volatile boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
