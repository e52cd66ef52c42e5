/*
 * Builds a new ConsentManager on every call, and no instance is kept.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.ConsentManager

object AdsConsentProvider : () -> ConsentManager {
    override fun invoke(): ConsentManager = ConsentManager()
}
