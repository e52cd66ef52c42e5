/*
 * A CheckoutWarning subtype that carries only an integer count.
 */
package com.global.foodpanda.android.mvvm.data.models

data class ProductsUpdatedWarning(
    val count: Int
) : CheckoutWarning()
