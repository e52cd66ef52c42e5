/*
 * Sending side of a channel: suspending or immediate send, closing with an optional cause, and
 * close callbacks.
 */
package unnamed

public interface SendChannel<in E> {

    public val isClosedForSend: Boolean

    public suspend fun send(element: E)

    public fun trySend(element: E): Any

    public fun close(cause: Throwable? = null): Boolean

    public fun invokeOnClose(handler: (cause: Throwable?) -> Unit)

}
