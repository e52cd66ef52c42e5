package com.global.foodpanda.android.mvvm.presentation.modules.darkstores.fragment

import com.global.foodpanda.android.custom.fragments.ActionBarFragment

/**
 * Base of the dark-store screens that show the cart.
 */
abstract class BaseCartFragment : ActionBarFragment()
