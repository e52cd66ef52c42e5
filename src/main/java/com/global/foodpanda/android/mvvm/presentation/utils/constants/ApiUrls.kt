/*
 * Builds endpoint URLs from the base URL held by DeeplinkStore, reading it again on each access.
 * The address, services and vendors URLs first replace every "v6" in the base with "v7". The
 * active orders URL keeps the base as it is and appends a status-code query plus
 * OrderHistoryParams' filteredFrom value.
 */
package com.global.foodpanda.android.mvvm.presentation.utils.constants

import unnamed.DeeplinkStore
import unnamed.OrderHistoryParams

object ApiUrls {
    private const val URL_COUNTRY_CONFIGURATION = "/configuration"
    private const val URL_ACTIVE_ORDERS =
        ("/orders/order_history?status_code=41,49,50,501,51,52,53,55,56,57,59,591,61,611,619,72,40,71,711,712,42,491,521,522,551,592,62,612,613,616,651,614,615,522,651,551,451,70&sort=expected_delivery_time_desc&filtered_status_codes=621,622&filtered_status_codes_from=")
    private const val URL_VENDOR = "/vendors"
    private const val URL_SERVICES = "/services"

    val activeOrdersUrl: String
        get() = DeeplinkStore.instance.baseUrl() +URL_ACTIVE_ORDERS + OrderHistoryParams.instance.filteredFrom

    val postAddressUrl: String
        get() = DeeplinkStore.instance.baseUrl().replace("v6", "v7") +
                "/customers/addresses"

    fun getPutAddressUrl(addressId: Int): String {
        return DeeplinkStore.instance.baseUrl().replace(
            "v6",
            "v7"
        ) + "/customers/addresses" +
                '/' + addressId
    }

    val servicesUrl: String
        get() = DeeplinkStore.instance.baseUrl().replace("v6", "v7") + URL_SERVICES

    val vendorsUrl: String
        get() = DeeplinkStore.instance.baseUrl().replace("v6", "v7") + URL_VENDOR

    /**
     * Unlike the others, this uses the caller's country URL rather than the stored base.
     */
    fun getCountryConfigurationUrl(countryUrl: String): String = countryUrl + URL_COUNTRY_CONFIGURATION
}
