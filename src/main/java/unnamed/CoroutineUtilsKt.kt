/*
 * Empty probe hooks, plus asFrame, which returns the given continuation cast unchecked to
 * Continuation<T>.
 */
package unnamed

import kotlin.coroutines.Continuation

// No-op hook
fun probeCoroutineCreated(frame: Continuation<*>) {}

// No-op hook
fun probeCoroutineResumed(frame: Continuation<*>) {}

@Suppress("UNCHECKED_CAST")
fun <T> asFrame(completion: Continuation<in T>): Continuation<T> {
    return completion as Continuation<T>
}
