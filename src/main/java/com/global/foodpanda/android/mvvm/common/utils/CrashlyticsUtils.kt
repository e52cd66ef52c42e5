/*
 * Sends non-fatal reports to Firebase Crashlytics, wrapping plain text in two dedicated exception
 * classes so each kind is grouped apart. logCrash joins a title, the caught exception's string
 * form and extra info; logEndSession builds a key from country and date.
 */
package com.global.foodpanda.android.mvvm.common.utils

import com.global.foodpanda.android.mvvm.data.models.EndSessionInfo
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CrashlyticsUtils {
    class LogCrashException(message: String) : Exception(message)
    class EndSessionException(message: String) : Exception(message)

    companion object {

        /**
         * @param title A title that describes the crash
         * @param exception The caught exception
         * @param info Any additional information
         */
        fun logCrash(title: String, exception: Exception, info: String) {
            // Only the caught exception's toString text goes in, so the recorded stack trace is
            // the one for this call.
            FirebaseCrashlytics.getInstance()
                .recordException(LogCrashException("Title:  $title \n Caught Exception:  $exception \n Info:  $info"))
        }

        fun logEndSession(endSessionInfo: EndSessionInfo?) {
            // Null info or fields print as "null"; country "AB" with date "x" gives
            // "ab.endSession.x".
            val message = "${endSessionInfo?.country?.lowercase()}.endSession.${endSessionInfo?.date}"

            FirebaseCrashlytics
                .getInstance()
                .recordException(EndSessionException(message))
        }
    }
}
