/*
 * Wraps a Places SDK client in process-wide companion state to run autocomplete searches and then
 * fetch the chosen place. init must run first: until placesClient is set, the ?. chains skip the
 * request and neither callback fires. findPredictions creates a session token when none exists and
 * reuses it for later queries. fetchPlace sends the same token and clears it after success or
 * failure, so the next search starts a new session. Results go back through the PlacesCallback
 * passed to each call.
 */
package unnamed

import android.content.Context
import android.telephony.TelephonyManager
import com.global.foodpanda.android.JumiaFoodApplication
import com.global.foodpanda.android.mvvm.presentation.viewmodels.CountriesViewModel
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.model.AutocompleteSessionToken
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.net.FetchPlaceRequest
import com.google.android.libraries.places.api.net.FetchPlaceResponse
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse
import com.google.android.libraries.places.api.net.PlacesClient
import java.util.Arrays

class PlacesApiHelper {

    companion object {
        var placesClient: PlacesClient? = null
        private var sessionToken: AutocompleteSessionToken? = null

        fun init(context: Context) {
            placesClient = Places.createClient(context)
        }

        fun findPredictions(query: String, singleObserver: PlacesCallback<FindAutocompletePredictionsResponse>) {
            if (sessionToken == null) {
                sessionToken = AutocompleteSessionToken.newInstance()
            }

            // The selected country's code takes priority, and the network country reported by the
            // telephony service is used only when no code is set.
            val currentCountry = CountriesViewModel.resolveCurrentCountry()
            val countryCode = if (currentCountry?.code != null) currentCountry.code else {
                (JumiaFoodApplication.getInstance().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
            }

            val users = ArrayList<String>()
            users.add(countryCode)

            // Only an exact "MA" match adds the extra country to the filter list.
            if (countryCode == "MA") {
                //include Morocco and EH to the search
                    users.add("EH")
            }

            val request = FindAutocompletePredictionsRequest.builder()
                    .setCountries(users)
                    .setSessionToken(sessionToken)
                    .setQuery(query)
                    .build()

            placesClient?.findAutocompletePredictions(request)
                    ?.addOnSuccessListener { singleObserver.onSuccess(it) }
                    ?.addOnFailureListener {singleObserver.onError(it)}
        }

        fun fetchPlace(placeId: String, singleObserver: PlacesCallback<FetchPlaceResponse>) {
            // A fixed field list limits the returned place details to coordinates, address text
            // and address components.
            val fields = Arrays.asList(
                    Place.Field.LAT_LNG,
                    Place.Field.ADDRESS,
                    Place.Field.ADDRESS_COMPONENTS
            )

            val request = FetchPlaceRequest.builder(placeId, fields)
                    .setSessionToken(sessionToken)
                    .build()

            placesClient?.fetchPlace(request)
                    ?.addOnSuccessListener { singleObserver.onSuccess(it); sessionToken = null }
                    ?.addOnFailureListener { singleObserver.onError(it); sessionToken = null }
        }
    }
}
