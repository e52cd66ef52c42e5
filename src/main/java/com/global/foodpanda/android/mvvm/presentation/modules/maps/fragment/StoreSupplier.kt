/*
 * Returns the view model store of the lazy owner; later calls reuse the owner resolved on the
 * first call.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class StoreSupplier(private val ownerLazy: Lazy<ViewModelStoreOwner>) : () -> ViewModelStore {
   override fun invoke(): ViewModelStore {
      return ownerLazy.value.viewModelStore
   }
}
