package unnamed

/**
 * Asks the home activity to open [screen].
 */
class NavigateEvent(val screen: Screen)
