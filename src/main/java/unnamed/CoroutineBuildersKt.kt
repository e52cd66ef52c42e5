package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal fun createScope(context: CoroutineContext): CoroutineScope {
    // A fresh Job is added only when the context lacks one, so a caller's Job is kept rather than
    // replaced.
    return ContextScope(
        if (context[Job] != null) context else context + Job()
    )
}


// Runs the block in a new scope that inherits the caller's context and returns its result.
internal suspend fun <R> buildWithScope(
    block: suspend CoroutineScope.() -> R
): R = suspendCoroutineUninterceptedOrReturn { completion ->
    val coroutine = ScopeCoroutine(completion.context, completion)
    coroutine.startUndispatchedOrReturn(coroutine, block)
}
