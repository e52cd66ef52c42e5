// Stand-in for Google Mobile Ads' AdManagerAdRequest (play-services-ads, not served): the request
// an ad view loads with.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    private AdManagerAdRequest() {
    }

    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
