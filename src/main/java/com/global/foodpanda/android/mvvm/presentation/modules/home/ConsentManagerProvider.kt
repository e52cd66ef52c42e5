/*
 * Each invocation constructs a fresh ConsentManager, so callers never share one.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.ConsentManager

object ConsentManagerProvider : () -> ConsentManager {
    override fun invoke(): ConsentManager = ConsentManager()
}
