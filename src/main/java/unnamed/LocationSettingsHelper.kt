/*
 * Helpers for device location. One reports whether the GPS provider is on; the other asks Play
 * services whether a high-accuracy request can be met. When the settings can be fixed, it opens
 * the system resolution dialog, whose result reaches the activity's onActivityResult with request
 * code 1.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.IntentSender
import android.location.LocationManager
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationSettingsHelper {
    companion object {
        /**
         * Checks if GPS is enabled on the device.
         */
        fun isGpsEnabled(context: Context?): Boolean {
            if (context != null) {
                val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            }
            return false
        }

        /**
         * Checks the location settings and prompts the user to resolve any settings issues.
         */
        fun checkLocationSettings(activity: Activity, context: Context) {
            // Intervals of 10000 ms only describe the request being checked; nothing here
            // subscribes to updates.
            val mLocationRequest = LocationRequest().apply {
                setInterval(10000L)
                setFastestInterval(10000L)
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            }

            val builder = LocationSettingsRequest.Builder().apply {
                addLocationRequest(mLocationRequest)
                setAlwaysShow(true)
            }

            val client = LocationServices.getSettingsClient(context)
            val task = client.checkLocationSettings(builder.build())

            // Only failures are handled: a success, or a failure that is not a
            // ResolvableApiException, leads to no action.
            task.addOnFailureListener { e ->
                if (e is ResolvableApiException) {
                    try {
                        // A SendIntentException while starting the dialog is caught and ignored.
                        e.startResolutionForResult(activity, 1)
                    } catch (ex: IntentSender.SendIntentException) {
                    }
                }
            }
        }
    }
}
