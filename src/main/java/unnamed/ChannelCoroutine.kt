/*
 * Combines a coroutine with a channel: every channel operation shown is forwarded to _channel.
 * Cancelling goes through onCancelled, which turns the cause into a CancellationException and
 * passes that same exception first to the channel and then to the coroutine.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.JobCancellationException

internal open class ChannelCoroutine<E>(
    parentContext: CoroutineContext,
    val _channel: Channel2<E>,
    initParentJob: Boolean,
    active: Boolean
) : AbstractChannelCoroutine<Unit>(parentContext, initParentJob, active), Channel2<E> {

    override fun onCancelled(cause: Throwable) {
        val exception = cause.toCancellationException()
        // cancel the channel first, then this coroutine
        _channel.cancel(exception)
        cancelCoroutine(exception)
    }

    final override fun cancel(cause: CancellationException?) {
        // Returns early once the job is cancelled, so a repeated cancel does not cancel the
        // channel and the coroutine a second time.
        if (isCancelled) return
        // A null cause is replaced by a JobCancellationException built from this coroutine's
        // cancellation message, so onCancelled is never handed null from here.
        onCancelled(cause ?: JobCancellationException(cancellationExceptionMessage(), null, this))
    }

    override fun invokeOnClose(handler: (Throwable?) -> Unit) {
        _channel.invokeOnClose(handler)
    }

    override suspend fun send(element: E) {
        return _channel.send(element)
    }

    override fun close(cause: Throwable?): Boolean {
        return _channel.close(cause)
    }

    override fun iterator(): SuspendingIterator<E> {
        return _channel.iterator()
    }

    override fun trySend(element: E): ChannelResult<Unit> {
        return _channel.trySend(element)
    }

    override suspend fun receiveCatching(): ChannelResult<E> {
        return _channel.receiveCatching()
    }

    override fun isClosedForSend(): Boolean {
        return _channel.isClosedForSend()
    }
}
