package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import unnamed.qu0
import unnamed.ry

internal class DefaultInstanceFactory private constructor() : qu0<ry> {
    /**
     * Builds a new instance on every call; only this factory is shared.
     */
    override fun invoke(): ry {
        return ry()
    }

    companion object {
        @JvmField
        val instance = DefaultInstanceFactory()
    }
}
