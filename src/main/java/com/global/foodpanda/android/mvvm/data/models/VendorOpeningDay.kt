/*
 * Names the day a vendor opens: unknown, today, tomorrow, or another weekday given by number.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class VendorOpeningDay {
    object Unknown : VendorOpeningDay()
    object Today : VendorOpeningDay()
    object Tomorrow : VendorOpeningDay()
    data class AnotherWeekDay(val weekDayNumber: Int) : VendorOpeningDay()
}
