package unnamed

import android.os.SystemClock

/**
 * Keeps one country's start-up configuration request (the init step that FoodPandaActivity.onStart
 * makes for every screen) from going out twice at once: one for the country asked for less than
 * [WINDOW_MS] ago is skipped, unless it was forced. Other requests (a country chosen, a language
 * change, a refresh) always go, since each screen's view model waits for its own answer.
 */
object ConfigurationRequestGuard {

    private const val WINDOW_MS = 2_000L

    private var forceRequest = false
    private var lastCountry: String? = null
    private var lastStep = false
    private var lastTime = 0L

    fun shouldRequest(countryCode: String, isInitStep: Boolean = false): Boolean {
        val now = SystemClock.elapsedRealtime()
        val repeated = isInitStep && countryCode == lastCountry && isInitStep == lastStep && now - lastTime < WINDOW_MS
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
