/*
 * Request body holding a single nullable jsc value.
 */
package com.global.foodpanda.android.mvvm.data.body

data class JSCBody(
    var jsc: String?
) {
}
