package unnamed

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.jumiafood.android.R

/**
 * Asks for the location permission and reads the answer. Requests use LOCATION_REQUEST, the code
 * LocationTracker and the location screens use too.
 */
class PermissionHelper {
    companion object {
        const val LOCATION_REQUEST = 1

        /** True when every permission is granted; a null context has none. */
        fun hasPermissions(context: Context?, vararg permissions: String): Boolean {
            return context != null && permissions.all {
                ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
            }
        }

        fun hasLocationPermission(context: Context?): Boolean =
            hasPermissions(context, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

        fun requestLocationPermissions(activity: Activity) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
                LOCATION_REQUEST
            )
        }

        /** True for an answer to the location request that granted everything asked. */
        @JvmStatic
        fun isGranted(requestCode: Int, grantResults: IntArray): Boolean {
            return requestCode == LOCATION_REQUEST && grantResults.isNotEmpty() &&
                grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        }

        /** Tells the user that the location is off while the permission is refused. */
        fun showDeniedMessage(permissions: Array<out String>, activity: Activity) {
            if (permissions.isNotEmpty()) {
                Toast.makeText(activity, StringResolver.getText(activity, R.string.NEXTGEN_ENABLE_GPS), Toast.LENGTH_LONG).show()
            }
        }
    }
}
