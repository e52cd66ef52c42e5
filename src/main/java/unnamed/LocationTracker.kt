/*
 * Keeps one process-wide location state. initialize builds a client and starts high-accuracy
 * updates every two seconds. Their callback feeds onLocationChanged, which stores the fix, passes
 * it to registered listeners and posts a LocationEvent for the first fix of a run.
 * stopLocationUpdates clears the requesting flag and re-arms that first-fix event.
 * hasPendingRequest and resumePendingRequest let a caller restart updates after a stop. Both
 * permission-request methods go through a flag that can make one request a no-op.
 */
package unnamed

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Looper
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest

object LocationTracker {

	private var locationClient: LocationClient? = null
	var lastLocation: Location? = null

	lateinit var locationCallback: LocationCallback
	/**
	 * True until a run of updates has posted its first-fix LocationEvent; stopLocationUpdates sets
	 * it back to true.
	 */
	private var firstFixPending = true
	/**
	 * Milliseconds, as LocationRequest expects, so 2 * 1000 gives a two-second interval; it is
	 * used as both the normal and the fastest interval.
	 */
	private val interval: Long = 2 * 1000
	var isRequestingUpdates = false
		private set
	/**
	 * When false, the next permission request is skipped and the flag is set back to true, so only
	 * that one request is lost.
	 */
	var canRequestPermission = true
	private val locationListeners = ArrayList<LocationListener>()

	val currentLocation: Location?
		get() {
			return lastLocation
		}

	fun observeLocation(locationObserver: Observer<Location?>) {
		// With no client, nothing is called on the observer; otherwise the task's result is also
		// stored as lastLocation before the observer sees it.
		locationClient?.lastLocationTask?.onSuccess {
			lastLocation = it
			locationObserver.onChanged(currentLocation)
		}?.onFailure {
			locationObserver.onChanged(null)
		}
	}

	fun hasLocationPermission(ctx: Context?): Boolean {
		return (ctx != null
			&& (ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED))
	}

	fun initialize(ctx: Context) {
		locationClient = LocationClientFactory.create(ctx)

		startLocationUpdates()
	}

	fun requestLocationPermission(fragment: Fragment) {
		// When requests are disabled, skip this one and allow the next.
		if (canRequestPermission) {
			fragment.requestPermissions(
				arrayOf(
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
				),
				PermissionHelper.LOCATION_REQUEST
			)
		} else {
			canRequestPermission = true
		}
	}

	fun requestLocationPermissionWithRationale(fragment: Fragment) {
		// When requests are disabled, skip this one and allow the next.
		if (canRequestPermission) {
			fragment.requestPermissions(
				arrayOf(
					Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION
				),
				PermissionHelper.LOCATION_REQUEST
			)
		} else {
			canRequestPermission = true
		}
	}

	fun startLocationUpdates() {
		// A new callback is made on each start, and stopLocationUpdates removes whichever one is
		// current; because the field is lateinit, stopping before the first start throws.
		locationCallback = LocationUpdateCallback()

		val locationRequest = LocationRequest()
		locationRequest.run {
			setInterval(this@LocationTracker.interval)
			setFastestInterval(this@LocationTracker.interval)
			setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
			// A displacement of 0 means updates are not filtered by distance moved.
			setSmallestDisplacement(0f)
		}

		// Callbacks are tied to the calling thread's Looper; if there is no client, no updates are
		// requested but the flag below still becomes true.
		locationClient?.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper())

		isRequestingUpdates = true
	}

	fun stopLocationUpdates() {
		isRequestingUpdates = false

		firstFixPending = true

		locationClient?.removeLocationUpdates(locationCallback)
	}

	/** Told of every location update. */
	fun addLocationListener(listener: LocationListener) {
		locationListeners.add(listener)
	}

	/** Stops telling the listener of location updates. */
	fun removeLocationListener(listener: LocationListener) {
		locationListeners.remove(listener)
	}

	/** Updates were set up by initialize and have stopped since. */
	fun hasPendingRequest(): Boolean = locationClient != null && !isRequestingUpdates

	fun resumePendingRequest() {
		startLocationUpdates()
	}

	fun onLocationChanged(location: Location) {
		lastLocation = location
		// Listeners get each fix in the order they were added, before any LocationEvent is posted.
		locationListeners.forEach { it.onLocationChanged(location) }

		// On first update fix publish an event
		if (firstFixPending && isRequestingUpdates) {
			EventBus.post(LocationEvent())
			firstFixPending = false
		}
	}
}
