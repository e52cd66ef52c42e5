package com.global.foodpanda.android.mvvm.presentation.modules.vendors

import unnamed.BaseFragment

/**
 * Base of the vendor-list screens reached through the navigation graph.
 */
abstract class BaseNavigationFragment : BaseFragment()
