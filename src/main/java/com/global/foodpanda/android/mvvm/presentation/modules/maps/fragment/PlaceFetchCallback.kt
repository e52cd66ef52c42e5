/*
 * Handles the result of a place fetch by moving the map camera of MapsLocationSelectionFragment,
 * then resets the fragment's request bookkeeping.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import com.global.foodpanda.android.data.models.Address
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import unnamed.Resource
import unnamed.ResultStatus
internal class PlaceFetchCallback(
   private val address: Address,
   private val fragment: MapsLocationSelectionFragment,
   private val list: ArrayList<com.google.android.libraries.places.api.net.FetchPlaceResponse>
) : (Resource<out com.google.android.libraries.places.api.net.FetchPlaceResponse>) -> Unit {
   override fun invoke(response: Resource<out com.google.android.libraries.places.api.net.FetchPlaceResponse>) {
      when (response.status) {
         ResultStatus.SUCCESS -> {
            // A success with no place or no coordinates moves nothing and leaves the
            // search-in-progress flag unchanged.
            response.data
                 ?.place
                 ?.latLng
                 ?.also { latLng ->
                    MapsLocationSelectionFragment.setSearchInProgress(fragment, false)
                    MapsLocationSelectionFragment.moveCameraTo(fragment, latLng.latitude, latLng.longitude)
                 }
         }

         ResultStatus.FAILURE -> {
            // On failure, the customer's saved coordinates are used only when both are present. If
            // either is missing, the default location is shown.
            if (address.customerLatitude != null && address.customerLongitude != null)
               MapsLocationSelectionFragment.moveCameraTo(
                    fragment, address.customerLatitude!!.toDouble(),
                    address.customerLongitude!!.toDouble()
               )
            else
               MapsLocationSelectionFragment.showDefaultLocation(fragment)
         }
         else -> {
         }
      }
      // This runs for every status, including unmatched ones, so the response list is emptied and
      // both counters go back to zero.
      list.clear()
      MapsLocationSelectionFragment.setRequestCount(fragment, 0)
      MapsLocationSelectionFragment.setResponseCount(fragment, 0)
   }
}
