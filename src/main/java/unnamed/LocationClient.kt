/*
 * Hides where device locations come from behind one interface with two implementations. One uses
 * Play services' fused provider. The other uses the platform location manager, registers on the
 * GPS and network providers and wraps each fix as a Play services LocationResult. Both return the
 * last known location as a Task, and callers register and unregister updates with the same
 * LocationCallback. Two Task extensions let callers attach success and failure handlers as
 * lambdas.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Where LocationTracker gets device locations from (see LocationClientFactory).
 */
interface LocationClient {
    /** The device's most recent location; its result is null when none is known. */
    val lastLocationTask: Task<Location?>

    fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?)

    fun removeLocationUpdates(callback: LocationCallback)
}

/**
 * Returns the same task so handlers can be chained, as in task.onSuccess { }.onFailure { }.
 */
fun <T> Task<T>.onSuccess(block: (T) -> Unit): Task<T> = addOnSuccessListener { block(it) }

fun <T> Task<T>.onFailure(block: (Exception) -> Unit): Task<T> = addOnFailureListener { block(it) }

/** Play services' fused location provider. */
class FusedLocationClient(context: Context) : LocationClient {
    private val client: FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(context)

    @get:SuppressLint("MissingPermission")
    override val lastLocationTask: Task<Location?>
        get() = client.lastLocation

    @SuppressLint("MissingPermission")
    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        client.requestLocationUpdates(request, callback, looper)
    }

    override fun removeLocationUpdates(callback: LocationCallback) {
        client.removeLocationUpdates(callback)
    }
}

/**
 * The platform's location manager, for devices without Play services: updates from the GPS and
 * network providers, handed on as Play services location results.
 */
class PlatformLocationClient(context: Context) : LocationClient {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val listeners = HashMap<LocationCallback, LocationListener>()

    override val lastLocationTask: Task<Location?>
        get() = try {
            // Takes the newest last-known fix across the enabled providers by timestamp, so a GPS
            // fix at time 500 beats a network fix at time 300. The result is null when no provider
            // has a fix.
            Tasks.forResult(
                manager.getProviders(true)
                    .mapNotNull { manager.getLastKnownLocation(it) }
                    .maxByOrNull { it.time }
            )
        } catch (e: SecurityException) {
            // Without location permission, the task fails with the SecurityException instead of
            // throwing.
            Tasks.forException(e)
        }

    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?) {
        // Dropping any earlier listener first keeps one listener per callback, so a repeated
        // request does not double the updates.
        removeLocationUpdates(callback)
        val listener = LocationListener { callback.onLocationResult(LocationResult.create(listOf(it))) }
        listeners[callback] = listener
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            if (manager.allProviders.contains(provider)) {
                try {
                    // A provider the device lacks is skipped. With both providers present, the
                    // same listener gets fixes from each one. A null looper falls back to the main
                    // looper.
                    manager.requestLocationUpdates(
                        provider, request.interval, request.smallestDisplacement, listener,
                        looper ?: Looper.getMainLooper()
                    )
                } catch (e: SecurityException) {
                    // Without the permission no updates come, as with Play services.
                }
            }
        }
    }

    override fun removeLocationUpdates(callback: LocationCallback) {
        // An unknown callback is ignored.
        listeners.remove(callback)?.let { manager.removeUpdates(it) }
    }
}
