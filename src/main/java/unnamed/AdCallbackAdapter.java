/*
 * Forwards load outcomes to an optional AdCallback: onResult passes error.i() on, and
 * notifyAdLoaded reports the stored ad, each only when the references it needs are non-null.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbew;

public final class AdCallbackAdapter<AdT> extends AdLoadListenerBase {
    public final AdCallback<AdT> callback;
    public final AdT           ad;

    public AdCallbackAdapter(AdCallback<AdT> callback, AdT ad) {
        this.callback = callback;
        this.ad = ad;
    }

    @Override
    public final void onResult(zzbew error) {
        if (this.callback != null) {
            this.callback.onResult(error.i());
        }

    }

    @Override
    public final void notifyAdLoaded() {
        if (this.callback != null && this.ad != null) {
            this.callback.onLoaded(this.ad);
        }

    }
}
