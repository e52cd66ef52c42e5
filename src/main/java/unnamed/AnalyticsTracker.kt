package unnamed

import com.adjust.sdk.Adjust

/**
 * Switches install and event tracking on or off; the app switches it on once the start-up
 * choices are made.
 */
object AnalyticsTracker {

    @JvmStatic
    fun setEnabled(enabled: Boolean) {
        Adjust.setEnabled(enabled)
    }
}
