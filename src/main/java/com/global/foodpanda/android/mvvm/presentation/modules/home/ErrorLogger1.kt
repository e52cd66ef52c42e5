/*
 * Passes each Throwable it receives to AnalyticsLogger.getInstance().report, looking up the logger
 * on every call.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.AnalyticsLogger

object ErrorLogger1 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AnalyticsLogger.getInstance().report(error)
    }
}
