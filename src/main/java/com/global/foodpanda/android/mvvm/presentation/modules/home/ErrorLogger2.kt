/*
 * Forwards every error it is given to the report method of AnalyticsLogger.getInstance(), fetched
 * per call.
 */
package com.global.foodpanda.android.mvvm.presentation.modules.home

import unnamed.AnalyticsLogger

object ErrorLogger2 : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        AnalyticsLogger.getInstance().report(error)
    }
}
