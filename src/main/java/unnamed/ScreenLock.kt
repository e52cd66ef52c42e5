/*
 * Holds a lock-screen flag that is false by default.
 */
package unnamed

class ScreenLock (val lockScreen: Boolean = false)
