/*
 * Wraps one MenuOption value; the class is open, so it can be subclassed.
 */
package com.global.foodpanda.android.mvvm.data.models

open class RxMenu(val menuOption: MenuOption) {
    enum class MenuOption {
        ACCOUNT, ADDRESS, PAYMENT, PRIME, RAF, SETTINGS, AIRTIME, ABOUT, CHAT, LOG_OUT
    }
}
