/*
 * Starts coroutines by resuming their intercepted continuation with a cancellable Unit. Any
 * throwable raised during the start goes through resumeWithException, which fails the completion
 * continuation with it and then throws it again.
 */
package unnamed

internal fun resumeWithException(completion: Continuation<*>, e: Throwable) {
    completion.resumeWith(Result.failure(e))
    // Because of the rethrow, the failure both completes the coroutine and reaches whoever called
    // the starter.
    throw e
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun startCoroutineSafely(
    continuation: Continuation<Unit>,
    completion: Continuation<*>
) {
    try {
        continuation.intercepted().resumeCancellable(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <T> createCoroutineSafely(
    block: Function1<Continuation<T>, Any?>,
    completion: Continuation<T>
) {
    try {
        block
            .createCoroutineUnintercepted(completion)
            .intercepted()
            .resumeCancellable(Result.success(Unit))
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
}

@Suppress("NOTHING_TO_INLINE")
internal inline fun <R, T> startCoroutineCancellable(
    block: Function2<R, Continuation<T>, Any?>,
    receiver: R,
    completion: Continuation<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null
) =
    try {
        block
            .createCoroutineUnintercepted(receiver, completion)
            .intercepted()
            .resumeCancellable(Result.success(Unit), onCancellation)
    } catch (e: Throwable) {
        resumeWithException(completion, e)
    }
