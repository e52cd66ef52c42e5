/*
 * Holds the string keys that the sender and the receiver of screen arguments must both use, so a
 * changed value here changes what each side reads.
 */
package com.global.foodpanda.android.mvvm.presentation.utils.constants

open class Arguments {
    companion object {
        // Generic keys
        const val URL = "url"
        const val TITLE = "title"
        const val TYPE = "type"

        const val SEND_VERIFICATION = "send_verification"

        const val COUNTRY_CODE = "country_code"
        const val MOBILE_NUMBER = "mobile_number"
        const val EDIT_EMAIL = "edit_email"

        const val IS_CHECKOUT = "is_checkout"
        const val EMAIL = "email"
    }
}
