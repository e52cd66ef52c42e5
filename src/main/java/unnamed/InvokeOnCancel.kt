/*
 * Wraps a lambda so D passes its cause, possibly null, to it.
 */
package unnamed

internal class InvokeOnCancel(

    private val handler: (Throwable?) -> Unit
) : zg1() {
    override fun D(cause: Throwable?) {
        handler.invoke(cause)
    }
}
