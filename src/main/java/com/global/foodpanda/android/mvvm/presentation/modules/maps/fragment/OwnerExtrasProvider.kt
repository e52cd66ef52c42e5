/*
 * Produces CreationExtras from the given producer when there is one. Otherwise it uses the owner's
 * default extras if the owner has them, and falls back to CreationExtras.Empty.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class OwnerExtrasProvider(
   private val extrasProducer: (() -> CreationExtras)?,
   private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
   override fun invoke(): CreationExtras {
      return extrasProducer?.invoke()
           ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras
           .Empty
   }
}
