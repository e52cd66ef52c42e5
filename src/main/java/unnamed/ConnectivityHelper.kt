/*
 * Wraps NetworkChecker for one context and prefers the application context, so a helper that is
 * kept around holds no activity; every getInstance call builds a new helper.
 */
package unnamed

import android.content.Context

/**
 * Whether the device is online, for one context.
 */
class ConnectivityHelper private constructor(private val context: Context?) {

    fun isConnected(): Boolean = NetworkChecker.isConnected(context)

    fun isOffline(): Boolean = !isConnected()

    companion object {
        @JvmStatic
        fun getInstance(context: Context?): ConnectivityHelper = ConnectivityHelper(context?.applicationContext ?: context)

        @JvmStatic
        fun get(context: Context?): ConnectivityHelper = getInstance(context)
    }
}
