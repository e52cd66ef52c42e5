/*
 * Public functions that each hand their receiver and arguments straight to ContextExtensionsImpl,
 * with parent and cause defaulting to null.
 */
package unnamed

import java.util.concurrent.CancellationException

public fun createMarker(parent: Job? = null): Marker = ContextExtensionsImpl.createMarker(parent)

public fun CoroutineContext.cancel(cause: CancellationException? = null): Unit = ContextExtensionsImpl.cancel(this, cause)

public fun CoroutineContext.ensureActive(): Unit = ContextExtensionsImpl.ensureActive(this)

public fun Job.cancelChildren(): Unit = ContextExtensionsImpl.cancelChildren(this)
