/*
 * Pairs an Int start destination with an address-book flag that defaults to false.
 */
package com.global.foodpanda.android.mvvm.data.models

class RxStartDestination(
    val startDestination: Int,
    val hasAddressBook: Boolean = false
)
