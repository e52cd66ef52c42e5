/*
 * Coroutine context that delegates everything to originalContext while also carrying an exception.
 */
package unnamed

import kotlin.coroutines.CoroutineContext

class ThrowableContext(
    val exception: Throwable,
    val originalContext: CoroutineContext
) : CoroutineContext by originalContext
