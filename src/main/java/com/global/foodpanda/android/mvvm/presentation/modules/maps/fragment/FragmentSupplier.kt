/*
 * Exposes the given fragment as a no-argument function that always returns that fragment.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.maps.fragment

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : () -> Fragment {
   override fun invoke(): Fragment {
      return fragment
   }
}
