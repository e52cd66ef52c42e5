/*
 * Models an opening time as a known hour and day, or unknown with an optional reason.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class OpeningTime {
    data class DeterminedOpeningTime(
        val openingHour: String? = null,
        val openingDay: VendorOpeningDay = VendorOpeningDay.Unknown
    ) : OpeningTime()

    data class UnknownOpeningTime(var reason: String? = null) : OpeningTime()
}
