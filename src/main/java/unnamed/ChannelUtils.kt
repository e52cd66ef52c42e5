package unnamed

import java.util.concurrent.CancellationException

/**
 * Cancels this channel; a cause that is not a [CancellationException] is wrapped into one
 */
internal fun ChannelReceiver<*>.cancelChannel(cause: Throwable?) {
    // A null cause passes through; an existing CancellationException is used unwrapped.
    val realCause = if (cause == null) {
        null
    } else {
        cause as? CancellationException
            ?: createCancellationException("Channel was consumed, consumer had failed", cause)
    }
    cancel(realCause)
}
