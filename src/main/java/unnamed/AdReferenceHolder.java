/*
 * Keeps the current AdReference in an atomic slot and, when an ad fails to load, passes the error
 * to it through AtomicUtils.applyIfSet.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbfk;

import java.util.concurrent.atomic.AtomicReference;

public final class AdReferenceHolder implements AdFailureListener {
    public final AtomicReference<AdReference> reference = new AtomicReference<>();

    public final void setReference(AdReference adReference) {
        this.reference.set(adReference);
    }

    @Override
    public final void onAdFailedToLoad(zzbfk error) {
        AtomicUtils.applyIfSet(this.reference, new ErrorCallback(error));
    }
}
