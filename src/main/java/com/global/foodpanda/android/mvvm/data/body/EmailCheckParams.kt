/*
 * Request body carrying one email address, which is empty by default.
 */
package com.global.foodpanda.android.mvvm.data.body

data class EmailCheckParams (
    var email: String = "") {
}
