package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.TranslationProvider

/**
 * Each call delegates to TranslationProvider.create; this object holds no cached instance.
 */
object SdkInstanceProvider : () -> TranslationProvider {
    override fun invoke(): TranslationProvider = TranslationProvider.create()
}
