/*
 * Wraps one SearchFlow value, naming a step of the address search flow.
 */
package com.global.foodpanda.android.mvvm.data.models

class RxSearchAddress(val searchFlow: SearchFlow) {
    enum class SearchFlow {
        SEARCH_ADDRESS, SEARCH_COMPLETED, COMPLETE_ADDRESS, EDIT_ADDRESS_LOCATION
    }
}
