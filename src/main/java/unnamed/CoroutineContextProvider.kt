/*
 * Supplies a CoroutineContext to callers through a single method.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

interface CoroutineContextProvider {
    fun getCoroutineContext(): CoroutineContext
}
