/*
 * Async function that reads its input only to cast it to zzecd, and returns the future from
 * calling the provided RequestService with the stored request.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzcdq;
import com.google.android.gms.internal.ads.zzecd;

/** Executes the call to the service. */
public final class ServiceCallFunction implements g39 {
    public final zzcdq request;
    public final nr9 serviceProvider;

    public ServiceCallFunction(nr9 serviceProvider, zzcdq request) {
        this.serviceProvider = serviceProvider;
        this.request = request;
    }

    @Override
    public final r49 zza(Object input) {
        zzecd error = (zzecd) input;
        return ((RequestService) serviceProvider.zzb())
                .call(request);
    }
}
