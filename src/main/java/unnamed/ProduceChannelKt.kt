package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.coroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.resume

/**
 * Suspends until this producer's channel is closed, then runs [block].
 * [block] also runs when the wait ends with an exception.
 * Must be called from the producer's own context.
 */
public suspend fun ej2<*>.awaitClose(block: () -> Unit) {
    // The check sits outside the try, so a call from any other context throws without ever running
    // [block].
    check(coroutineContext[og1.e] === this) { "awaitClose() can only be invoked from the producer context" }
    try {
        return suspendCoroutineUninterceptedOrReturn { uCont ->
            val cont = un<Unit>(uCont.intercepted(), 1)
            cont.z()
            // resume once the channel gets closed
            c { cont.resume(Unit) }
            cont.w()
        }
    } finally {
        block()
    }
}

/**
 * Starts a producer coroutine in this scope that sends its elements to a new channel
 * and returns that coroutine for receiving them.
 *
 * @param context additional context of the coroutine.
 * @param capacity capacity of the channel's buffer.
 * @param start coroutine start option.
 * @param block the coroutine code.
 */
fun <E> r20.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: pk = pk.SUSPEND,
    start: v20 = v20.DEFAULT,
    onCompletion: ((throwable: Throwable?) -> Unit)? = null,
    block: suspend ej2<E>.() -> Unit
): zr2<E> {
    val channel = yp.b<E>(capacity, onBufferOverflow, null, 4, null);
    val newContext = l20.e(this, context)
    val coroutine = dj2<E>(newContext, channel);
    // The completion handler is attached only when one is given, and before the coroutine is
    // started.
    if (onCompletion != null) {
        coroutine.Z(onCompletion)
    }
    coroutine.E0(start, coroutine, block)
    return coroutine;
}
