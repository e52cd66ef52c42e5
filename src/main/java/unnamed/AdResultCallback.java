/*
 * Single-method callback that receives a zzbew value through onAdLoaded.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbew;

public interface AdResultCallback {
    void onAdLoaded(zzbew result);
}
