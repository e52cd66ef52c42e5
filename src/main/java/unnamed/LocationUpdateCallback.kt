/*
 * Passes the newest location of each fused-location result to LocationTracker, and skips results
 * that are null or have no location.
 */
package unnamed

import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

class LocationUpdateCallback : LocationCallback() {

	override fun onLocationResult(result: LocationResult?) {

		super.onLocationResult(result)
		val location = result?.lastLocation

		if (location != null) {
			LocationTracker.onLocationChanged(location)
		}
	}
}
