/*
 * Returns the owner's default view model factory when the owner implements
 * HasDefaultViewModelProviderFactory. Otherwise it uses the fragment's default factory; the lazy
 * owner is resolved on the first call.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerFactoryProvider(
   private val fragment: Fragment,
   private val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
   override fun invoke(): ViewModelProvider.Factory {
      val owner = ownerLazy.value
      val factoryOwner = owner as? HasDefaultViewModelProviderFactory
      return factoryOwner?.defaultViewModelProviderFactory
           ?: fragment.defaultViewModelProviderFactory
   }
}
