/*
 * A stateless singleton AddressFlow case made Parcelable by the Parcelize plugin.
 */
package com.global.foodpanda.android.mvvm.data.models

import kotlinx.parcelize.Parcelize

@Parcelize
object CheckoutFlow : AddressFlow()
