package unnamed

import java.util.concurrent.CancellationException

/**
 * E is covariant, so values of E only come out of a receiver.
 */
interface ChannelReceiver<out E> {
    suspend fun receiveResult(): aq<E>

    fun cancel(cause: CancellationException?)

    fun iterator(): xp<E>
}
