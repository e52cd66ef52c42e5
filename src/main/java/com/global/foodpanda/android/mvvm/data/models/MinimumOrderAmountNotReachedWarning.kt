/*
 * Checkout warning that carries a single monetary amount as a Double.
 */
package com.global.foodpanda.android.mvvm.data.models

data class MinimumOrderAmountNotReachedWarning(val amount: Double) : CheckoutWarning()
