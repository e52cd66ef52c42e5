/*
 * An empty sealed root type; its subclasses must live in this package and module.
 */
package com.global.foodpanda.android.mvvm.data.models

sealed class CheckoutWarning
