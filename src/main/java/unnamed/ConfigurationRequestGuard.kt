package unnamed

import android.os.SystemClock

/**
 * Keeps one country's configuration from being requested twice at once: several screens ask for
 * it while the app starts (MainActivity, FoodPandaActivity.onStart). A request for the country
 * asked for less than [WINDOW_MS] ago is skipped, unless it was forced (a country change, a
 * refresh).
 */
object ConfigurationRequestGuard {

    private const val WINDOW_MS = 2_000L

    private var forceRequest = false
    private var lastCountry: String? = null
    private var lastStep = false
    private var lastTime = 0L

    fun shouldRequest(countryCode: String, isInitStep: Boolean = false): Boolean {
        val now = SystemClock.elapsedRealtime()
        val repeated = countryCode == lastCountry && isInitStep == lastStep && now - lastTime < WINDOW_MS
        if (repeated && !forceRequest) return false
        forceRequest = false
        lastCountry = countryCode
        lastStep = isInitStep
        lastTime = now
        return true
    }

    fun setForceRequest(force: Boolean) {
        forceRequest = force
    }
}
