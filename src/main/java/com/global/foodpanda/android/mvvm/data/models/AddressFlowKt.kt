/*
 * Classifies an address flow by its concrete type. CheckoutAddressBookEditFlow passes all three
 * checks, while AddressBookEditFlow is an address-book flow with details but not a checkout flow.
 */
package com.global.foodpanda.android.mvvm.data.models

fun AddressFlow.isCheckoutFlow(): Boolean = this is CheckoutFlow || this is CheckoutAddressBookEditFlow

fun AddressFlow.hasAddressDetails() = this is AddressBookEditFlow || this is BottomSheetFlow || this is CheckoutAddressBookEditFlow

fun AddressFlow.isAddressBookFlow() = this is AddressBookCreateFlow || this is AddressBookEditFlow || this is CheckoutAddressBookEditFlow
