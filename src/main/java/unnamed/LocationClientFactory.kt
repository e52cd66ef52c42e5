package unnamed

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Picks the location source: Play services' fused provider where Play services is on the device,
 * else the platform's location manager.
 */
object LocationClientFactory {
    fun create(ctx: Context): LocationClient {
        val available = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx) == ConnectionResult.SUCCESS
        return if (available) FusedLocationClient(ctx) else PlatformLocationClient(ctx)
    }
}
