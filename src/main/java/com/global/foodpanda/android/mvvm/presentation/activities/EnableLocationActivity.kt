/*
 * Screen that asks the user to turn on location, setting its title, description and two button
 * labels from string resources in onCreate. The activate button either runs the location-settings
 * check, when permission is already held, or requests location permission.
 * onRequestPermissionsResult and onActivityResult carry that flow on after the system responds. A
 * LocationEvent from the EventBus starts observing the view model's address data, and the screen
 * closes once that data reports success or failure. onDestroy drops the EventBus subscription and
 * the forever-observer.
 */
package com.global.foodpanda.android.mvvm.presentation.activities

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.jumiafood.android.R
import io.reactivex.disposables.CompositeDisposable
import unnamed.AppPreferences
import unnamed.LocationEvent
import unnamed.LocationSettingsHelper
import unnamed.PermissionHelper
import unnamed.PreferenceFlags
import unnamed.Resource
import unnamed.ResultStatus
import unnamed.EventBus
class EnableLocationActivity : Hilt_EnableLocationActivity() {

    companion object {
        /**
         * Request code checked in onActivityResult; results with any other code only reach super.
         */
        private const val PERM_REQUEST = 1
    }

    private val disposables = CompositeDisposable()
    /**
     * Lazy, so the ViewModelProvider lookup runs on first use, once the activity exists.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(LocationFlowViewModel::class.java) }
    /**
     * One observer instance held in a field so the exact reference given to observeForever can be
     * removed in onDestroy.
     */
    private val locationObserver = Observer<Resource<*>>(::onLocationResult)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == PERM_REQUEST) {
            when (resultCode) {
                Activity.RESULT_OK -> LocationSettingsHelper.checkLocationSettings(this, this)
                Activity.RESULT_CANCELED -> {
                    // A cancelled result keeps the screen open and flags that permission should be
                    // asked for again.
                    AppPreferences.setShouldRequestLocationPermission(true)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.fragment_enable_location)

        val enableLocationPermissionTitle = findViewById<TextView>(R.id.txt_location_permission_title)
        val enableLocationPermissionDescription = findViewById<TextView>(R.id.txt_location_permission_description)
        val enableLocationPermissionPositiveButton = findViewById<TextView>(R.id.btn_request_location_permission)
        val enableLocationPermissionNegativeButton = findViewById<TextView>(R.id.btn_postpone_location_permission)

        enableLocationPermissionTitle.text = applicationContext.getString(R.string.NEXTGEN_GPS_POPUP_TITLE)
        enableLocationPermissionDescription.text = applicationContext.getString(R.string.NEXTGEN_GPS_POPUP_DESCRIPTION)
        enableLocationPermissionPositiveButton.text = applicationContext.getString(R.string.NEXTGEN_GPS_POPUP_ACTIVATE)
        enableLocationPermissionNegativeButton.text = applicationContext.getString(R.string.NEXTGEN_GPS_POPUP_DISMISS)

        enableLocationPermissionPositiveButton.setOnClickListener(::onActivateClick)
        enableLocationPermissionNegativeButton.setOnClickListener(::onDismissClick)

        // Each LocationEvent (the first location fix) starts the location flow through
        // observeLocationState while this activity is subscribed.
        disposables.add(
            EventBus.listen(LocationEvent::class.java).subscribe(::observeLocationState)
        )
    }

    override fun onDestroy() {
        disposables.clear()
        // observeForever is not bound to the lifecycle, so without this removal the LiveData would
        // keep calling into this destroyed activity.
        viewModel.addressLiveData.removeObserver(locationObserver)
        super.onDestroy()
    }

    private fun observeLocationState(event: LocationEvent) {
        // With enableLocation off, the event is ignored and nothing is observed.
        if (AppPreferences.enableLocation) {
            viewModel.addressLiveData.observeForever(locationObserver)
            viewModel.handleLastKnownLocation()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray){
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array, from an interrupted request, counts as a denial, as does a
        // first result that is not granted.
        if (grantResults.size == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            // The screen closes on denial only when fine location was among the requested
            // permissions and the API level is 23 or higher; otherwise it returns and stays open.
            if (listOf(*permissions).contains(Manifest.permission.ACCESS_FINE_LOCATION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // This is false after the user picks "don't ask again", so that choice is stored
                // as not requesting permission again.
                val trackPermissionDeny = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                AppPreferences.setShouldRequestLocationPermission(trackPermissionDeny)
                this.finish()
            }

            return
        }

        this.startLocationUpdates()
    }

    private fun onActivateClick(view: View) {
        this.requestLocationPermission()
    }

    private fun onDismissClick(view: View) {
        this.postponeLocationPermission()
    }

    fun postponeLocationPermission() {
        // Dismissing disables location through PreferenceFlags and closes the screen without
        // asking for permission.
        PreferenceFlags.disableLocation()
        this.finish()
    }

    fun requestLocationPermission() {
        // With permission already held, the request is skipped and the settings check runs, as it
        // does after an OK result in onActivityResult.
        if (PermissionHelper.hasLocationPermission(JumiaFoodApplication.getAppContext())) {
            LocationSettingsHelper.checkLocationSettings(this, this)
        } else {
            PermissionHelper.requestLocationPermissions(this)
        }
    }

    private fun onLocationResult(result: Resource<*>) {
        when (result.status) {
            ResultStatus.SUCCESS -> this.finish()
            ResultStatus.FAILURE -> this.finish()
            else -> Unit
        }
    }
}
