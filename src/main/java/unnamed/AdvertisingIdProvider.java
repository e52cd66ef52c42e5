/*
 * Supplies Play services advertising id information through one call that takes no arguments.
 */
package unnamed;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdProvider {
    AdvertisingIdClient.Info getAdvertisingIdInfo();
}
