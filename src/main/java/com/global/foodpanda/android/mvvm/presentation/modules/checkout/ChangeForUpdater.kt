/*
 * Writes the change-for amount into the cart; invoke just delegates, so the class works as a
 * (Boolean, Double?) function. Card payments always write -1.0.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.checkout

import com.global.foodpanda.android.data.models.checkout.ShoppingCart

class ChangeForUpdater(
    private val cart: ShoppingCart,
) : (Boolean, Double?) -> Unit {
    fun updateChangeFor(isCardPayment: Boolean, paymentAmount: Double?) {
        if (isCardPayment) {
            cart.setChangeFor(-1.0)
        } else {
            // For a non-card payment, a null amount leaves the cart's current value untouched.
            paymentAmount?.let { cart.setChangeFor(it) }
        }
    }

    override fun invoke(isCardPayment: Boolean, paymentAmount: Double?) {
        updateChangeFor(isCardPayment, paymentAmount)
    }
}
