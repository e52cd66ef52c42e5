/*
 * A coroutine context element, found through its companion Key, that carries a mutable isActive
 * flag which starts as false.
 */
package unnamed

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class CoroutineTaskContext : AbstractCoroutineContextElement(Key) {
    companion object Key : CoroutineContext.Key<CoroutineTaskContext>

    @JvmField
    var isActive: Boolean = false
}
