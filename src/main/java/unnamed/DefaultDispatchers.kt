package unnamed

/**
 * Off unless the system property is true, in which case delays try the main dispatcher.
 */
private val mainDelayEnabled =
    systemProp("kotlinx.coroutines.main.delay", false)

/**
 * Delay used by default: the main dispatcher when [mainDelayEnabled] is set and that
 * dispatcher is present and supports delays, otherwise the fallback one.
 */
internal val defaultDelay: Delay = if (!mainDelayEnabled) {
    FallbackDelays.instance
} else {
    val main = MainDispatchers.getMain()
    when {
        // A missing main dispatcher, or one that is not a Delay, falls back.
        !MainDispatcherChecks.isMissing(main) && (main is Delay) -> main
        else -> FallbackDelays.instance
    }
}
