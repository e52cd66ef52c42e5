/*
 * An AddressFlow case carrying a nullable Address; Parcelize generates its parcel reading and
 * writing.
 */
package com.global.foodpanda.android.mvvm.data.models

import com.global.foodpanda.android.data.models.Address

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckoutAddressBookEditFlow(val address: Address?) : AddressFlow()
