/*
 * Shows a screen that asks the user to turn on location, then moves on to picking a location on
 * the map. The activate button checks GPS first. If GPS is on, it asks for the fine location
 * permission; if not, it starts the location settings check, and onActivityResult goes back to the
 * permission request once the settings change. A granted permission starts location updates. Each
 * LocationEvent from the EventBus then makes the view model load the last known location, and a
 * SUCCESS or FAILURE result moves on. Denial, the dismiss button and both address results all end
 * in navigateToMapsSelection.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.presentation.modules.home.activity.HomeActivity
import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel
import com.jumiafood.android.R
import dagger.hilt.android.AndroidEntryPoint
import unnamed.AppPreferences
import io.reactivex.disposables.CompositeDisposable
import unnamed.EventBus
import unnamed.LocationEvent
import unnamed.LocationSettingsHelper
import unnamed.LocationTracker
import unnamed.ResultStatus

@AndroidEntryPoint
class EnableLocationFragment : Hilt_EnableLocationFragment() {

    /**
     * Created on first use and scoped to this fragment, so every getViewModel call returns the
     * same view model.
     */
    private val viewModelLazy = lazy { ViewModelProvider(this).get(LocationFlowViewModel::class.java) }

    /**
     * Holds the EventBus subscription. It is cleared in onDestroyView so the next view can
     * subscribe again, and disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private fun getViewModel(): LocationFlowViewModel {
        return viewModelLazy.value
    }

    private fun navigateToMapsSelection() {
        // Several paths can reach this method. The check lets only the first one navigate, because
        // after that the action no longer starts from the current destination.
        if (findNavController().currentDestination?.id == R.id.enableLocationFragment)
            findNavController().navigate(R.id.action_enableLocationFragment_to_mapsLocationSelectionFragment)
    }

    /**
     * Saves a flag indicating the location permission should not be requested again
     * and navigates to the MapsLocationSelectionFragment.
     */
    private fun postponeLocationPermission() {
        // This flag is static state on LocationTracker, not a field of this fragment, so it
        // outlives this screen.
        LocationTracker.canRequestPermission = false
        navigateToMapsSelection()
    }

    /**
     * Requests the location permission if GPS is enabled, otherwise asks the user to change the location settings.
     */
    private fun requestLocationPermission() {
        if (LocationSettingsHelper.isGpsEnabled(JumiaFoodApplication.getContext()))
            LocationTracker.requestLocationPermissionWithRationale(this)
        else
            LocationSettingsHelper.checkLocationSettings(activity as HomeActivity, JumiaFoodApplication.getContext())
    }

    /**
     * Starts location updates if they are not already running.
     */
    private fun requestLocationSettings() {
        // Skips setup when updates are already running. The context is null once the fragment is
        // detached, and then nothing starts.
        if (!LocationTracker.isRequestingUpdates) {
            context?.let { LocationTracker.initialize(it) }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked. An empty array, as when the request is interrupted, is
        // treated like a denial if fine location was requested.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            /* If user allowed permission, request location settings */
            requestLocationSettings()
        } else if (permissions.toList().contains(Manifest.permission.ACCESS_FINE_LOCATION) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            /* if user denied permission, save the permission state */
            AppPreferences.setShouldRequestLocationPermission(shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))
            /* Navigate to next screen without location */
            navigateToMapsSelection()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        /* Set up texts from resource strings */
        view.run {
            val titleTextView = findViewById<TextView>(R.id.txt_location_permission_title)
            val descriptionTextView = findViewById<TextView>(R.id.txt_location_permission_description)
            val activateTextView = findViewById<TextView>(R.id.btn_request_location_permission)
            val dismissTextView = findViewById<TextView>(R.id.btn_postpone_location_permission)

            titleTextView.text = getString(R.string.NEXTGEN_GPS_POPUP_TITLE)
            descriptionTextView.text = getString(R.string.NEXTGEN_GPS_POPUP_DESCRIPTION)
            activateTextView.text = getString(R.string.NEXTGEN_GPS_POPUP_ACTIVATE)
            dismissTextView.text = getString(R.string.NEXTGEN_GPS_POPUP_DISMISS)

            activateTextView.setOnClickListener(::onActivateClicked)
            dismissTextView.setOnClickListener(::onPostponeClicked)
            // The subscription is kept in disposables until onDestroyView, and is made again
            // for each new view.
            EventBus.listen(LocationEvent::class.java).subscribe{
                // Removing the old observers first keeps a single observer on the view, even when
                // several LocationEvents arrive.
                getViewModel().addressLiveData.removeObservers(viewLifecycleOwner)
                getViewModel().addressLiveData.observe(viewLifecycleOwner) { rx ->
                    when (rx.status) {
                        ResultStatus.SUCCESS -> {
                            navigateToMapsSelection()
                        }
                        ResultStatus.FAILURE -> {
                            navigateToMapsSelection()
                        }
                        else -> {
                        }
                    }
                }
                // Starts the lookup whose result the observer above handles.
                getViewModel().handleLastKnownLocation()
            }.let(disposables::add)
        }
    }

    private fun onActivateClicked(view: View) {
        requestLocationPermission()
    }

    private fun onPostponeClicked(view: View) {
        postponeLocationPermission()
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only request code 1 is handled. Results for other codes go to super and are
            // otherwise ignored.
            1 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        /* User has changed the location settings. Continue with the permission request */
                        LocationTracker.requestLocationPermissionWithRationale(this)
                    }
                    Activity.RESULT_CANCELED -> {
                        /* User did not change the location settings. Save the user's preference. */
                        AppPreferences.setShouldRequestLocationPermission(true)
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_enable_location, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike clear, dispose makes the container dispose anything added later, so it runs only
        // when the fragment itself ends.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }
}
