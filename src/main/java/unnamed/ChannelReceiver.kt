/*
 * Declares the receive side of a channel: suspend for a ChannelResult, cancel with an optional
 * cause, or iterate the elements.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ChannelResult

interface ChannelReceiver<out E> {
    suspend fun receiveResult(): ChannelResult<E>

    fun cancel(cause: CancellationException?)

    fun iterator(): ChannelIterator<E>
}
