/*
 * A stateless singleton callback that calls StringResolver.getInstance() on each invocation and
 * keeps no reference of its own.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home.activity

import unnamed.StringResolver
internal class StringResolverFactory private constructor() : Function0<StringResolver> {
    override fun invoke(): StringResolver {
        return StringResolver.getInstance()
    }

    companion object {
        @JvmField
        val instance = StringResolverFactory()
    }
}
