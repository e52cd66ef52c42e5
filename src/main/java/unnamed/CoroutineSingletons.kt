/*
 * Declares three constants whose ordinals run from COROUTINE_SUSPENDED at 0 to RESUMED at 2.
 */
package unnamed

public enum class CoroutineSingletons { COROUTINE_SUSPENDED, UNDECIDED, RESUMED }
