/*
 * Wraps an RxSearchAddress in a KeyHolder, adding no behaviour of its own.
 */
package unnamed

import com.global.foodpanda.android.mvvm.data.models.RxSearchAddress

class SearchAddressState(searchAddress: RxSearchAddress) :
    KeyHolder<RxSearchAddress>(searchAddress)
