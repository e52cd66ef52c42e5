/*
 * Wraps a single AddressResponse in an immutable value with generated equality and copy.
 */
package com.global.foodpanda.android.mvvm.data.models

data class GeolocationRequestParams(
    val address: AddressResponse
)
