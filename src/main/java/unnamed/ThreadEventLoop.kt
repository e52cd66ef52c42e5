/*
 * Keeps one EventLoop per thread: the first read on a thread creates and stores one, later reads
 * return it, and clearEventLoop makes the next read create a new one.
 */
package unnamed

internal object ThreadEventLoop {
    private val threadLocalEventLoop = ThreadLocal<EventLoop?>()

    var eventLoop: EventLoop
        get() = threadLocalEventLoop.get() ?: EventLoopFactory.create().also {
            threadLocalEventLoop.set(it)
        }
        set(eventLoop) = threadLocalEventLoop.set(eventLoop)

    fun clearEventLoop() = threadLocalEventLoop.set(null)
}
