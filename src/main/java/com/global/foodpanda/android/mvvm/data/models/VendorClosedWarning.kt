/*
 * One shared instance marks the checkout warning that the vendor is closed.
 */
package com.global.foodpanda.android.mvvm.data.models

object VendorClosedWarning: CheckoutWarning()
