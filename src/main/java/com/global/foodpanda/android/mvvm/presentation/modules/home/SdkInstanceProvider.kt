package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.StringResolver

/**
 * Each call delegates to StringResolver.create; this object holds no cached instance.
 */
object SdkInstanceProvider : () -> StringResolver {
    override fun invoke(): StringResolver = StringResolver.create()
}
