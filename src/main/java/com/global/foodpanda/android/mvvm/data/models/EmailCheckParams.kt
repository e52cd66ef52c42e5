/*
 * Carries one email address, which is empty by default.
 */
package com.global.foodpanda.android.mvvm.data.models

data class EmailCheckParams(
    var email: String = ""
)
