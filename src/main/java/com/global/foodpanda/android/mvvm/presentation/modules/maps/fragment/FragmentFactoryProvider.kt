/*
 * Picks the factory used to build view models. It takes the owner's default factory when the owner
 * provides one, and the fragment's own default factory otherwise; each call reads ownerLazy.value.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

internal class FragmentFactoryProvider(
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
