/*
 * Wraps a cancel handler so that it runs at most once, whether it is called through invoke or
 * invokeOnce and from any thread.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater

class InvokeOnceHandler(private val handler: (Throwable?) -> Unit) : CancelHandler() {
    @Volatile private var _invoked = 0
    override fun invokeOnce(cause: Throwable?) {
        // Only the caller whose compare-and-set moves the flag from 0 to 1 runs the handler; every
        // later call finds 1 and does nothing.
        if (INVOKED_UPDATER.compareAndSet(this, 0, 1)) {
            handler(cause)
        }
    }
    override fun invoke(cause: Throwable?) = invokeOnce(cause)
    companion object {
        // The updater looks up the field by the name "_invoked", so renaming that field breaks it.
        private val INVOKED_UPDATER =
            AtomicIntegerFieldUpdater.newUpdater(InvokeOnceHandler::class.java, "_invoked")
    }
}
