package unnamed

/**
 * The name of the screen in front, reported to analytics each time it changes; "default" while no
 * tracked screen is shown.
 */
object ScreenTracker {

    var currentScreen: String = "default"
        private set

    @JvmStatic
    fun setCurrentScreen(screenName: String) {
        currentScreen = screenName
        FirebaseEventTracker.getInstance().logScreenName(screenName)
    }

    @JvmStatic
    fun setScreen(screenName: String) = setCurrentScreen(screenName)
}
