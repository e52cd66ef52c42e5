/*
 * Carries one AccountStatus, picked from five fixed states, in an open class that can be
 * subclassed.
 */
package com.global.foodpanda.android.mvvm.data.models

open class RxAccount(
    val accountStatus: AccountStatus
) {

    enum class AccountStatus {
        LOGIN,
        EDIT,
        OBSERVABLE,
        SMS,
        BACK_PRESSED
    }
}
