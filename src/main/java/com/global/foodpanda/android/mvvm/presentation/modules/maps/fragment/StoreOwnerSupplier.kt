/*
 * Gets the owner from the supplier on every call and casts it. The cast throws for null or for any
 * value that is not a ViewModelStoreOwner.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerSupplier(private val supplier: () -> Any?) : () -> ViewModelStoreOwner {
   override fun invoke(): ViewModelStoreOwner {
      return supplier() as ViewModelStoreOwner
   }
}
