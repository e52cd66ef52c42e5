/*
 * Looks up places through PlacesApiHelper, for both predictions and place details. Each request's
 * state goes into a BooleanLiveData field as loading, then success or error, and the request
 * method also returns that field, so a newer request overwrites what observers see.
 * findNearestPlace picks the fetched place closest to an address, and findNearestPlaceLiveData
 * publishes that pick the same way. None of these methods use the selection and area properties.
 */
package unnamed

import android.location.Location
import androidx.lifecycle.ViewModel
import com.global.foodpanda.android.data.models.Address
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.AutocompletePrediction
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse

class PlacesViewModel : ViewModel() {
    var selectedPrediction: AutocompletePrediction? = null
    var selectedLatLng: LatLng? = null
    var selectionLocked = false
    var outsideArea = false
    val predictions: BooleanLiveData<Resource<FindAutocompletePredictionsResponse>> = BooleanLiveData()
    val placeDetails: BooleanLiveData<Resource<FetchPlaceResponse>> = BooleanLiveData()
    private val nearestPlaceLiveData: BooleanLiveData<Resource<FetchPlaceResponse>> = BooleanLiveData()
    /**
     * Loading is set before the async call so observers see it at once, and the callback later
     * replaces it with the outcome.
     */
    fun searchPlaces(query: String): BooleanLiveData<Resource<FindAutocompletePredictionsResponse>> {
        predictions.value = Resource.loading()

        PlacesApiHelper.findPredictions(query, object : PlacesCallback<FindAutocompletePredictionsResponse> {
            override fun onSuccess(value: FindAutocompletePredictionsResponse) {
                predictions.value = Resource.success(value)
            }

            override fun onError(throwable: Throwable) {
                if (throwable is ApiException && throwable.statusCode == 9013) { // status 9013 is reported as an empty result
                    predictions.value = Resource.success(null)

                } else {
                    // Any other failure, including non-API errors, becomes an error carrying the
                    // throwable's localized message.
                    predictions.value = Resource.error(ResourceException(throwable.localizedMessage))

                }
            }
        })
        return predictions
    }
    /**
     * Returns null only for an empty list. It compares straight-line distances from the customer's
     * coordinates. A place without latLng keeps the new Location's default 0,0 coordinates and
     * still competes.
     */
    fun findNearestPlace(
        address: Address,
        fetchPlaceResponseList: List<FetchPlaceResponse>
    ): FetchPlaceResponse? {
        val firstLocation = Location("")

        firstLocation.latitude = address.customerLatitude.toDouble()
        firstLocation.longitude = address.customerLongitude.toDouble()

        var minDistance: Float? = null
        var nearestLocation: FetchPlaceResponse? = null
        fetchPlaceResponseList.forEach {
            val secondLocation = Location("")
            it
                .place
                .latLng
                ?.let { latLng ->
                    secondLocation.latitude = latLng.latitude
                    secondLocation.longitude = latLng.longitude
                }

            // The first place seeds minDistance, so the check below always accepts it.
            if (minDistance == null) {
                minDistance = firstLocation.distanceTo(secondLocation)
            }
            // Find out the nearest location
            if (firstLocation.distanceTo(secondLocation) <= minDistance!!) {
                nearestLocation = it
                minDistance = firstLocation.distanceTo(secondLocation)
            }
        }

        return nearestLocation
    }
    /**
     * Runs synchronously: loading is set and then immediately replaced by success, or by error
     * when the list is empty.
     */
    fun findNearestPlaceLiveData(
        address: Address,
        fetchPlaceResponseList: List<FetchPlaceResponse>
    ): BooleanLiveData<Resource<FetchPlaceResponse>> {
        nearestPlaceLiveData.value = Resource.loading()
        val nearestLocation = findNearestPlace(address, fetchPlaceResponseList)
        if (nearestLocation != null) {
            nearestPlaceLiveData.value = Resource.success(nearestLocation)
        } else {
            nearestPlaceLiveData.value = Resource.error(ResourceException(""))
        }
        return nearestPlaceLiveData
    }

    /**
     * Same loading-then-result flow as searchPlaces, but every failure is reported as an error.
     */
    fun fetchPlace(placeId: String): BooleanLiveData<Resource<FetchPlaceResponse>> {
        placeDetails.value = Resource.loading()
        PlacesApiHelper.fetchPlace(placeId, object : PlacesCallback<FetchPlaceResponse> {
            override fun onSuccess(value: FetchPlaceResponse) {
                placeDetails.value = Resource.success(value)
            }

            override fun onError(throwable: Throwable) {
                placeDetails.value = Resource.error(ResourceException(throwable.localizedMessage))
            }
        })
        return placeDetails
    }

}
