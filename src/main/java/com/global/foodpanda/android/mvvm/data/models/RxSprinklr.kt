/*
 * Wraps one value of the nested event enum; the class is open, so it can be subclassed.
 */
package com.global.foodpanda.android.mvvm.data.models

open class RxSprinklr(val sprinklr: SprinklrEvent) {
    enum class SprinklrEvent {
        CLOSE,
        GO_BACK,
        ON_UNREAD_COUNT_CHANGE,
        ON_LOAD_ERROR,
        ON_EXTERNAL_EVENT_RECEIVED
    }
}
