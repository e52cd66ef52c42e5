/*
 * Supplies the CreationExtras used to build a view model. A given producer takes priority;
 * otherwise the owner's default extras are used if it has them, and CreationExtras.Empty if it
 * doesn't.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class FragmentExtrasProvider(
   private val extrasProducer: (() -> CreationExtras)?,
   private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
   override fun invoke(): CreationExtras {
      return extrasProducer?.invoke()
           ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras
           .Empty
   }
}
