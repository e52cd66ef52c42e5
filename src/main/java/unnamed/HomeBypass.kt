package unnamed

import com.global.foodpanda.android.mvvm.presentation.viewmodels.LocationFlowViewModel

/**
 * Home is not bypassed: once it shows, the location-selection flow that led to it is over.
 */
object HomeBypass {
    fun trigger() {
        LocationFlowViewModel.setAddressFlow(false)
    }
}
