package unnamed

import java.util.concurrent.Executor

/**
 * Converts an instance of [Executor] to an instance of [m20], reusing the dispatcher an [eg0] already holds.
 */
public fun Executor.toCoroutineDispatcher(): m20 =
        (this as? eg0)?.o ?: jn0(this)
