/*
 * Wraps one nullable, mutable jsc string in a data class with generated equality.
 */
package com.global.foodpanda.android.mvvm.data.models

data class JSCBody(
    var jsc: String?
)
