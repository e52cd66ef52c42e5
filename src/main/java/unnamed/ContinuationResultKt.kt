package unnamed

import kotlin.coroutines.Continuation

// Failures become zx; successes are wrapped in ay when a cancellation handler is given.
fun <T> Result<T>.wrapWithCancellation(onCancellation: ((Throwable) -> Unit)? = null): Any? =
    fold({ if (onCancellation != null) ay(it, onCancellation) else it }, { zx(it) })

// Turns a stored state back into a Result, treating zx as a failure.
@Suppress("UNCHECKED_CAST")
fun <T> unwrapState(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is zx) Result.failure(state.a) else Result.success(state as T)

/**
 * Failures become zx and successes pass through as the bare value, so unwrapState can read the
 * state back.
 */
fun <T> Result<T>.toFailureOrValue(caller: tn<*>): Any? =
    fold({ it }, { zx(it) })
