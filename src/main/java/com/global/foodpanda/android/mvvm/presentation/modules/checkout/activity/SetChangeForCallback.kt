/*
 * Callback that writes the cart's changeFor from either a clear flag or an amount.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout.activity

import com.global.foodpanda.android.data.models.checkout.ShoppingCart

class SetChangeForCallback(private val cart: ShoppingCart) : (Boolean, Double?) -> Unit {
    override fun invoke(clear: Boolean, amount: Double?) {
        // Clear wins over any amount; if clear is false and the amount is null, the cart stays
        // unchanged.
        when {
            clear -> cart.changeFor = -1.0
            amount != null -> cart.changeFor = amount
        }
    }
}
