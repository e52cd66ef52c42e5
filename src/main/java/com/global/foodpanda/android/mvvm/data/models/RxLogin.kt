/*
 * Carries a LoginStatus from six fixed states plus an optional email that is null when omitted, in
 * an open, subclassable class.
 */
package com.global.foodpanda.android.mvvm.data.models

open class RxLogin(
    val loginStatus: LoginStatus,
    val email: String? = null
) {

    enum class LoginStatus {
        REGISTRATION,
        USER_AUTHENTICATION,
        SOCIAL_LOGIN,
        LOGIN_COMPLETED,
        REGISTRATION_COMPLETED,
        POP_FRAGMENT
    }
}
